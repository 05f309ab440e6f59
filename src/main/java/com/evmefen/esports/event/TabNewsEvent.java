/*
 * Carries one message string; UPDATE_NAV, REFRESH_NEWS and COUNT_AD name its expected values,
 * though the constructor takes any string.
 */
package com.evmefen.esports.event;

public class TabNewsEvent {
    private String msg;
    public static final String UPDATE_NAV = "updateNav";
    public static final String REFRESH_NEWS = "refreshNews";
    public static final String COUNT_AD = "countAd";

    public TabNewsEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
