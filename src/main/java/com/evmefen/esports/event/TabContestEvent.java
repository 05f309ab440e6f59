/*
 * Carries one message string; UPDATE_NAV and REFRESH_CONTEST are its named values, and any other
 * string is stored too.
 */
package com.evmefen.esports.event;

public class TabContestEvent {

    public static final String UPDATE_NAV = "update_nav";
    public static final String REFRESH_CONTEST = "refresh_contest";

    String msg;

    public TabContestEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
