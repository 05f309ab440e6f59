/*
 * Singleton that posts a comment with the session id, a bind_id naming the commented item and a
 * to_id, then reports the server's answer by toast. The public entry points differ only in the
 * prefix put before the id: "aid" for news, "gid" for games, "wid" for weibo posts and "zhuanti"
 * for specials. A reply passes both of its ids unchanged. On status 1, updateComment is called in
 * the page with the new comment id.
 */
package com.evmefen.esports.api;

import android.webkit.WebView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.utils.ToastShow;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Posts the comments typed into CommentDialogNew, the same request as the send button of
 * ActivityComments: bind_id is the comment type followed by the id ("zhuanti" + id for a
 * special, "wid" + id for a weibo post). On success the page in webView shows the new comment.
 */
public class CommentHandler {

    private static CommentHandler instance;

    public static synchronized CommentHandler getInstance() {
        if (instance == null) {
            instance = new CommentHandler();
        }
        return instance;
    }

    /**
     * An id of "123" gives bind_id "aid123" and an empty to_id.
     */
    public void AnswerPost_news(String id, String content, WebView webView) {
        submit("aid" + id, "", content, webView);
    }

    public void AnswerPost_games(String id, String content, WebView webView) {
        submit("gid" + id, "", content, webView);
    }

    /**
     * A reply: ids[0] is the bind_id of the page, ids[1] the comment replied to.
     */
    public void AnswerPost_pinglun(String[] ids, String content, WebView webView) {
        submit(ids[0], ids[1], content, webView);
    }

    public void AnswerPost_wb(String id, String content, WebView webView) {
        submit("wid" + id, "", content, webView);
    }

    public void AnswerPost_special(String id, String content, WebView webView) {
        submit("zhuanti" + id, "", content, webView);
    }

    private void submit(String bindId, String toId, String content, final WebView webView) {
        RequestParams params = new RequestParams();
        params.put("sid", ESportApp.sid);
        params.put("bind_id", bindId);
        params.put("content", content);
        // Top-level comments send an empty to_id, and only replies name a target.
        params.put("to_id", toId);
        AsyncHttpUtils.getIntance().post("https://www.esports-portal.example/index.php?m=Comment&a=submitComment", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject obj = new JSONObject(s);
                    // A missing or non-numeric status reads as 0 and falls to the default failure
                    // toast.
                    switch (obj.optInt("status")) {
                        case 1:
                            ToastShow.show(R.string.toast_send_success);
                            // If a status 1 answer has no data object, this throws and ends in the
                            // catch's failure toast, with no page update.
                            String commentId = obj.getJSONObject("data").optString("comment_id");
                            // The comment id is put inside single quotes in the JavaScript call,
                            // so the page receives it as a string.
                            webView.loadUrl("javascript:updateComment('" + commentId + "')");
                            break;
                        // 5002 means the account has been muted, and 5003 means comments are being
                        // sent too often.
                        case 5002:
                            ToastShow.show("该账号已被禁言");
                            break;
                        case 5003:
                            ToastShow.show("发送过于频繁");
                            break;
                        default:
                            ToastShow.show(R.string.toast_send_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastShow.show(R.string.toast_send_failed);
                }
            }

            // Only this one-argument failure callback is overridden here. A failed request shows
            // the network-error toast.
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                ToastShow.show(R.string.toast_network_error);
            }
        });
    }
}
