/*
 * Holds an int status and a list of ReporterArticle entries, each with id, tid, title, thumb and
 * ctime as strings. The list reads null until setData runs, and no field is parsed or checked.
 */
package com.evmefen.esports.domain.reporter;

import java.util.List;

public class ReporterArticleData {

    private int status;
    private List<ReporterArticle> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ReporterArticle> getData() {
        return data;
    }

    public void setData(List<ReporterArticle> data) {
        this.data = data;
    }

    public static class ReporterArticle {

        private String id;
        private String tid;
        private String title;
        private String thumb;
        /**
         * ctime is kept as text. Ordering by it as a string compares characters, so "9" sorts
         * after "10" unless it is parsed first.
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

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }
    }
}
