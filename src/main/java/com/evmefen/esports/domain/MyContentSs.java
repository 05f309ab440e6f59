/*
 * One content entry with schedule dates, two sides, bet fields and counters, all held as strings.
 */
package com.evmefen.esports.domain;

public class MyContentSs {
    public String id;
    public String lid;
    public String name;
    public String date_start;
    public String date_end;
    /**
     * Both sides share the inner VS type, so each needs an enclosing MyContentSs to construct.
     */
    public VS vs1;
    public VS vs2;
    public String bet_type;
    public String bet_finished;
    public String order;
    public String status;
    public String status_description;
    public String count;
    public String is_be;
    public String valid;
    public String winVs1;
    public String winVs2;
    public String relation;
    public String comment_num;
    public String bet0;
    public String bet1;
    public String bet2;

    /**
     * Same fields as MyContentZx.Account: id, name, player, tid, type, thumb and is_del.
     */
    public class VS {

        public String id;
        public String name;
        public String player;
        public String tid;
        public String type;
        public String thumb;
        public String is_del;

    }

}
