package com.evmefen.esports.activity.news;

/**
 * News banner ad page: the "url" extra (a video or web ad) shown in the WebView.
 */
public class ActivityVideoAd extends ActivityCommonWeb {
}
