/*
 * Wraps an int status and one DataBean holding a share_url string and a list of ArticleListBean
 * entries. Each entry has id, tid, title, thumb, is_movie and ctime as strings. The share URL sits
 * on DataBean beside the list, so one value serves the whole set of articles rather than each
 * entry. Fields are only stored and returned; none are parsed or checked here.
 */
package com.evmefen.esports.domain.news;

import java.util.List;

public class SpecialNews {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A single share_url covers the whole list. Each article has no URL field of its own.
         */
        private String share_url;
        private List<ArticleListBean> article_list;

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public List<ArticleListBean> getArticle_list() {
            return article_list;
        }

        public void setArticle_list(List<ArticleListBean> article_list) {
            this.article_list = article_list;
        }

        public static class ArticleListBean {

            private String id;
            private String tid;
            private String title;
            private String thumb;
            /**
             * is_movie is a String flag. Compare it with a literal on the left so that null does
             * not throw.
             */
            private String is_movie;
            /**
             * ctime is text, so comparing two values as strings orders them by characters: "9"
             * sorts after "10". Parse it before ordering by time.
             */
            private String ctime;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTid() {
                return tid;
            }

            public void setTid(String tid) {
                this.tid = tid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getIs_movie() {
                return is_movie;
            }

            public void setIs_movie(String is_movie) {
                this.is_movie = is_movie;
            }

            public String getCtime() {
                return ctime;
            }

            public void setCtime(String ctime) {
                this.ctime = ctime;
            }
        }
    }
}
