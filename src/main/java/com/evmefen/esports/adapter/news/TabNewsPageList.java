/*
 * Builds a news tab as a view with a pull-to-refresh list, a header holding a banner gallery and
 * game previews, and a load-more footer. Refreshing, by pulling or through resume, fetches page 1
 * of the news and the banner data. Each request goes over HTTP when the network is available and
 * caches the response under its URL; when offline it parses that cached copy. Reaching the last
 * item requests nextPage, which each successful parse sets to the server's page plus one. The
 * banner advances every three seconds through a WeakHandler runnable that restarts on touch. A
 * separate handler path stores JSON lists in shared preferences under "1_" plus code and rebuilds
 * list_data from that store.
 */
package com.evmefen.esports.adapter.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.badoo.mobile.util.WeakHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.news.ActivitySpecial;
import com.evmefen.esports.activity.news.ActivityVideoAd;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.news.NewsData;
import com.evmefen.esports.domain.news.NewsTopData;
import com.evmefen.esports.event.TabNewsEvent;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.ui.activity_new.ActivityNews;
import com.evmefen.esports.ui.activity_new.SaishiDetail;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.CommonUtils2;
import com.evmefen.esports.utils.EsTool;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.SpUtils;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.view.FeatureNewsView;
import com.evmefen.esports.view.contest.CommonAdapter;
import com.evmefen.esports.view.contest.ViewHolder;
import com.evmefen.esports.view.widget.MyGallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as listener for the list, the banner gallery, touches, scrolling, refresh,
 * last-item and click events, so each callback tells its sources apart by view or parent id.
 */
public class TabNewsPageList extends RelativeLayout implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, View.OnTouchListener, PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnLastItemVisibleListener, View.OnClickListener, Serializable {
    /*
     * 轮播图类容
     * */
    MyGallery banner;
    /*
     *轮播图计时
     * */
    WeakHandler bannerHandler;
    /*
     * 轮播图数据
     * */
    List<NewsTopData.ConfEntity.ConfEntity2.DataEntity> mTopList = new ArrayList<>();
    /**
     * Public; onRefresh fetches only while this is null, and HttpResponseHandler notifies it when
     * it is set.
     */
    public FeatureNewsView.HorizontalPagerAdapter mAdapter;
    /**
     * Rows converted from the JSON array stored under "1_" plus code; for code 1 the first page is
     * reordered by exchangeData.
     */
    public List<Map<String, String>> list_data = new ArrayList<>();
    /*
     * 新闻列表数据
     * */
    List<NewsData.ListEntity> datas = new ArrayList<>();
    /**
     * Within this class the news and banner requests use their own anonymous handlers instead of
     * this instance.
     */
    public HttpResponseHandler mHttpResponseHandler = new HttpResponseHandler();
    /*
     * 数据类型
     * */
    public int code = 0;

    /*
     * 轮播图，赛事预告 头部
     * */
    View header;
    /*
     * 上拉加载文本脚部
     * */
    View footer;
    /*
     * activity上下文
     * */
    public Activity activity;
    /*
    * 新闻列表数据adapter
    * */
    TabNewsListAdapter newsListAdapter;
    /*
     *下啦刷新控件
     * */
    private PullToRefreshListView mPullToRefreshListView;
    /*
     * 滚动到顶部
     * */
    ImageView iv_top;
    /*
     * 新闻加载页数
     * */
    int nextPage = 1;
    /*
     * 轮播图,时间
     * */
    private final int BANNER_TIME = 3 * 1000;

    /*
     * 轮播图自动切换
     * */
    Runnable bannerRunnable = new Runnable() {
        // Reschedules itself before anything else, so the loop continues even while banner is
        // null. The position wraps: with 3 items and position 2 selected, current becomes 3, which
        // is at least 3, so it resets to 0.
        public void run() {
            bannerHandler.postDelayed(this, BANNER_TIME);
            if (banner != null) {
                int current = banner.getSelectedItemPosition();
                current++;
                if (current >= mTopList.size()) {
                    current = 0;
                }
                banner.setSelection(current);
            }
        }
    };

