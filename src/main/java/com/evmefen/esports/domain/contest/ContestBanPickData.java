/*
 * Wraps a ban/pick response in three levels. The outer status comes first, then DataBeanX with a
 * condition string and a BanPickData. BanPickData holds a live flag, a name, a thumb and four
 * lists of BanPickImgData, one per side for bans and picks. Reaching the icons takes
 * getData().getData().getVs1_ban() and similar calls, with a null check at each level. The classes
 * store values only and keep no relation between the four lists.
 */
package com.evmefen.esports.domain.contest;

import java.util.List;

public class ContestBanPickData {

    private int status;
    /**
     * Two nested getData() calls are needed: this one returns DataBeanX, and DataBeanX.getData()
     * returns BanPickData.
     */
    private DataBeanX data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public static class DataBeanX {

        /**
         * Stored as given; nothing here parses or checks it.
         */
        private String condition;
        private BanPickData data;

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public BanPickData getData() {
            return data;
        }

        public void setData(BanPickData data) {
            this.data = data;
        }

        public static class BanPickData {

            /**
             * A String flag, compared as text rather than as a boolean.
             */
            private String is_live;
            private String name;
            private String thumb;
            /**
             * The four lists are independent: each may be null, empty or of a different length
             * from the others, so index across them only after bounds checks.
             */
            private List<BanPickImgData> vs1_ban;
            private List<BanPickImgData> vs2_ban;
            private List<BanPickImgData> vs1_pick;
            private List<BanPickImgData> vs2_pick;

            public String getIs_live() {
                return is_live;
            }

            public void setIs_live(String is_live) {
                this.is_live = is_live;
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

            public List<BanPickImgData> getVs1_ban() {
                return vs1_ban;
            }

            public void setVs1_ban(List<BanPickImgData> vs1_ban) {
                this.vs1_ban = vs1_ban;
            }

            public List<BanPickImgData> getVs2_ban() {
                return vs2_ban;
            }

            public void setVs2_ban(List<BanPickImgData> vs2_ban) {
                this.vs2_ban = vs2_ban;
            }

            public List<BanPickImgData> getVs1_pick() {
                return vs1_pick;
            }

            public void setVs1_pick(List<BanPickImgData> vs1_pick) {
                this.vs1_pick = vs1_pick;
            }

            public List<BanPickImgData> getVs2_pick() {
                return vs2_pick;
            }

            public void setVs2_pick(List<BanPickImgData> vs2_pick) {
                this.vs2_pick = vs2_pick;
            }
        }
    }
}
