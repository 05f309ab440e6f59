/*
 * Holds an int status and a single DataBean, not a list, carrying tid, name and thumb strings.
 * getData returns null until setData is called, so callers check it before reading the fields.
 */
package com.evmefen.esports.domain.find;

public class MyFindFavourite {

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

        private String tid;
        private String name;
        private String thumb;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
