/*
 * Holds an int status and a list of MyConcern entries that extend BaseSortBean, each with tid,
 * name, thumb, fans and favourite as strings plus an int type. Unlike the String fields, which
 * read null until set, type reads 0 when never set. Callers therefore cannot tell an unset type
 * from a real 0.
 */
package com.evmefen.esports.domain.find;

import com.evmefen.esports.domain.BaseSortBean;
import java.util.List;

public class MyConcernData {

    private int status;
    private List<MyConcern> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<MyConcern> getData() {
        return data;
    }

    public void setData(List<MyConcern> data) {
        this.data = data;
    }

    public static class MyConcern extends BaseSortBean {

        private String tid;
        private String name;
        private String thumb;
        /**
         * type is an int, so it can drive a switch directly with no parse. A missing value shows
         * up as 0.
         */
        private int type;
        private String fans;
        /**
         * favourite is a String like fans. Compare or parse it with null in mind.
         */
        private String favourite;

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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getFavourite() {
            return favourite;
        }

        public void setFavourite(String favourite) {
            this.favourite = favourite;
        }
    }
}
