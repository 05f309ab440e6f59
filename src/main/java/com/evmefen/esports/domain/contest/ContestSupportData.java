/*
 * Models a support-count response: an int status plus a SupportData object that holds one int
 * counter per side, as in the sample with status 1 and counts 1088249 and 1302609.
 */
package com.evmefen.esports.domain.contest;

public class ContestSupportData {

    /**
     * status : 1
     * data : {"vs1_suppor":1088249,"vs2_suppor":1302609}
     */

    private int status;
    private SupportData data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SupportData getData() {
        return data;
    }

    public void setData(SupportData data) {
        this.data = data;
    }

    /**
     * Both counters are ints, so a share needs floating division: 1088249 / (1088249 + 1302609) =
     * 1088249 / 2390858 ≈ 0.455 for side 1, while integer division yields 0.
     */
    public static class SupportData {
        /**
         * vs1_suppor : 1088249
         * vs2_suppor : 1302609
         */

        private int vs1_suppor;
        private int vs2_suppor;

        public int getVs1_suppor() {
            return vs1_suppor;
        }

        public void setVs1_suppor(int vs1_suppor) {
            this.vs1_suppor = vs1_suppor;
        }

        public int getVs2_suppor() {
            return vs2_suppor;
        }

        public void setVs2_suppor(int vs2_suppor) {
            this.vs2_suppor = vs2_suppor;
        }
    }
}
