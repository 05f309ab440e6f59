/*
 * Detailed post with counters, pictures, video and author, while comments and forward stay
 * untyped.
 */
package com.evmefen.esports.domain;

public class WbDetail {
    public String id;
    public String weibo_id;
    public String user_id;
    public String pid;
    public String from;
    public String text;
    public String created_at;
    public String valid;
    public String reposts_count;
    public String comments_count;
    public String[] pics;
    public String video;
    public String videoUrl;
    public User user;
    /**
     * An Object array here and forward a single Object, unlike MyContentWb's Forward array;
     * readers must check types before casting.
     */
    public Object[] comment;

    public class User {
        public String weibo_user_id;
        public String screen_name;
        public String name;
        public String avatar_large;
    }

    public Object forward;

}
