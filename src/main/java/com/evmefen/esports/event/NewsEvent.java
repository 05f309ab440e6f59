/*
 * Carries one message string, with SHARE_SUCCESS as its one named value.
 */
package com.evmefen.esports.event;

public class NewsEvent {
    private String msg;
    public static final String SHARE_SUCCESS = "share_success";

    public NewsEvent(String msg) {
        this.msg=msg;
    }

    public String getMsg() {
        return msg;
    }
}
