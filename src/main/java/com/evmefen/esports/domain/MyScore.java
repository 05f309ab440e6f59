/*
 * Task progress: integer counts and scores plus a list of TaskInfo entries.
 */
package com.evmefen.esports.domain;

import java.util.List;

public class MyScore {
    public String level;
    public int finish_num;
    public int total_num;
    public int user_change_score;
    public int can_change_score;
    public List<TaskInfo> info;

    /**
     * Only status is an int here; experience, coin and the progress counts are strings to be
     * parsed before any comparison.
     */
    public class TaskInfo {
        public String title;
        public String id;
        public String experience;
        public String coin;
        public String all_num;
        public String type;
        public String now_num;
        public String target;
        public int status;
        public String is_show;
        public String symbol_img;

    }

}
