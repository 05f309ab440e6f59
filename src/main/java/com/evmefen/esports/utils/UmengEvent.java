/*
 * String constants for four tab clicks and one schedule view; only the values, not the field
 * names, exist at runtime.
 */
package com.evmefen.esports.utils;

public class UmengEvent {
    //点击信息流Tab
    public final static String EVENT_CLICK_TAB_FORUM = "click_tab_forum";
    public final static String EVENT_CLICK_TAB_CONCERN = "click_tab_concern";
    public final static String EVENT_CLICK_TAB_CONTEST = "click_tab_contest";
    public final static String EVENT_VIEW_CONTEST_SCHEDULE = "view_contest_schedule";
    public final static String EVENT_CLICK_TAB_NEWS = "click_tab_news";
}
