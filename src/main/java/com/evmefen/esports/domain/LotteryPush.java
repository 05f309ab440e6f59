/*
 * A string status, unlike the int status elsewhere, and a list of push entries.
 */
package com.evmefen.esports.domain;

import java.util.List;

public class LotteryPush {
    public String status;
    public List<PushData> data;

    /**
     * Inner class, so instances need an enclosing LotteryPush; every field, ids and times
     * included, is text.
     */
    public class PushData {
        public String push_time;
        public String push_title;
        public String id;
        public String title;
        public String summary;
        public String content;
        public String thumb;
        public String type;
        public String to_id;
        public String exchange_type;
    }
}