    /**
     * Reads the category id into code, which keys the request URLs, the preference store and the
     * banner timer flag. If "id" is missing, the exception is caught and code stays 0. list_data
     * is filled from the preference store before any network request.
     */
    public TabNewsPageList(Activity activity, JSONObject o) {
        super(activity);
        try {

            code = o.getInt("id");
            header = View.inflate(getContext(), R.layout.item_header, null);
            footer = View.inflate(getContext(), R.layout.item_footer, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity = activity;
        View.inflate(activity, R.layout.item_tab01_content, this);
        iv_top = findViewById(R.id.iv_top);
        iv_top.setOnClickListener(this);
        mPullToRefreshListView = findViewById(R.id.pull_refresh_list);
        mPullToRefreshListView.setFocusableInTouchMode(true);
        mPullToRefreshListView.setFocusable(true);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnLastItemVisibleListener(this);
        mPullToRefreshListView.setOnScrollListener(this);
        mPullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        list_data.addAll(CommonUtils.getIntance().JArray2List(getDataByCode(code)));
        if (code == 1) {
            exchangeData();
        }
        // The header and footer are attached before setAdapter, which ListView requires on older
        // platform versions.
        mPullToRefreshListView.getRefreshableView().addHeaderView(header);
        mPullToRefreshListView.getRefreshableView().addFooterView(footer);
        newsListAdapter = new TabNewsListAdapter(activity, R.layout.item_zixun_huabian, datas);
        mPullToRefreshListView.setAdapter(newsListAdapter);
    }

    /**
     * Only fields with initializers are set; the views, activity and adapter stay null.
     */
    public TabNewsPageList(Context context) {
        super(context);
    }

    /**
     * Moves the row at index 20 (the 21st) to index 4, only when there are more than 20 rows.
     * Example with 25 rows: row 20 is removed and inserted at 4, and former rows 4 to 19 shift
     * down by one.
     */
    private void exchangeData() {
        if (list_data.size() > 20) {
            Map<String, String> map = list_data.get(20);
            list_data.remove(20);
            list_data.add(4, map);
        }
    }

    /**
     * Online, the response is cached under its URL and then parsed. Offline, the cached copy is
     * parsed only when it is non-empty. No failure callback is overridden, so a failed request
     * leaves the banner as it was.
     */
    private void getNewsTopData(final int code) {
        final String topUrl = "https://mobile.esports-feed.example/v2/list/1-" + code + "-0-20-3.html";
        if (CommonUtils.getIntance().isNetworkAvailable()) {

            AsyncHttpUtils.getIntance().get(topUrl, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    MyLog.e("top: ", result);
                    EsTool.putCache(topUrl, result);
                    parseNewsTopData(result);
                }
            });
        } else {
            String resultTop = EsTool.getCache(topUrl);
            if (!TextUtils.isEmpty(resultTop)) {
                parseNewsTopData(resultTop);
            }

        }
    }

