/*
 * List of recharge records.
 */
package com.evmefen.esports.domain;

import java.util.List;

public class RechargeHistory {
    public List<History> data;

    public class History {
        public String id;
        public String uid;
        public String gid;
        public String money;
        public String title;
        public String price;
        public String scores;
        public String content;
        public String order_number;
        public String number;
        /**
         * A long, while ctime and the money, price and score fields are strings; numeric
         * comparison of those needs parsing first.
         */
        public long str_time;
        public String status;
        public String ctime;
    }
}
