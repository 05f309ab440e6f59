/*
 * Carries an int status, a PageBean whose page value is a String, and a list of ListEntity rows.
 * Each row describes one contest by id, title, status, three image fields, thumb, start date and a
 * live flag. Nothing is parsed, so dates, flags and page numbers all stay text. The wrapper's
 * status is an int while each row's status is a String, so the two are read and compared
 * differently.
 */
package com.evmefen.esports.domain.contest;

import java.util.List;

public class TabContestData {

    private int status;
    private PageBean page;
    private List<ListEntity> list;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public static class PageBean {

        /**
         * page is text, so stepping to the next page needs a parse first: "3" becomes 3, plus one
         * gives 4. A null or non-numeric value would make Integer.parseInt throw.
         */
        private String page;

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }
    }

    public static class ListEntity {

        private String id;
        private String title;
        /**
         * This per-row status is a String and is separate from the outer int status. Compare it
         * with equals, not ==.
         */
        private String status;
        private String list_img;
        private String game_img;
        private String detail_img;
        private String thumb;
        private String date_start;
        /**
         * is_live is text as well. A check written as "1".equals(getIs_live()) is null-safe,
         * whereas getIs_live().equals("1") throws when the field was never set.
         */
        private String is_live;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getList_img() {
            return list_img;
        }

        public void setList_img(String list_img) {
            this.list_img = list_img;
        }

        public String getGame_img() {
            return game_img;
        }

        public void setGame_img(String game_img) {
            this.game_img = game_img;
        }

        public String getDetail_img() {
            return detail_img;
        }

        public void setDetail_img(String detail_img) {
            this.detail_img = detail_img;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getDate_start() {
            return date_start;
        }

        public void setDate_start(String date_start) {
            this.date_start = date_start;
        }

        public String getIs_live() {
            return is_live;
        }

        public void setIs_live(String is_live) {
            this.is_live = is_live;
        }
    }
}
