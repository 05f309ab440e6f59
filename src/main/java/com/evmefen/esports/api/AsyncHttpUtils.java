package com.evmefen.esports.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared AsyncHttpClient for the whole app; replies arrive on the main thread.
 */
public class AsyncHttpUtils {

    private static AsyncHttpUtils instance;
    private AsyncHttpClient client = new AsyncHttpClient() {
        /**
         * loopj shares one HttpContext between all requests, and httpclient keeps each request's
         * connection in it: two requests at once read each other's (released) connection. Each
         * request gets its own context over the shared one.
         */
        @Override
        protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };
    /** loopj's ResponderHandler holds its callback weakly: each is kept here until its answer is handled. */
    private final Map<RequestHandle, AsyncHttpResponseHandler> pending = new HashMap<>();

    public static synchronized AsyncHttpUtils getIntance() {
        if (instance == null) {
            instance = new AsyncHttpUtils();
        }
        return instance;
    }

    public void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        handler = handler != null ? handler : new AsyncHttpResponseHandler();
        keep(client.get(toServer(url), params, handler), handler);
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        handler = handler != null ? handler : new AsyncHttpResponseHandler();
        keep(client.post(toServer(url), params, handler), handler);
    }

    /**
     * The answers of a finished request are already queued on the main looper, so a runnable
     * posted after them may drop its callback.
     */
    private synchronized void keep(RequestHandle request, AsyncHttpResponseHandler handler) {
        final List<RequestHandle> done = new ArrayList<>();
        for (RequestHandle r : pending.keySet()) {
            if (r.isFinished()) {
                done.add(r);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (AsyncHttpUtils.this) {
                    pending.keySet().removeAll(done);
                }
            }
        });
        pending.put(request, handler);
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
        return server + url.substring(end);
    }
}
