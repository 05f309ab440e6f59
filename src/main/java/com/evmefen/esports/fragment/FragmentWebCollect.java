package com.evmefen.esports.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.domain.CallParam;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.ui.activity_new.ActivityNews;
import com.evmefen.esports.ui.activity_new.SaishiDetail;
import com.evmefen.esports.utils.CommonUtils;

public class FragmentWebCollect extends Fragment implements View.OnClickListener {
    View mMainView;
    Activity act;
    /**
     * 1 selects the first collection page; any other value selects the second.
     */
    int code;
    /**
     * Parameters parsed from the last URL seen by shouldOverrideUrlLoading.
     */
    String[] parameters;
    /**
     * The page loaded at creation, and also the reference host for isCollectSite.
     */
    String url;
    WebView webView;
    RelativeLayout rl_error;
    Button btn_refresh;
    Button btn_back;
    ProgressBar pb;

    /**
     * The code also goes into the arguments because onCreate reads it from there. That keeps it
     * when the system recreates the fragment through the no-argument constructor.
     */
    public FragmentWebCollect(Activity act, int code) {
        this.act = act;
        this.code = code;
        Bundle args = new Bundle();
        args.putInt("code", code);
        setArguments(args);
    }

    /** Used when the system restores the fragment; onCreate reads the page code from the arguments. */
    public FragmentWebCollect() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = getActivity();
        // Requires arguments holding code, as the two-argument constructor sets them.
        code = getArguments().getInt("code");


        LayoutInflater inflater = getActivity().getLayoutInflater();
        mMainView = inflater.inflate(R.layout.fragment_collect_web, (ViewGroup) getActivity()
                .findViewById(R.id.viewpager), false);

        webView = mMainView.findViewById(R.id.wv_collect);
        rl_error = mMainView.findViewById(R.id.rl_net_error);
        btn_refresh = mMainView.findViewById(R.id.btn_net_refresh);
        btn_back = mMainView.findViewById(R.id.btn_net_back);
        pb = mMainView.findViewById(R.id.pb);

        btn_refresh.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        // An empty session id is replaced with "0" before onPageFinished can hand it to the page.
        if (TextUtils.isEmpty(ESportApp.sid)) {
            ESportApp.sid = "0";
        }

        setSettings(webView.getSettings());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Above 95 percent the load counts as done: the bar hides, and the error panel and
                // WebView follow network availability.
                if (newProgress > 95) {
                    pb.setVisibility(View.GONE);
                    updateVisible();
                } else {
                    pb.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = true;
                MyLog.e("newlog--> topic fragment collent ", "" + url);

                CallParam callParam = CommonUtils.SplitUrl(url);
                parameters = callParam.funcParam;
                // cfunc:// 链接由页面调用原生功能
                if (url.substring(0, 8).equals("cfunc://")) {
                    // Stops loading so the WebView does not try to open a scheme it cannot handle.
                    view.stopLoading();
                    if (TextUtils.isEmpty(callParam.funcName)) {
                        return handled;
                    } else if (callParam.funcName.equals("openView")) {
                        // openView needs a type and an id; with fewer parameters the link is
                        // dropped.
                        if (parameters.length < 2) {
                            return handled;
                        }
                        // Type 1 opens the news screen with parameters[1] as id, and type 2 opens
                        // SaishiDetail with fixed "0" extras. For example, parameters ["2","57"]
                        // open SaishiDetail for id 57. Any other type does nothing.
                        int type = Integer.parseInt(parameters[0]);
                        switch (type) {
                            // 新闻详情页
                            case 1:
                                Intent newsIntent = new Intent(act, ActivityNews.class);
                                newsIntent.putExtra("id", parameters[1]);
                                newsIntent.putExtra("FROM_BANNER", false);
                                startActivity(newsIntent);
                                break;
                            case 2:
                                Intent gameIntent = new Intent(act, SaishiDetail.class);
                                gameIntent.putExtra("id", parameters[1]);
                                gameIntent.putExtra("have_video", "0");
                                gameIntent.putExtra("comment_num", "0");
                                gameIntent.putExtra("is_live", "0");
                                startActivity(gameIntent);
                                break;
                            default:
                                break;
                        }
                    }
                    // Handled here: the WebView must not try to load the cfunc:// link itself.
                    return handled;
                }

                // Any other link gets the default handling, so the WebView loads it itself.
                handled = super.shouldOverrideUrlLoading(view, url);
                return handled;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error hides the page and shows the error panel. updateVisible sets both
                // again the next time progress passes 95.
                webView.setVisibility(View.GONE);
                rl_error.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 通过Html调用js
                if (isCollectSite(url)) {
                    // The session id only goes to pages on the same host as url; setWebViewVersion
                    // below is sent to every finished page.
                    view.loadUrl("javascript:setSid('" + ESportApp.sid + "')");
                }
                view.loadUrl("javascript:setWebViewVersion('" + 4 + "')");
            }
        });

        // Chooses the page from code as set at creation; it is loaded once here, and refresh
        // reloads whatever page is current.
        if (code == 1) {
            url = "https://www.esportsportal.example/index.php?m=circle&a=MyCollect";
        } else {
            url = "https://www.esportsportal.example/mall/collect/";
        }

        webView.loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mMainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    private void setSettings(WebSettings setting) {
        // JavaScript must be on, since setSid and setWebViewVersion are called through javascript:
        // URLs.
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);

        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setSupportZoom(true);

        // Lets page scripts use DOM storage and web databases.
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);

        setting.setLoadWithOverviewMode(true);

    }

    /**
     * True only for http or https pages whose host equals the host of url, ignoring case. For
     * example, a page on another host, or a page with a file or cfunc scheme, gives false.
     */
    private boolean isCollectSite(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        Uri base = Uri.parse(url);
        String scheme = page.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        return page.getHost() != null && page.getHost().equalsIgnoreCase(base.getHost());
    }

    private void updateVisible() {
        // Shows the error panel or the WebView depending on whether the network is available.
        rl_error.setVisibility(CommonUtils.getIntance().isNetworkAvailable() ? View.GONE : View.VISIBLE);
        webView.setVisibility(CommonUtils.getIntance().isNetworkAvailable() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_net_back:
                // Back closes the whole hosting activity, not just this fragment.
                act.finish();
                break;
            case R.id.btn_net_refresh: {//刷新
                if (webView != null) {
                    // Retries the current page. The error panel stays until updateVisible hides it
                    // at the next progress above 95.
                    webView.reload();
                }
                break;
            }
            default:
                break;
        }
    }


}
