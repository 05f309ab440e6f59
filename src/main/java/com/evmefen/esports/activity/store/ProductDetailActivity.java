package com.evmefen.esports.activity.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.domain.CallParam;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.DialogUtils;
import com.evmefen.esports.utils.ToastShow;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.wv_product)
    WebView webView;
    @BindView(R.id.rl_net_error)
    RelativeLayout rlNetError;

    // Prefix of URLs the page uses to call into the app
    private static final String URL_STARTED = "cfunc://";

    /**
     * Filled from the intent extras in getIntentData; used for the page URL, the bid dialog and
     * the share call.
     */
    String id;
    String img;
    String title;
    String desc;

    String[] parameters;

    @Override
    protected int getContentView() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initWebView(webView);
        setClient();
        // Must run before the URL is built: with no id yet, string concatenation would append
        // "null" to the query.
        getIntentData();
        String url = "https://www.shop.example/index.php?m=mall&a=auctionShow&id=" + id;
        webView.loadUrl(url);
    }

    private void getIntentData() {
        id = getIntent().getStringExtra("id");
        img = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            // Only a non-empty title is wrapped into the share sentence; a null or empty title is
            // kept as it is and passed on to both the dialog and share.
            title = "我在示例商城竞拍" + title + "，快来看看吧";
        }
        desc = getIntent().getStringExtra("desc");
    }

    private void setClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 91 to 100 counts as loaded, while 90 still shows the bar; updateVisible
                // may run on several updates in that range.
                if (newProgress > 90) {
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
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {

                if (url.startsWith(URL_STARTED)) {
                    // Stops any load in progress before the app handles the call itself.
                    view.stopLoading();
                    CallParam callParam = CommonUtils.SplitUrl(url);
                    // Stored in the shared field and overwritten on every cfunc call.
                    parameters = callParam.funcParam;

                    // A call with no function name is swallowed: returning true tells the WebView
                    // the URL was handled, so nothing is loaded.
                    if (TextUtils.isEmpty(callParam.funcName)) {
                        return true;
                    }

                    if (callParam.funcName.equals("auction")) {
                        // Needs price then time; for example parameters ["120","30"] give price
                        // 120 and time 30. With fewer values, or any name other than "auction",
                        // control falls through to the default handling.
                        if (parameters.length > 1) {
                            try {
                                // A non-numeric value throws NumberFormatException, which is
                                // printed; the call is still treated as handled by the return
                                // below.
                                int price = Integer.parseInt(parameters[0]);
                                int time = Integer.parseInt(parameters[1]);
                                if (ESportApp.login) {
                                    DialogUtils.getInstance().showAuctionDialog(ProductDetailActivity.this, id, img, title, price, time,
                                            new DialogUtils.AuctionHandler() {

                                                @Override
                                                public void onAuctionSuccess(int maxPrice, int myPrice) {
                                                    ToastShow.show("竞拍成功");
                                                    // Calls the page's updatePrice with the price quoted
                                                    // as a string, e.g. maxPrice 150 becomes
                                                    // javascript:updatePrice('150').
                                                    webView.loadUrl("javascript:updatePrice(" + "'" + maxPrice + "'" + ")");
                                                }
                                            });
                                } else {
                                    AppUtils.toLogin(ProductDetailActivity.this);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    }
                }
                // Every URL not handled above goes through the WebViewClient default.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Passes the activity's lifecycle on to the WebView, matching the onPause below.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    private void updateVisible() {
        // The error panel and the web view are shown as opposites, depending on whether the
        // network is available.
        rlNetError.setVisibility(CommonUtils.getIntance().isNetworkAvailable() ? View.GONE : View.VISIBLE);
        webView.setVisibility(!CommonUtils.getIntance().isNetworkAvailable() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_share:
                // Unlike the page loaded in onCreate, this link uses http and adds type=share.
                String shareUrl = "http://www.shop.example/index.php?m=mall&a=auctionShow&type=share&id=" + id;
                CommonUtils.share(this, shareUrl, img, title, desc);
                break;

            case R.id.btn_net_refresh:
                // Shows the bar again; onProgressChanged hides it above 90 and rechecks the
                // network state.
                pb.setVisibility(View.VISIBLE);
                if (webView != null) {
                    webView.reload();
                }
                break;

            case R.id.btn_net_back:
                onBackPressed();
                break;
        }
    }
}
