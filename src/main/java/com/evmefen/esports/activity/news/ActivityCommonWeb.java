/*
 * Shows one web page in a WebView from layout activity_web_page, with a progress bar and a network
 * error panel. onCreate lets BaseActivity set the layout, finds the four views, prepares the
 * WebView through AppUtils and installs the clients. Only then does it load pageUrl(), so the
 * first load already reports its progress and errors. Subclasses change the address through
 * pageUrl and react to finished loads through onPageLoaded. The back key walks back through the
 * WebView history before it closes the screen.
 */
package com.evmefen.esports.activity.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.utils.AppUtils;

/**
 * Plain web page: loads the "url" extra and shows the "title" extra in the title bar. The ad,
 * video ad, lottery and splash web screens are this page too, and the article screen builds on it.
 */
public class ActivityCommonWeb extends BaseActivity implements View.OnClickListener {
    protected WebView webView;
    ProgressBar pb;
    RelativeLayout rlNetError;
    protected TextView tvTitle;

    @Override
    protected int getContentView() {
        return R.layout.activity_web_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This call must come first, because BaseActivity sets the content view there and the
        // findViewById calls below return null without it.
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.wv_page);
        pb = findViewById(R.id.pb);
        rlNetError = findViewById(R.id.rl_net_error);
        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        AppUtils.initWebView(webView);
        setClient();
        webView.loadUrl(pageUrl());
    }

    /**
     * The page to load: the "url" extra; the article screen builds its own.
     */
    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }

    private void setClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides once progress passes 90. At 85 it shows, at 91 it is gone, and at
                // exactly 90 it still shows.
                pb.setVisibility(newProgress > 90 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // INVISIBLE keeps the WebView's space in the layout while the error panel shows.
                // The refresh button undoes both changes before it reloads.
                webView.setVisibility(View.INVISIBLE);
                rlNetError.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after the WebView client's own handling, for every page that finishes,
                // including pages reached by links or by goBack.
                onPageLoaded(view);
            }
        });
    }

    /**
     * Called after each page load; pages that need the session override it.
     */
    protected void onPageLoaded(WebView view) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing resume and pause on lets the WebView stop and restart its own work along with
        // the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_net_refresh:
                rlNetError.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
                break;
            case R.id.btn_net_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first, and finishes only when there is no earlier
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
