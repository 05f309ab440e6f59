/*
 * Carries one message string; PUBLISH and REPLY are the defined values, but any string, null
 * included, is stored.
 */
package com.evmefen.esports.event;

public class ForumPostEvetn {

    public static final String PUBLISH = "publish";
    public static final String REPLY = "reply";

    String msg;

    public ForumPostEvetn(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
