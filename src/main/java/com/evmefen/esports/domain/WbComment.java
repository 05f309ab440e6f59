/*
 * One comment with ids, content, vote counts and a nested author record.
 */
package com.evmefen.esports.domain;

public class WbComment {

    public String id;
    public String weibo_id;
    public String aid;
    public String valid;
    public String uid;
    public String gid;
    public String pid;
    public String to_id;
    public String to_uid;
    public String content;
    public String ctime;
    public String up;
    public String down;
    public String check;
    public String content_length;
    /**
     * User is an inner class, so constructing one needs an enclosing WbComment; every field is a
     * string.
     */
    public User user;

    public class User {
        public String id;
        public String nick_name;
        public String avatar;
    }
}
