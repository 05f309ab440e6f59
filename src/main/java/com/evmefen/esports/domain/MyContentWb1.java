/*
 * Same fields as MyContentWb except forward, which is untyped here.
 */
package com.evmefen.esports.domain;

public class MyContentWb1 {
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
     * Elements are plain Object, so readers must check and cast each one before use.
     */
    public Object[] forward;

}
