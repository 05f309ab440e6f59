/*
 * Shows one article in the inherited web screen and adds a star toggle, sharing and a link to the
 * comments. The "id" extra drives everything: it builds the page URL, is the key in the local
 * collect table and is passed on to the comments screen. The activity is registered with EventBus
 * from onCreate to onDestroy so it can hear of finished shares. After each page load it hands the
 * session id and WebView version to the page's script.
 */
package com.evmefen.esports.ui.activity_new;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.news.ActivityCommonWeb;
import com.evmefen.esports.activity.news.ActivityComments;
import com.evmefen.esports.database.DatabaseUtils;
import com.evmefen.esports.event.NewsEvent;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.utils.open_longe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 资讯详情: the article of the "id" extra in a WebView, with local favourite (the collect table,
 * code = id), share and the article's comments (ActivityComments, bind_id "aid" + id).
 */
public class ActivityNews extends ActivityCommonWeb {
    ImageView ivCollect;
    String id;
    String url;

    @Override
    protected int getContentView() {
        return R.layout.activity_news;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; a share-success event that arrives in
        // between shows a toast.
        EventBus.getDefault().register(this);
        tvTitle.setText(R.string.scr_news_title);
        ivCollect = findViewById(R.id.iv_collect);
        // id must be read before updateCollect, which looks it up in the collect table.
        id = getIntent().getStringExtra("id");
        // Kept so that collecting and sharing use the same address the page is loaded from.
        url = pageUrl();
        updateCollect();
        // A read counts toward the daily article task.
        if (ESportApp.login) {
            open_longe.doneTask("https://mobile.esports-app.example/v2/index.php?m=ArticleClick&a=getReadEvent");
        }
    }

    @Override
    protected String pageUrl() {
        return "http://www.esports-portal.example/index.php?m=Article&a=show&id=" + getIntent().getStringExtra("id");
    }

    @Override
    protected void onPageLoaded(WebView view) {
        // Runs after the page has loaded, so the page's setSid and setWebViewVersion functions
        // exist when these javascript: URLs call them.
        view.loadUrl("javascript:setSid('" + ESportApp.sid + "')");
        view.loadUrl("javascript:setWebViewVersion('" + ESportApp.WebViewVersion + "')");
    }

    private void updateCollect() {
        // The star mirrors the stored state, so it is refreshed when the screen opens and after
        // every toggle.
        ivCollect.setImageResource(DatabaseUtils.isCollect(id) ? android.R.drawable.btn_star_big_on
                : android.R.drawable.btn_star_big_off);
    }

    private String getNewsTitle() {
        String title = webView.getTitle();
        // WebView.getTitle can be null before the page has a title; returning "" keeps null out of
        // the insert and the share.
        return TextUtils.isEmpty(title) ? "" : title;
    }

    @Subscribe
    public void onNewsEvent(NewsEvent event) {
        if (NewsEvent.SHARE_SUCCESS.equals(event.getMsg())) {
            ToastShow.show(R.string.scr_share_done);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_collect:
                // Toggles the local favourite: removes the row if id is stored, otherwise stores
                // the current title and URL under id.
                if (DatabaseUtils.isCollect(id)) {
                    DatabaseUtils.deleteCollectFromTable(id);
                    ToastShow.show(R.string.scr_collect_removed);
                } else {
                    DatabaseUtils.insertCollect(id, getNewsTitle(), "", "", id, url, "", "", "");
                    ToastShow.show(R.string.scr_collected);
                }
                updateCollect();
                break;
            case R.id.iv_share:
                // The title doubles as the message, and the empty image URL makes
                // CommonUtils.share fall back to the app icon.
                CommonUtils.share(this, url, "", getNewsTitle(), getNewsTitle());
                break;
            case R.id.tv_comments:
                Intent intent = new Intent(this, ActivityComments.class);
                // ActivityComments gets the type "aid" under ESportApp.WebType, together with the
                // article id.
                intent.putExtra(ESportApp.WebType, "aid");
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            default:
                // Any other view is left to ActivityCommonWeb.onClick.
                super.onClick(v);
                break;
        }
    }
}
