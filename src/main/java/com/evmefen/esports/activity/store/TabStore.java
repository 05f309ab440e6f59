/*
 * Store tab that lists auction products page by page, with pull-to-refresh, load-more, a news
 * banner and a live countdown. Each request sends the page number and page size, plus the session
 * id when logged in. A valid answer replaces the list on page 1 and appends to it otherwise, then
 * restarts a once-a-second tick. The list, the adapter and the handler share the same product
 * objects: the tick changes each product's seconds and status, and the adapter redraws them.
 */
package com.evmefen.esports.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.badoo.mobile.util.WeakHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.ActivityTab;
import com.evmefen.esports.activity.news.ActivityCommonWeb;
import com.evmefen.esports.adapter.ProductListAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.ProductData;
import com.evmefen.esports.event.RefreshTabStoreEvent;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TabStore extends ActivityTab implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecycleView;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.bottom_divider)
    View bottomDivider;



    /**
     * The same list instance is given to the adapter, so clear and addAll show up after
     * notifyDataSetChanged.
     */
    List<ProductData.DataBean.ProductsBean> productList = new ArrayList<>();
    ProductListAdapter productAdapter;
    ProductData.DataBean.NewsBean newsData;

    /**
     * Page numbers start at 1; onRefresh resets to 1 and onLoadMore adds one before each request.
     */
    int page = 1;
    int pageSize = 10;

    // Ticks once a second, counting down each product's start/end time and advancing its status
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            for (int i = 0; i < productList.size(); i++) {
                ProductData.DataBean.ProductsBean product = productList.get(i);
                // Example: status 0 with second_start 2 goes 2→1→0, and on the third tick the
                // status becomes 1 while the start stays 0. After that second_end counts down the
                // same way until status 2. Products with any other status are left alone.
                if (product.getStatus() == 0) {
                    int start = product.getSecond_start();
                    if (start > 0) {
                        start--;
                    } else {
                        product.setStatus(1);
                    }
                    product.setSecond_start(start);

                } else if (product.getStatus() == 1) {
                    int end = product.getSecond_end();
                    if (end > 0) {
                        end--;
                    } else {
                        product.setStatus(2);
                    }

                    product.setSecond_end(end);
                }
            }

            // The adapter is never null here, because the first tick is only posted after the
            // adapter is created.
            productAdapter.notifyDataSetChanged();
            // Posts the next tick itself, so the chain runs until removeCallbacksAndMessages
            // clears it.
            handler.sendEmptyMessageDelayed(0, 1000);
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_store);
        // Subscribes to RefreshTabStoreEvent; matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        getProductData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ESportApp.login) {
            CommonUtils.getUserScore();
        }
    }

    private void getProductData() {
        RequestParams params = new RequestParams();
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        if (ESportApp.login) {
            params.put("sid", ESportApp.sid);
        }
        AsyncHttpUtils.getIntance().post("https://mobile.shop.example/v2/index.php?m=Store&a=getProductList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                rlProgress.setVisibility(View.GONE);
                MyLog.e("product: ", s);
                // Resets both states because the reply may be for either a refresh or a load-more.
                resetSwipeState();
                parseProductData(s);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                rlProgress.setVisibility(View.GONE);
                ToastShow.show(R.string.toast_network_error);
                resetSwipeState();
                // The page that failed is asked for again by the next load-more.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    private void resetSwipeState() {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    private void parseProductData(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        try {
            ProductData data = GsonUtil.json2Bean(s, ProductData.class);
            // A reply with the wrong status or no data ends loading; the "finished" toast only
            // shows when a later page was asked for while items are already listed.
            if (data == null || data.getStatus() != 1 || data.getData() == null) {
                if (page > 1 && productList.size() > 0) {
                    ToastShow.show(R.string.loding_finish);
                }
                return;
            }
            // The list is cleared only after a valid reply, so a failed refresh keeps the old
            // items.
            if(page==1){
                productList.clear();
            }
            newsData = data.getData().getNews();
            // The banner needs both a URL and a title; otherwise the banner and its divider are
            // hidden.
            if (newsData != null && !TextUtils.isEmpty(newsData.getUrl()) && !TextUtils.isEmpty(newsData.getTitle())) {
                llInfo.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                tvInfo.setText(newsData.getTitle());
            } else {
                llInfo.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
            }
           if( data.getData().getProducts()!=null) {
               productList.addAll(data.getData().getProducts());
               if (productAdapter == null) {
                   productAdapter = new ProductListAdapter(this, productList);
                   mRecycleView.setLayoutManager(new LinearLayoutManager(this));
                   mRecycleView.setAdapter(productAdapter);
                   handler.sendEmptyMessageDelayed(0, 1000);
               } else {
                   productAdapter.notifyDataSetChanged();
                   // Clears the pending tick before posting a new one so only one chain runs;
                   // without this, each load would add a chain and the countdown would speed up.
                   handler.removeCallbacksAndMessages(null);
                   handler.sendEmptyMessageDelayed(0, 1000);
               }
           }else{

               // No products on a later page means there is nothing more to load.
               if (page > 1 && productList.size() > 0) {
                   ToastShow.show(R.string.loding_finish);
               }
           }

        } catch (Exception e) {
            // Any error while parsing or binding the data ends up here and shows the data-error
            // toast.
            e.printStackTrace();
            ToastShow.show(R.string.data_error);
            MyLog.e("product error: ", e.toString());
        }
    }

    @Subscribe
    public void refresh(RefreshTabStoreEvent event) {
        // Only puts the swipe layout into its refreshing state; this method does not change the
        // page or send a request itself.
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getProductData();
    }

    @Override
    public void onLoadMore() {
        // Moved forward before the request; onFailure steps it back.
        page++;
        getProductData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_info:
                // newsData is null until the first valid reply, so a click before that does
                // nothing.
                if (newsData != null) {
                    Intent intent = new Intent(this, ActivityCommonWeb.class);
                    intent.putExtra("url", newsData.getUrl());
                    intent.putExtra("title", "活动详情");
                    startActivity(intent);
                }
                break;
        }
    }
}
