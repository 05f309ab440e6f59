/*
 * Holds an int status and one ReporterInfo with an int is_subscribe and string fields for
 * portrait, user_name, description, tab and summary. getData reads null until set, so callers
 * check it before reading the fields.
 */
package com.evmefen.esports.domain.reporter;

public class ReporterInfoData {

    private int status;
    private ReporterInfo data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ReporterInfo getData() {
        return data;
    }

    public void setData(ReporterInfo data) {
        this.data = data;
    }

    public static class ReporterInfo {

        /**
         * is_subscribe is an int and reads 0 when never set, so an unset value looks the same as
         * an explicit 0. It has the same type as ReporterData.is_subscribe, so it can be copied
         * across without conversion.
         */
        private int is_subscribe;
        private String portrait;
        private String user_name;
        private String description;
        private String tab;
        private String summary;

        public int getIs_subscribe() {
            return is_subscribe;
        }

        public void setIs_subscribe(int is_subscribe) {
            this.is_subscribe = is_subscribe;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }
    }
}
