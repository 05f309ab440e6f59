package com.evmefen.esports.api;

/**
 * Injection target of ApplicationComponent; the app sends its requests through AsyncHttpUtils.
 */
public class HeaderInterceptor {
}
