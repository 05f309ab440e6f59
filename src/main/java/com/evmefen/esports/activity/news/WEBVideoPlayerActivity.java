/*
 * Plays a video page full screen in a WebView, loading the URL from the "movie_url" intent extra
 * and closing at once when that extra is absent. JavaScript, DOM storage, zoom and a page fitted
 * to the screen width are turned on. The WebView is paused and resumed together with the activity.
 */
package com.evmefen.esports.activity.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmefen.esports.R;
import com.evmefen.esports.tools.MyLog;

public class WEBVideoPlayerActivity extends Activity implements View.OnClickListener {
    private static final String TAG = WEBVideoPlayerActivity.class.getSimpleName();

    private WebView wv;

    @Override
    @SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyLog.d(TAG, "onCreate : ");

        // wv stays null after this early exit, which the null checks in onResume and onPause allow
        // for.
        if (getIntent() == null || !getIntent().hasExtra("movie_url")) {
            finish();
            return;
        }

        // The title feature has to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_webview);
        
        wv = findViewById(R.id.webview_video);
        wv.setBackgroundColor(Color.TRANSPARENT);
        setSettings(wv.getSettings());
        wv.setWebChromeClient(new WebChromeClient() {

            // Decoded from bg_touming on the first request and cached for later calls; the WebView
            // uses it when a video has no poster of its own.
            private Bitmap defaultVideoPoster;

            @Override
            public Bitmap getDefaultVideoPoster() {
                if (defaultVideoPoster == null) {
                    defaultVideoPoster = BitmapFactory.decodeResource(getResources(),
                            R.drawable.bg_touming);
                }
                return defaultVideoPoster;
            }
        });

        // A plain WebViewClient keeps link navigation inside this WebView.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(getIntent().getStringExtra("movie_url"));
        
        MyLog.e("mylog-->  url ", getIntent().getStringExtra("movie_url"));
    }
    
    @SuppressLint("NewApi")
	private void setSettings(WebSettings setting) {
        setting.setJavaScriptEnabled(true);// 设置支持javascript脚本
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setSupportZoom(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        // With the wide viewport, the page is laid out at its own width and then zoomed out to fit
        // the screen.
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wv != null) {
            // Forwards the lifecycle so the WebView pauses and resumes its processing with the
            // activity.
            wv.onResume();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (wv != null) {
            wv.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
