/*
 * Flat set of public string fields for one home ad entry, with no logic.
 */
package com.evmefen.esports.domain;

public class HomeAd {

    public String url;
    public String device_typ;
    public String web;
    public String title;
    public String md5;
    public String file_type;
    public String movie_url;
    public String tu;
}
