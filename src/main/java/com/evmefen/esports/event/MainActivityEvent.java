/*
 * Carries one message string; the three constants name its expected values, yet the constructor
 * stores any string unchecked.
 */
package com.evmefen.esports.event;

public class MainActivityEvent {
    private String msg;
    public static final String CHANGE_BG = "changebg";
    public static final String SET_FAVOURITE = "setFavourite";
    public static final String REMOVE_FAVOURITE = "removeFavourite";

    public MainActivityEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
