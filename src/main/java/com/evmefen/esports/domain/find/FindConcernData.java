/*
 * Holds an int status and a list of DataBean entries. Each entry extends BaseSortBean and adds
 * tid, name, thumb, fans and is_focuson, all as strings. The list and every field read null until
 * they are set.
 */
package com.evmefen.esports.domain.find;

import com.evmefen.esports.domain.BaseSortBean;
import java.util.List;

public class FindConcernData {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends BaseSortBean {

        private String tid;
        private String name;
        private String thumb;
        /**
         * fans is text, so a count such as "1200" must be parsed before any arithmetic. The parse
         * fails on null or on non-digits.
         */
        private String fans;
        /**
         * is_focuson is a String flag. Put the literal on the left of equals so that a null value
         * does not throw.
         */
        private String is_focuson;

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

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public String getIs_focuson() {
            return is_focuson;
        }

        public void setIs_focuson(String is_focuson) {
            this.is_focuson = is_focuson;
        }
    }
}
