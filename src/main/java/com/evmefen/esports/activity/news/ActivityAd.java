package com.evmefen.esports.activity.news;

/**
 * Splash ad page ("url" extra). Started for a result by InitActivity, which goes on to
 * MainActivity whatever comes back, so leaving only has to finish.
 */
public class ActivityAd extends ActivityCommonWeb {
}