    /**
     * With status 1, mTopList is replaced and the banner is rebuilt, and game previews are filled
     * into the header when present. Any other status, or any exception while parsing, rebuilds the
     * banner from the existing list. A null conf does nothing.
     */
    private void parseNewsTopData(String result) {
        try {
            NewsTopData topData = GsonUtil.json2Bean(result, NewsTopData.class);
            NewsTopData.ConfEntity conf = topData.getConf();
            if (conf != null) {
                if (topData.getConf().getStatus() == 1) {
                    mTopList.clear();
                    mTopList.addAll(topData.getConf().getConf().getData());

                    List<NewsTopData.ConfEntity.ConfEntity2.GameEntity> gameList = topData.getConf().getConf().getGame();
                    initbanner(mTopList);
                    if (gameList != null) {
                        TabNewsHeaderList.initsaishiyugao(gameList, activity, header, this);
                    }

                } else {
                    initbanner(mTopList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            initbanner(mTopList);
        }

    }

    /**
     * Requests one page of 20 items for category code. The pull indicator is completed from the
     * callbacks when online, or synchronously after the cache read when offline.
     */
    private void getNewsData(final int page) {
        final String url = "https://mobile.esports-feed.example/v2/index.php?m=List&a=getNewByList&type=1&new_type=5&cid=" + code + "&page=" + page + "&pagesize=20";

        if (CommonUtils.getIntance().isNetworkAvailable()) {
            AsyncHttpUtils.getIntance().get(url, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    EsTool.putCache(url, result);
                    parseNewsData(result, page);
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    ToastShow.show(R.string.request_data_error);
                    mPullToRefreshListView.onRefreshComplete();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        } else {
            String result = EsTool.getCache(url);
            if (!TextUtils.isEmpty(result)) {
                parseNewsData(result, page);
            }
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Sets nextPage to the server page plus one, so page 3 yields 4. Page 1 clears datas first,
     * making it a full replace; later pages append. When page equals the page count, for example
     * page 5 of 5, the footer is removed. Exceptions are swallowed, leaving the list unchanged.
     */
    private void parseNewsData(String result, int page) {
        try {
            NewsData newsData = GsonUtil.json2Bean(result, NewsData.class);
            if (newsData != null && newsData.getStatus() == 1) {
                nextPage = newsData.getPage().getPage();
                nextPage++;
                if (page == 1) {
                    datas.clear();
                }

                if (code == 1) {
                    // addDataNotSim appends to the list it is given and returns it, so datas keeps
                    // referring to the same object that was handed to the adapter.
                    datas = addDataNotSim(datas, exchangeListData(newsData.getList(), page));
                } else {
                    datas = addDataNotSim(datas, newsData.getList());
                }

                newsListAdapter.notifyDataSetChanged();

                int page_all = newsData.getPage().getPageCount();
                if (page == page_all) {
                    ToastShow.show(R.string.toast_page_all);
                    if (mPullToRefreshListView != null) {
                        mPullToRefreshListView.getRefreshableView().removeFooterView(footer);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the non-empty ids already present, then appends each non-null incoming entry whose
     * id is not among them. Example: existing ids {a, b} and incoming [b, c] appends only c.
     */
    private List<NewsData.ListEntity> addDataNotSim(List<NewsData.ListEntity> datas, List<NewsData.ListEntity> list) {
        List<String> ids = new ArrayList<>();
        for (int m = 0; m < datas.size(); m++) {
            if (!TextUtils.isEmpty(datas.get(m).getId())) {
                ids.add(datas.get(m).getId());
            }
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    if (!ids.contains(list.get(i).getId())) {//添加id不存在
                        datas.add(list.get(i));
                    }
                }
            }
        }

        return datas;
    }

    /**
     * Applies the same index-20-to-4 move as exchangeData, but only on page 1, and it mutates the
     * incoming list in place.
     */
    public List<NewsData.ListEntity> exchangeListData(List<NewsData.ListEntity> list, int page) {
        if (list.size() > 20 && page == 1) {
            NewsData.ListEntity entry = list.get(20);
            list.remove(20);
            list.add(4, entry);
        }
        return list;
    }

    /**
     * Looks the views up in the header on each call. An empty list hides both the gallery and the
     * indicator. The timer and the indicator buttons, one per item, are set up only when there is
     * more than one item.
     */
    public void initbanner(List<NewsTopData.ConfEntity.ConfEntity2.DataEntity> bannerList) {
        banner = header.findViewById(R.id.banner_gallery);
        RadioGroup bannerIndicator = header.findViewById(R.id.banner_indicator);
        banner.setVisibility(bannerList.size() > 0 ? VISIBLE : GONE);
        bannerIndicator.setVisibility(bannerList.size() > 0 ? VISIBLE : GONE);
        if (bannerList.size() > 0) {
            banner.setOnItemSelectedListener(this);
            banner.setOnItemClickListener(this);
            banner.setOnTouchListener(this);
            CommonAdapter<NewsTopData.ConfEntity.ConfEntity2.DataEntity> adapter = new CommonAdapter<NewsTopData.ConfEntity.ConfEntity2.DataEntity>(activity, R.layout.item_gallery_img, bannerList) {
                @Override
                public void convert(ViewHolder holder, NewsTopData.ConfEntity.ConfEntity2.DataEntity o, int position) {
                    holder.setText(R.id.des, o.getTitle());
                    ImageManager.display(holder.getView(R.id.img), o.getTu(), R.drawable.default_gallery);
                }
            };
            banner.setAdapter(adapter);

            // Clearing first stops repeated rebuilds from stacking buttons left by earlier calls.
            bannerIndicator.removeAllViews();
            if (bannerList.size() > 1) {
                initBannerTimer(); // 启动轮播图定时器
                // 添加指示器
                for (int i = 0; i < bannerList.size(); i++) {
                    RadioButton radioButton = (RadioButton) View.inflate(activity, R.layout.item_rb_indicator, null);
                    bannerIndicator.addView(radioButton);
                }
            }
        }
    }

    /**
     * The first call creates the handler and schedules the runnable. Later calls schedule it only
     * when the stored flag for code is false. This guard matters because the runnable reschedules
     * itself, so posting it twice would run two loops and advance the banner twice as fast.
     */
    private void initBannerTimer() {
        if (bannerHandler == null) {
            bannerHandler = new WeakHandler();
            bannerHandler.postDelayed(bannerRunnable, BANNER_TIME);
            SpUtils.setCode(activity, code, true);
        } else {
            boolean binded = SpUtils.getCode(activity, code, false);
            if (!binded) {
                bannerHandler.postDelayed(bannerRunnable, BANNER_TIME);
                SpUtils.setCode(activity, code, true);
            }
        }
        // Records the current category on the app-wide static field.
        ESportApp.newsID = code;
    }

    /**
     * Triggers the same loading as a pull-to-refresh.
     */
    public void resume() {
        onRefresh(mPullToRefreshListView);
    }

    /**
     * Acts only while mAdapter is null. It loads page 1, re-adds the footer that parseNewsData
     * removes after the last page whenever fewer than two footers are attached, and then reloads
     * the banner data.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (mAdapter == null) {
            getNewsData(1);
            if (mPullToRefreshListView != null && mPullToRefreshListView.getRefreshableView().getFooterViewsCount() < 2) {
                mPullToRefreshListView.getRefreshableView().addFooterView(footer);
            }
            getNewsTopData(code);
        }
    }

    /**
     * Cancels the pending advance and drops the handler, so initBannerTimer builds a new one and
     * the three-second countdown restarts from this touch. Returning false lets the gallery still
     * handle the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 请求父ScrollView不拦截touch事件
        getParent().requestDisallowInterceptTouchEvent(true);
        // 停止轮播图定时并重新计时
        if (bannerHandler != null) {
            bannerHandler.removeCallbacks(bannerRunnable);
            bannerHandler = null;
            if (mTopList.size() > 0)
                initBannerTimer();
        }
        return false;
    }

    /**
     * The entity comes from the view tag stored under the layout id, and its id is marked in
     * preferences. A tid of 11 opens the special screen; other values open the news screen and
     * refresh the adapter. parseInt throws if tid is not numeric.
     */
    private void toNews(View view) {
        NewsData.ListEntity entity = (NewsData.ListEntity) view.getTag(R.layout.item_zixun_huabian);
        SpUtils.putBoolean(activity, entity.getId(), true);
        if (Integer.parseInt(entity.getTid()) == 11) {
            Intent intent = new Intent(activity, ActivitySpecial.class);
            intent.putExtra("id", entity.getId());
            activity.startActivity(intent);
        } else {
            Intent newsIntent = new Intent(activity, ActivityNews.class);
            newsIntent.putExtra("id", entity.getId());
            activity.startActivity(newsIntent);
            newsListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For banner clicks, the entry is taken from the gallery's selected position rather than the
     * clicked position. A non-empty Android ad url takes priority; otherwise a non-empty type is
     * handed to TabNewsHeaderList.panduan.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mPullToRefreshListView.getRefreshableView().getId() == parent.getId()) {//点击新闻
            if (view.getTag() != null) {
                toNews(view);
            }
        } else if (R.id.banner_gallery == parent.getId()) {
            if (mTopList.size() >= banner.getSelectedItemPosition()) {
                NewsTopData.ConfEntity.ConfEntity2.DataEntity bean = mTopList.get(banner.getSelectedItemPosition());
                String ad_url = null;
                if (!TextUtils.isEmpty(bean.getAndroid_ad_url())) {
                    ad_url = bean.getAndroid_ad_url();
                }
                if (!TextUtils.isEmpty(ad_url)) {
                    // Posts a count event and also reports the ad together with this category
                    // code.
                    EventBus.getDefault().post(new TabNewsEvent("countAd"));
                    Intent intent = new Intent(activity, ActivityVideoAd.class);
                    intent.putExtra("title", "");
                    intent.putExtra("url", ad_url);
                    activity.startActivity(intent); // 跳转到广告页
                    CommonUtils2.countAd("" + code, ad_url, "");
                } else if (!TextUtils.isEmpty(bean.getType())) {
                    TabNewsHeaderList.panduan(bean, activity);
                }

            }
        }
    }

    /**
     * Checks the indicator button that matches the selected banner position. The child-count guard
     * covers the single-item case, where no buttons exist.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        switch (parent.getId()) {
            case R.id.banner_gallery:
                RadioGroup bannerIndicator = this.findViewById(R.id.banner_indicator);
                if (bannerIndicator != null && bannerIndicator.getChildCount() > position) {
                    bannerIndicator.check(bannerIndicator.getChildAt(position).getId());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Returns null when nothing is stored, when the stored string is empty, or when it is not
     * valid JSON.
     */
    public JSONArray getDataByCode(int code) {
        String cacheData = ESportApp.sp.getString("1_" + code, "");
        try {
            if (cacheData.length() > 0) {
                return new JSONArray(cacheData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Before any successful parse, nextPage is still 1.
     */
    @Override
    public void onLastItemVisible() {
        getNewsData(nextPage);
    }

    /**
     * Both forecast views route to toGame; the top button scrolls the list back to position 0.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic__forcast01__id://赛程预告
                toGame(view);
                break;
            case R.id.ic__forcast02__id:
                toGame(view);
                break;
            case R.id.iv_top:
                mPullToRefreshListView.getRefreshableView().setSelection(0);
                break;
        }
    }

    /**
     * The game entity is read from the tag under R.id.ic__type, and its fields are passed as
     * string extras.
     */
    private void toGame(View view) {
        NewsTopData.ConfEntity.ConfEntity2.GameEntity game = (NewsTopData.ConfEntity.ConfEntity2.GameEntity) view.getTag(R.id.ic__type);
        Intent intent = new Intent(activity, SaishiDetail.class);
        intent.putExtra("id", "" + game.getId());
        intent.putExtra("have_video", "" + game.getGame().getHave_video());
        intent.putExtra("comment_num", "" + game.getGame().getComment_num());
        activity.startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * The top button appears once the first visible position exceeds 20; the header occupies
     * position 0.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > 20) {
            iv_top.setVisibility(View.VISIBLE);
        } else {
            iv_top.setVisibility(View.GONE);
        }

    }

    /**
     * Replaces this object's list reference with the one found in the given page, so later calls
     * here act on that list.
     */
    public void refreshView(TabNewsPageList page) {
        mPullToRefreshListView = page.findViewById(R.id.pull_refresh_list);
        if (mPullToRefreshListView != null)
            mPullToRefreshListView.setRefreshing(true);
    }

    /**
     * Handles responses whose JSON has status, list and page keys, persisting the list and
     * rebuilding list_data from it.
     */
    public class HttpResponseHandler extends AsyncHttpResponseHandler {

        HttpResponseHandler() {
        }

        @Override
        public void onSuccess(String result) {
            super.onSuccess(result);
            if (result != null) {
                JSONObject o = null;
                try {
                    o = new JSONObject(result);
                    if (o != null) {
                        if (o.has("status") && o.has("list") && o.has("page")) {//得到数据
                            JSONArray jArray = o.getJSONArray("list");
                            JSONObject pageJson = new JSONObject(o.get("page").toString());
                            int page = pageJson.getInt("Page");
                            // Whenever a stored list exists for this code, on any page, the new
                            // items are combined with it by Combine2JSONArray using the page
                            // number.
                            if ((ESportApp.sp.contains("1_" + code) && page != 1) || (ESportApp.sp.contains("1_" + code) && page == 1)) {//本地已经存储
                                String persisStr = ESportApp.sp.getString("1_" + code, "");
                                //最新页过滤
                                jArray = CommonUtils.getIntance().Combine2JSONArray(jArray, new JSONArray(persisStr), page);
                            }
                            // commit writes synchronously, so getDataByCode below reads the merged
                            // array.
                            ESportApp.sp.edit().putString("1_" + code, jArray.toString()).commit();

                            if (pageJson.has("PageCount")) {
                                int page_all = pageJson.getInt("PageCount");
                                if (page == page_all) {
                                    ToastShow.show(R.string.toast_page_all);
                                    if (mPullToRefreshListView != null) {
                                        mPullToRefreshListView.getRefreshableView().removeFooterView(footer);
                                    }
                                }
                            }
                            list_data.clear();
                            list_data.addAll(CommonUtils.getIntance().JArray2List(getDataByCode(code)));
                            // Reorders only for code 1 on the first page, matching the
                            // constructor.
                            if (code == 1 && page == 1) {
                                exchangeData();
                            }
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * onFinish runs after both success and failure, so the pull indicator always ends.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            if (mPullToRefreshListView != null)
                mPullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * The body is empty.
     */
    public void onAdd(String id, int oper) {
    }
}
