/*
 * Holds an int status and a list of ReporterData entries that extend BaseSortBean. Each entry adds
 * aid, user_name, portrait, summary and tab as strings and is_subscribe as an int. The string
 * fields read null until set, while is_subscribe reads 0.
 */
package com.evmefen.esports.domain.reporter;

import com.evmefen.esports.domain.BaseSortBean;
import java.util.List;

public class ReporterlistData {

    private int status;
    private List<ReporterData> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ReporterData> getData() {
        return data;
    }

    public void setData(List<ReporterData> data) {
        this.data = data;
    }

    public static class ReporterData extends BaseSortBean {

        /**
         * aid is this entry's own id field. ReporterInfo has no such field, so aid has to be
         * carried separately wherever a ReporterInfo is used.
         */
        private String aid;
        private String user_name;
        private String portrait;
        private String summary;
        private String tab;
        /**
         * is_subscribe is an int, the same as in ReporterInfo, so a value read from one can be set
         * on the other directly. It reads 0 when never set.
         */
        private int is_subscribe;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getPortrait() {
            return portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getTab() {
            return tab;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }

        public int getIs_subscribe() {
            return is_subscribe;
        }

        public void setIs_subscribe(int is_subscribe) {
            this.is_subscribe = is_subscribe;
        }
    }
}
