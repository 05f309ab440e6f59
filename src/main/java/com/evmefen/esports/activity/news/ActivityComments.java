package com.evmefen.esports.activity.news;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.api.InitHandler;
import com.evmefen.esports.domain.CallParam;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.ToastShow;

import org.json.JSONObject;

public class ActivityComments extends BaseActivity {
    static final String aTag = ActivityComments.class.getSimpleName();
    /**
     * Prefix of the URLs the page navigates to when it calls native code. It is eight characters
     * long, which matches the substring check in shouldOverrideUrlLoading.
     */
    private static final String URL_STARTED = "cfunc://";
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    WebView webView;
    RelativeLayout rl_error;

    String[] parameters;
    /**
     * Prefix of the bind_id sent to the server; onCreate replaces it with the "web_type" extra.
     */
    String type = "gid";
    String id;
    /**
     * Value sent as to_id with a comment. It is set from the first argument of a "keyboard" call,
     * and cleared after a successful send or when the input loses focus while blank.
     */
    String toID;
    String url;

    @Override
    protected int getContentView() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty or null session id is replaced by "0" before anything reads sid, so the setSid
        // call and the posted sid carry a value.
        if (TextUtils.isEmpty(ESportApp.sid)) {
            ESportApp.sid = "0";
        }
        // Setup runs only when both extras are present. Otherwise webView stays null, which
        // onResume and onPause check for.
        if (getIntent().hasExtra("web_type")) {
            if (getIntent().hasExtra("id")) {
                type = getIntent().getStringExtra("web_type");
                id = getIntent().getStringExtra("id");
                // bind_id is the type followed by the id, e.g. type "zhuanti" and id "42" give
                // "zhuanti42"; sendComment builds the same value for the post.
                url = "https://www.esports-portal.example/index.php?m=Comment&a=show&bind_id=" + type + id;
                // initView must run first, because setClient installs its clients on the web view
                // and uses the error layout that initView looks up.
                initView();
                setClient();
                setListener();
                try {
                    webView.loadUrl(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void initView() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        InitHandler.initScreenInfo(metrics);
        rl_error = findViewById(R.id.rl_net_error);
        webView = findViewById(R.id.webview_detail);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        setSettings(webView.getSettings());
        CommonUtils.getIntance().openWebCash(webView.getSettings(), this);
    }

    private void setListener() {

        // Losing focus hides the keyboard, and if the box is then blank the reply target is
        // dropped, so the next comment goes out with an empty to_id. Gaining focus while logged
        // out opens the login screen.
        etComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    AppUtils.hideSoftInput(ActivityComments.this, etComment);
                }
                if (!hasFocus && TextUtils.isEmpty(etComment.getText().toString().trim())) {
                    toID = "";
                } else if (hasFocus){
                    if (!ESportApp.login) {
                        AppUtils.toLogin(ActivityComments.this);
                    }
                }
            }
        });
    }

    private void setClient() {
        //添加客户端支持
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Above 90 percent the progress overlay is hidden and updateVisible picks between
                // the page and the error layout by network state. At 90 or below the overlay is
                // shown.
                if (newProgress > 90) {
                    rlProgress.setVisibility(View.GONE);
                    updateVisible();
                } else {
                    rlProgress.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.substring(0, 8).equals(URL_STARTED)) {

                    // Loading stops before the call is parsed. SplitUrl then gives the function
                    // name and its argument list.
                    view.stopLoading();
                    // 从url中截取函数名和参数列表
                    CallParam callParam = CommonUtils.SplitUrl(url);

                    // 将参数列表字符串分离
                    parameters = callParam.funcParam;

                    // 执行函数

                    if (TextUtils.isEmpty(callParam.funcName)) {
                        // A call with no function name is consumed without any action.
                        return true;
                    }
                    // A "keyboard" call opens the native input. Logged-out users are sent to login
                    // instead; otherwise the first argument becomes toID and the box gets focus
                    // and the soft keyboard.
                    if ("keyboard".equals(callParam.funcName)) {

                        if (parameters.length >= 0) {

                            if (!ESportApp.login) {
                                AppUtils.toLogin(ActivityComments.this);
                                return true;
                            }
                            toID = parameters[0];
                            etComment.requestFocus();
                            AppUtils.ShowSoftInput(ActivityComments.this, etComment);

                        }
                        return true;
                    }
                    // A "login" call opens the login screen. Any other function name falls through
                    // to the default handling below.
                    if (callParam.funcName.equals("login")) {
                        view.stopLoading();
                        AppUtils.toLogin(ActivityComments.this);
                        return true;
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error swaps the page for the error layout, whose refresh and back buttons
                // are handled in onClick.
                webView.setVisibility(View.GONE);
                rl_error.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                updateVisible();
                // After each page finishes, the session id is passed to the page's setSid function
                // as a quoted JavaScript string.
                view.loadUrl("javascript:setSid('" + ESportApp.sid + "')");
            }
        });
    }

    private void updateVisible() {
        // The error layout is shown and the web view hidden when no network is available, and the
        // reverse when one is.
        rl_error.setVisibility(CommonUtils.getIntance().isNetworkAvailable() ? View.GONE : View.VISIBLE);
        webView.setVisibility(!CommonUtils.getIntance().isNetworkAvailable() ? View.GONE : View.VISIBLE);
    }

    private void setSettings(WebSettings setting) {

        // JavaScript is needed for the setSid and updateComment calls this class makes into the
        // page.
        setting.setJavaScriptEnabled(true);

        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setBuiltInZoomControls(true);// 用户可以相应的放大
        setting.setDisplayZoomControls(false);
        setting.setSupportZoom(true);
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView lifecycle calls follow the activity's resume and pause. Without the "web_type"
        // and "id" extras there is no web view.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * Dispatches clicks by view id. Sending requires a logged-in user and non-blank text.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                AppUtils.hideSoftInput(this, etComment);
                finish();
                break;
            case R.id.btn_send_comment:
                if (!ESportApp.login) {
                    AppUtils.toLogin(this);
                    return;
                }
                if (TextUtils.isEmpty(etComment.getText().toString().trim())) {
                    ToastShow.show("请输入内容");
                } else {
                    sendComment();
                }
                break;
            case R.id.et_comment:
                if (!ESportApp.login) {
                    AppUtils.hideSoftInput(this, etComment);
                    AppUtils.toLogin(this);
                }
                break;
            // Refresh reloads the current page. The progress and finish callbacks then choose
            // again between the page and the error layout.
            case R.id.btn_net_refresh:
                if (webView != null) {
                    webView.reload();
                }
                webView.reload();
                break;
            case R.id.btn_net_back:
                finish();
                break;
        }
    }

    private void sendComment() {
        RequestParams params = new RequestParams();
        params.put("sid", ESportApp.sid);
        params.put("bind_id", type + id);
        // The text is sent untrimmed, although the emptiness check in onClick trims it.
        params.put("content", etComment.getText().toString());
        params.put("to_id", toID);

        AsyncHttpUtils.getIntance().post("https://www.esports-portal.example/index.php?m=Comment&a=submitComment", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject obj = new JSONObject(s);

                    if (obj != null) {
                        // Status 1 means success, and 5002 and 5003 each get their own toast. Any
                        // other value, including the 0 that optInt returns for a missing field,
                        // shows the generic failure toast, as does a parse error.
                        int status = obj.optInt("status");
                        switch (status) {
                            case 1:
                                // On success the input and reply target are cleared before the new
                                // comment id is handed to the page's updateComment function. If
                                // "data" is absent, getJSONObject throws after the input was
                                // already cleared, and the catch shows the failure toast.
                                etComment.setText("");
                                toID = "";
                                AppUtils.hideSoftInput(ActivityComments.this, etComment);
                                ToastShow.show("发送成功");
                                String commentId = obj.getJSONObject("data").optString("comment_id");
                                webView.loadUrl("javascript:updateComment('" + commentId + "')");
                                break;
                            case 5002:
                                ToastShow.show("该账号已被禁言");
                                break;
                            case 5003:
                                ToastShow.show("发送过于频繁");
                                break;
                            default:
                                ToastShow.show("发送失败");
                                break;
                        }
                    } else {
                        ToastShow.show("发送失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastShow.show("发送失败");
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A transport failure shows a network error toast and leaves the typed text in
                // place.
                ToastShow.show(R.string.toast_network_error);
            }
        });
    }
}
