/*
 * Flat forwarded post with the core fields of WbDetail, but its author is only a name string.
 */
package com.evmefen.esports.domain;

public class WbForward {
    public String id;
    public String weibo_id;
    public String user_id;
    public String pid;
    public String text;
    public String created_at;
    public String valid;
    public String reposts_count;
    public String comments_count;
    public String[] pics;
    public String video;
    public String name;
}
