package com.evmefen.esports.activity.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.activity.user.account.ImgGalleryScale;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.CallParam;
import com.evmefen.esports.domain.Forum.ForumShareData;
import com.evmefen.esports.event.ForumDetailRereshEvent;
import com.evmefen.esports.event.ForumPostEvetn;
import com.evmefen.esports.event.LoginSuccessEvent;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.DialogUtils;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ForumDetailWebActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.webview_detail)
    WebView webView;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.rl_net_error)
    RelativeLayout rlNetError;

    /**
     * Thread id from the launching intent; used to build the page, share-info and fallback share
     * URLs, and passed on to PostActivity.
     */
    String circleId;
    String url;
    String []parameters;
    /**
     * Stays null until getShareData gets a status-1 response; onClick builds a fallback share link
     * while it is null.
     */
    ForumShareData.ForumShare shareData;
    /**
     * Prefix of URLs the page uses to call into the app; it is eight characters long, matching the
     * substring(0, 8) test in shouldOverrideUrlLoading.
     */
    private static final String URL_STARTED = "cfunc://";
    @Override
    protected int getContentView() {
        return R.layout.activity_forum_deail_web;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below receive
        // events for the activity's whole lifetime.
        EventBus.getDefault().register(this);
        circleId = getIntent().getStringExtra("circleId");
        url = "http://www.esports-forum.example/index.php?m=forum&a=mobiledetails&id=" + circleId;
        AppUtils.initWebView(webView);
        webView.loadUrl(url);
        setClient();
        getShareData();
    }

    /**
     * Fetches share metadata asynchronously; a body that fails to parse or has a status other than
     * 1 leaves shareData null, and errors are only printed.
     */
    private void getShareData() {
        String shareDataUrl = "http://www.esports-forum.example/index.php?m=forum&a=share_info&id=" + circleId;
        AsyncHttpUtils.getIntance().get(shareDataUrl, null, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    ForumShareData forumShareData = GsonUtil.json2Bean(content, ForumShareData.class);
                    if (forumShareData !=null && forumShareData.getStatus() == 1) {
                        shareData = forumShareData.getData();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Subscribe
    public void replySuccess(ForumPostEvetn event) {
        // Only the "reply" message reloads the page so the new reply appears; any other message is
        // ignored.
        switch (event.getMsg()) {
            case "reply":
                webView.reload();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the WebView so it resumes and pauses its own work
        // together with the screen.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Subscribe
    public void loginEvent(LoginSuccessEvent event) {
        // Reloading runs onPageFinished again, which passes the session id set by the login to the
        // page.
        webView.reload();
    }
    @Subscribe
    public void refresh (ForumDetailRereshEvent event) {
        if(webView != null){
            webView.reload();
        }
    }
    /**
     * Chooses between the page and the error panel by current connectivity; the WebView is made
     * INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private void updateVisible() {
        rlNetError.setVisibility(CommonUtils.getIntance().isNetworkAvailable()?View.GONE:View.VISIBLE);
        webView.setVisibility(CommonUtils.getIntance().isNetworkAvailable()?View.VISIBLE:View.INVISIBLE);
    }

    private void setClient() {
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress above 90 counts as loaded: 95 hides the full overlay and the bar and
                // re-checks connectivity, while 40 only shows the bar.
                if(newProgress > 90) {
                    rlProgress.setVisibility(View.GONE);
                    pb.setVisibility(View.GONE);
                    updateVisible();
                }else {
                    pb.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyLog.e("forum url: ", url);
                if (url.substring(0, 8).equals(URL_STARTED)) {
                    view.stopLoading();
                    // SplitUrl yields a function name and a parameter array. A call with no name
                    // or no parameters is consumed by returning true, which also ensures that
                    // parameters[0] exists for the branches below that read it.
                    CallParam callParam  = CommonUtils.SplitUrl(url);
                    parameters = callParam.funcParam;
                    if (TextUtils.isEmpty(callParam.funcName)){
                        return true;
                    }
                    if (parameters.length < 1){
                        return true;
                    }
                    // Opens the profile screen for the user id in the first parameter; that screen
                    // reports follow changes back through ForumDetailRereshEvent.
                    if("to_forum_center".equals(callParam.funcName)){
                        if (parameters.length < 1){
                            return true;
                        }
                        Intent userIntent = new Intent(ForumDetailWebActivity.this,ForumUserActivity.class);
                        userIntent.putExtra("userId",parameters[0]);
                        startActivity(userIntent);
                        return true;
                    }
                    // Following needs a logged-in user; otherwise the login screen opens and
                    // nothing is sent.
                    if("concern".equals(callParam.funcName)) {
                        if (!ESportApp.login) {
                            AppUtils.toLogin(ForumDetailWebActivity.this);
                        }else {
                            changeConcernState(true, parameters[0]);
                        }
                        return true;
                    }
                    if ("unconcern".equals(callParam.funcName)) {
                        if (!ESportApp.login) {
                            AppUtils.toLogin(ForumDetailWebActivity.this);
                        }else {
                            // The optional second parameter is the URL-encoded user name shown in
                            // the confirmation dialog; if it is absent or cannot be decoded, the
                            // dialog gets an empty name.
                            String userName = "";
                            if (parameters.length > 1){
                                try {
                                    userName = URLDecoder.decode(parameters[1], "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            DialogUtils.getInstance().showUnconcernDialog(ForumDetailWebActivity.this, userName, new DialogUtils.onUnConcernBtnClick() {
                                @Override
                                public void onYesClick() {
                                    changeConcernState(false, parameters[0]);
                                }
                            });
                        }
                        return true;
                    }
                    if ("to_comment".equals(callParam.funcName)){
                        if (!ESportApp.login) {
                            AppUtils.toLogin(ForumDetailWebActivity.this);
                        }else {
                            // "0" as the first parameter means a reply to the thread itself, so no
                            // commentId extra is sent; any other value is passed on as the comment
                            // being replied to.
                            if ("0".equals(parameters[0])) {
                                Intent replyIntent = new Intent(ForumDetailWebActivity.this, PostActivity.class);
                                replyIntent.putExtra("circleId", circleId);
                                startActivity(replyIntent);
                            } else {
                                Intent replyIntent = new Intent(ForumDetailWebActivity.this, PostActivity.class);
                                replyIntent.putExtra("circleId", circleId);
                                replyIntent.putExtra("commentId", parameters[0]);
                                startActivity(replyIntent);
                            }
                        }
                        return true;
                    }
                    // Opens the gallery at position "0" with every parameter used as an image
                    // entry.
                    if ("showImg".equals(callParam.funcName)){
                        Intent intent = new Intent(ForumDetailWebActivity.this, ImgGalleryScale.class);

                        //请求展示图片
                        intent.putExtra("position", "0");
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("imgs", parameters);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return true;
                    }
                    if (callParam.funcName.equals("FuncImg")){
                        view.stopLoading();
                        String []pairs = url.substring(16).split("&");
                        String imgStr= pairs[0];
                        String numStr= pairs[1];
                        String []imgs = imgStr.substring(4,imgStr.length()).split(",");
                        String num= numStr.substring(4,numStr.length());
                        Intent intent = new Intent(ForumDetailWebActivity.this, ImgGalleryScale.class);

                        //请求展示图片
                        intent.putExtra("position", num);
                        Bundle bundle = new Bundle();
                        bundle.putStringArray("imgs", imgs);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error replaces the page with the error panel, whose refresh button
                // reloads it.
                webView.setVisibility(View.INVISIBLE);
                rlNetError.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The session id is passed to the page by calling its setSid function. This
                // happens only on pages whose host matches the thread URL, so pages on other hosts
                // never receive it.
                if(!url.startsWith(URL_STARTED) && isForumPage(url)){
                    view.loadUrl("javascript:setSid('"+ESportApp.sid+"')");
                }
            }
        });
    }

    /**
     * Compares hosts case-insensitively, so a page on the thread's host written in other letter
     * case still matches; a null URL, or a page URL without a host, gives false.
     */
    private boolean isForumPage(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        String pageHost = Uri.parse(pageUrl).getHost();
        String forumHost = Uri.parse(url).getHost();
        return pageHost != null && pageHost.equalsIgnoreCase(forumHost);
    }

    /**
     * 关注或取消关注用户
     */
    private void changeConcernState(final boolean isConcern, String userId) {
        RequestParams params = new RequestParams();
        params.put("self_uid", ESportApp.user_id);
        params.put("uid", userId);
        // True selects the follow endpoint and false the unfollow one; the current user and the
        // target user are both posted.
        String concernUrl = isConcern ? "https://mobile.esports-forum.example/v2/index.php?m=user&a=toConcernUser"
                : "https://mobile.esports-forum.example/v2/index.php?m=user&a=cancelConcernUser";
        AsyncHttpUtils.getIntance().post(concernUrl, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject object = new JSONObject(content);
                    // On status 1 the page's concernUser or unconcernUser script updates its
                    // button without a reload. Any other status, or a body that cannot be parsed,
                    // shows the failure toast, and a network failure shows the network message.
                    if (object.optInt("status") == 1) {
                        if (isConcern) {
                            webView.loadUrl("javascript:concernUser()");
                            ToastShow.show("关注成功");
                        } else {
                            webView.loadUrl("javascript:unconcernUser()");
                            ToastShow.show("已取消关注");
                        }
                    } else {
                        ToastShow.show(getString(R.string.concern_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastShow.show(getString(R.string.concern_failed));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                ToastShow.show(R.string.net_error_forlogin);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.btn_net_back:
                finish();
                break;
            case R.id.iv_share:
                // Uses the server share data if it arrived; otherwise shares a link built from
                // circleId with share=1, and an empty image and title.
                if (shareData != null) {
                    CommonUtils.share(ForumDetailWebActivity.this, shareData.getShare_url(), shareData.getUser_avatar(), shareData.getTitle(), shareData.getShare_url());
                } else {
                    String shareUrl = "http://www.esports-forum.example/index.php?m=forum&a=mobileDetails&share=1&id=" + circleId;
                    CommonUtils.share(ForumDetailWebActivity.this, shareUrl, "", "", "");
                }
                break;
            case R.id.btn_net_refresh:
                // Shows the full overlay again; onProgressChanged hides it once progress passes
                // 90.
                rlProgress.setVisibility(View.VISIBLE);
                if(webView != null){
                    webView.reload();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first, and closes the screen only from the first
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
