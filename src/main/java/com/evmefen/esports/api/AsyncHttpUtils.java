package com.evmefen.esports.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * One shared AsyncHttpClient for the whole app; replies arrive on the main thread.
 */
public class AsyncHttpUtils {

    private static AsyncHttpUtils instance;
    private AsyncHttpClient client = new AsyncHttpClient();

    public static synchronized AsyncHttpUtils getIntance() {
        if (instance == null) {
            instance = new AsyncHttpUtils();
        }
        return instance;
    }

    public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(toServer(url), params, keep(handler != null ? handler : new AsyncHttpResponseHandler()));
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(toServer(url), params, keep(handler != null ? handler : new AsyncHttpResponseHandler()));
    }

    /**
     * loopj reaches a handler from the main thread through a weak reference only, so a handler
     * nothing else holds may be collected before its reply arrives; the last 100 are held here.
     */
    private final AsyncHttpResponseHandler[] recent = new AsyncHttpResponseHandler[100];
    private int next;

    private synchronized AsyncHttpResponseHandler keep(AsyncHttpResponseHandler handler) {
        recent[next++ % recent.length] = handler;
        return handler;
    }

    /**
     * The server setting: when the system property "esports.server" is set (e.g.
     * http://127.0.0.1:8080), the scheme, host and port of the URL are replaced by it; the path
     * and query are kept.
     */
    static String toServer(String url) {
        String server = System.getProperty("esports.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        if (start < 0) {
            return url;
        }
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(end);
    }
}
