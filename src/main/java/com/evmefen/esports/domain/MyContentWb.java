/*
 * One posted item with text, pictures, video, an author record and an array of forwarded items.
 */
package com.evmefen.esports.domain;

public class MyContentWb {
    public String id;
    public String weibo_id;
    public String user_id;
    public String pid;
    public String from;
    public String text;
    public String created_at;
    public String[] pics;
    public String video;
    public User user;
    public String relation;
    public String count;
    public String comment_num;
    public String videoUrl;

    public class User {
        public String name;
        public String weibo_user_id;
        public String avatar_large;
    }

    /**
     * Typed array of Forward entries; MyContentWb1 keeps this slot as Object[].
     */
    public Forward[] forward;

    /**
     * Carries its author only as a name string, not as a nested User record, and has no counters.
     */
    public class Forward {
        public String id;
        public String weibo_id;
        public String user_id;
        public String pid;
        public String text;
        public String created_at;
        public String[] pics;
        public String name;
        public String video;
    }
}
