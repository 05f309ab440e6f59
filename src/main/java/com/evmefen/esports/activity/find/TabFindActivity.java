/*
 * Shows the signed-in user's followed-content feed as a pull-to-refresh list, or a guide panel
 * when nobody is signed in or loading fails. getConcernData posts uid, page and pagesize, and
 * parseConcernData appends each returned JSON object to objects, which the adapters read by
 * position. Each row's "temp" value picks an article, post or match layout, bound from the row's
 * nested "data" object parsed into a domain bean. EventBus events for login, logout, refresh
 * requests and finish reload the feed or swap it for the guide; registration in onCreate is paired
 * with unregistration in onDestroy.
 */
package com.evmefen.esports.activity.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.ActivityTab;
import com.evmefen.esports.activity.user.account.ImgGalleryScale;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.MyContentSs;
import com.evmefen.esports.domain.MyContentWb;
import com.evmefen.esports.domain.MyContentWb1;
import com.evmefen.esports.domain.MyContentZx;
import com.evmefen.esports.event.FindActivityFinishEvent;
import com.evmefen.esports.event.LoginSuccessEvent;
import com.evmefen.esports.event.LogoutSuccessEvent;
import com.evmefen.esports.event.ShowMyGameContentEvent;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.ui.activity_new.ActivityNews;
import com.evmefen.esports.ui.activity_new.SaishiDetail;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.Constant;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click handler for the follow and start buttons and as the list's refresh listener;
 * pulling down reloads page 1 and replaces the rows.
 */
public class TabFindActivity extends ActivityTab implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {
    /**
     * Visible only while the list is visible; setGuideViewShow always gives it the opposite
     * visibility of the guide.
     */
    @BindView(R.id.btn_change_concern)
    Button btn_change;
    /**
     * Holds the feed rows; onLastItemVisible pages forward and onRefresh reloads from page 1.
     */
    @BindView(R.id.rlv_mycontent)
    PullToRefreshListView pullToRefreshListView;

    /**
     * Progress overlay shown before each explicit load and hidden by every response callback and
     * by setGuideViewShow.
     */
    @BindView(R.id.rl_progress)
    RelativeLayout rl_pb;
    /**
     * Panel shown in place of the list when there is no user, a page-1 load fails or page 1
     * reports a non-1 status.
     */
    @BindView(R.id.ll_find)
    View guideView;
    /**
     * Created on the first successful page-1 reply; later pages only notify it.
     */
    MyAdapter adapter;
    /**
     * Rows from every page loaded so far, in order; cleared only when a page-1 reply with status 1
     * arrives.
     */
    List<JSONObject> objects = new ArrayList<JSONObject>();
    /**
     * 1-based page number sent to the server; reset to 1 by refresh, login and finish events, and
     * raised by one when the last row scrolls into view.
     */
    int page = 1;
    int pageSize = 10;
    /**
     * True only while the first load started by initViewShow is pending; it lets one page-1 non-1
     * status show the guide without the no-data toast.
     */
    boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_find);
        ButterKnife.bind(TabFindActivity.this);
        initViewShow();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        setListener();
        // Registered after the views and listeners are ready, so an event handler can already call
        // getConcernData or setGuideViewShow safely.
        EventBus.getDefault().register(this);
    }

    /**
     * Starts the first load with the overlay visible if a user is logged in with a non-empty id;
     * otherwise shows the guide, which also hides the overlay.
     */
    private void initViewShow() {
        rl_pb.setVisibility(View.VISIBLE);
        if (ESportApp.login && !TextUtils.isEmpty(ESportApp.user_id)) {
            isFirst = true;
            getConcernData();
        } else {
            setGuideViewShow(true);
        }
    }

    /**
     * Swaps the guide against the list and button as an exclusive pair; passing false reveals the
     * list without touching its rows.
     */
    private void setGuideViewShow(boolean show) {
        rl_pb.setVisibility(View.GONE);
        guideView.setVisibility(show?View.VISIBLE:View.GONE);
        btn_change.setVisibility(show?View.GONE:View.VISIBLE);
        pullToRefreshListView.setVisibility(show?View.GONE:View.VISIBLE);
    }

    private void setListener() {
        pullToRefreshListView.setOnRefreshListener(this);
        // Reaching the last row requests the next page, which parseConcernData appends because
        // page is no longer 1.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                page++;
                pageSize = 10;
                getConcernData();
            }

        });
    }

    /**
     * Puts the list into its refreshing state from code, as a pull-down would, instead of calling
     * getConcernData directly.
     */
    @Subscribe
    public void onShowAndFresh(ShowMyGameContentEvent event) {
        if (pullToRefreshListView != null) {
            pullToRefreshListView.setRefreshing(true);
        }
    }

    /**
     * Reloads page 1 with the overlay shown, replacing the current rows once the reply arrives.
     */
    @Subscribe
    public void finishEvent(FindActivityFinishEvent e) {
        rl_pb.setVisibility(View.VISIBLE);
        page = 1;
        pageSize = 10;
        getConcernData();
    }

    /**
     * Reloads page 1 for the new user; isFirst stays false here, so a non-1 status after login
     * shows the no-data toast.
     */
    @Subscribe
    public void onLongin(LoginSuccessEvent e) {
        page = 1;
        rl_pb.setVisibility(View.VISIBLE);
        getConcernData();
    }

    /**
     * Only hides the list behind the guide; objects keeps its rows until the next page-1 reply.
     */
    @Subscribe
    public void onLogout(LogoutSuccessEvent e) {
        setGuideViewShow(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every request carries the current page and pageSize as strings; onSuccess hands the body to
     * parseConcernData, and both outcomes end with the overlay hidden and the pull-to-refresh
     * state completed.
     */
    public void getConcernData() {
        MyLog.e("mylog--> concern content11 :  ", "" + page);
        RequestParams params = new RequestParams();
        params.put("uid", ESportApp.user_id);
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);

        AsyncHttpUtils.getIntance().post("https://mobile.esports-app.example/v2/index.php?m=MyExports&a=getList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                MyLog.e("mylog--> concern content :  ", page + content);
                parseConcernData(content);
                // Parsing runs before the superclass handler, so the list is updated before
                // onFinish hides the overlay.
                super.onSuccess(statusCode, content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed later page keeps the rows already shown; only a failed first page
                // replaces them with the guide.
                if (page == 1) {
                    setGuideViewShow(true);
                }
                rl_pb.setVisibility(View.GONE);
                ToastShow.show(R.string.data_error);
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFinish() {
                // With this HTTP library onFinish follows both success and failure, so the overlay
                // and refresh state are reset on every path.
                super.onFinish();
                rl_pb.setVisibility(View.GONE);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Status 1 shows the list even when "data" is empty. An empty array on a later page leaves
     * objects untouched; for example, page 3 returning [] keeps the rows from pages 1 and 2. On
     * page 1 it empties the list. A non-1 status is ignored unless page is 1. A missing "data"
     * array throws and shows the guide.
     */
    private void parseConcernData(String json) {
        try {
            JSONObject reply = new JSONObject(json);
            // optInt yields 0 when "status" is absent or not numeric, which sends the reply to the
            // non-1 branch.
            if (reply.optInt("status") == 1) {
                setGuideViewShow(false);
                JSONArray jArray = reply.getJSONArray("data");
                // Page 1 passes even with zero items so that stale rows are cleared and the list
                // shows empty.
                if (jArray != null && (jArray.length() > 0 || page == 1)) {
                    if (page == 1) {
                        objects.clear();
                    }
                    JSONObject object;
                    for (int i = 0; i < jArray.length(); i++) {
                        object = jArray.getJSONObject(i);
                        objects.add(object);
                    }
                    // A fresh adapter is set for page 1 or when none exists, which rebinds the
                    // list from the top; later pages only notify so the scroll position is kept.
                    if (adapter != null && page != 1) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new MyAdapter();
                        pullToRefreshListView.setAdapter(adapter);
                    }
                }
            } else {
                if (page == 1) {
                    // The first non-1 reply after startup is quiet; every later one on page 1
                    // shows the no-data toast.
                    if(!isFirst) {
                        ToastShow.show(R.string.no_data);
                    } else {
                        isFirst = false;
                    }
                    setGuideViewShow(true);
                }
            }
        } catch (JSONException e) {
            // Any malformed reply, on any page, swaps the list for the guide.
            setGuideViewShow(true);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons lead to FindConcernActivity for a logged-in user with an id, and to the
        // login flow otherwise.
        switch (v.getId()) {
            case R.id.btn_change_concern:
            case R.id.btn_start:
                if (ESportApp.login && !TextUtils.isEmpty(ESportApp.user_id)) {
                    startActivity(new Intent(this, FindConcernActivity.class));
                } else {
                    AppUtils.toLogin(this);
                }
                break;
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-down always restarts from page 1; parseConcernData then clears objects and installs
        // a new adapter.
        page = 1;
        pageSize = 10;
        getConcernData();
    }

    /**
     * Binds objects to one of four row layouts; getView stores the holder it just found or created
     * in newsHolder, weiboHolder or contestHolder, and the set*View helpers read that field, so
     * each helper is only valid right after getView assigns it.
     */
    class MyAdapter extends BaseAdapter {
        NewsViewHolder newsHolder;
        WeiboViewHolder weiboHolder;
        ContestViewHolder contestHolder;

        @Override
        public int getCount() {
            return objects.size();
        }

        /**
         * Maps the "temp" value by equals against the strings "1", "2" and "3"; a missing key is
         * caught and any other value, including a numeric 1, falls through to type 0.
         */
        @Override
        public int getItemViewType(int position) {
            JSONObject object = objects.get(position);
            try {
                if (object.get("temp").equals("1")) {
                    return 1;
                } else if (object.get("temp").equals("2")) {
                    return 2;
                } else if (object.get("temp").equals("3")) {
                    return 3;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Four types cover the placeholder type 0 plus the three layouts, matching the range
            // getItemViewType returns.
            return 4;
        }

        @Override
        public Object getItem(int position) {
            // Rows are reached through objects by position, so getItem and getItemId carry no
            // data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final JSONObject object = objects.get(position);
            switch (getItemViewType(position)) {
                // Type 0 rows get a new, unrecycled TextView with a fixed placeholder text every
                // time.
                case 0:
                    TextView view = new TextView(TabFindActivity.this);
                    view.setText("暂无数据");
                    return view;
                case 1:
                    // A recycled view may hold another layout; each layout stores its holder under
                    // its own tag key, so a view without this key is inflated anew.
                    if (convertView == null || convertView.getTag(R.id.tag_find_news) == null) {
                        convertView = View.inflate(getApplicationContext(), R.layout.item_mycontent1, null);
                        newsHolder = new NewsViewHolder();
                        newsHolder.tv_title = convertView.findViewById(R.id.title);
                        newsHolder.tv_time = convertView.findViewById(R.id.tv_time);
                        newsHolder.tv_comment_num = convertView.findViewById(R.id.tv_comment_num);
                        newsHolder.img = convertView.findViewById(R.id.img);
                        newsHolder.iv_tid = convertView.findViewById(R.id.tid);
                        newsHolder.tv_name = convertView.findViewById(R.id.tv_name);
                        newsHolder.iv_title = convertView.findViewById(R.id.img_title);
                        newsHolder.iv_movie = convertView.findViewById(R.id.ismovie);
                        convertView.setTag(R.id.tag_find_news, newsHolder);
                    } else {
                        newsHolder = (NewsViewHolder) convertView.getTag(R.id.tag_find_news);
                    }
                    setNewsView(convertView, object);
                    break;
                case 2:
                    if (convertView == null || convertView.getTag(R.id.tag_find_weibo) == null) {
                        convertView = View.inflate(getApplicationContext(), R.layout.item_mycontent2, null);
                        weiboHolder = new WeiboViewHolder();
                        weiboHolder.tv_forward = convertView.findViewById(R.id.tv_forward);
                        weiboHolder.tv_time = convertView.findViewById(R.id.tv_time);
                        weiboHolder.tv_comment_num = convertView.findViewById(R.id.tv_comment_num);
                        weiboHolder.tv_from = convertView.findViewById(R.id.tv_from);
                        weiboHolder.tv_name = convertView.findViewById(R.id.tv_name);
                        weiboHolder.tv_text = convertView.findViewById(R.id.tv_text);
                        weiboHolder.ll_text = convertView.findViewById(R.id.ll_text);
                        weiboHolder.img = convertView.findViewById(R.id.img);
                        weiboHolder.gv_wb = convertView.findViewById(R.id.gv_wb);
                        weiboHolder.iv_video = convertView.findViewById(R.id.iv_video);
                        weiboHolder.rl_video = convertView.findViewById(R.id.rl_video);
                        weiboHolder.iv = convertView.findViewById(R.id.iv);
                        convertView.setTag(R.id.tag_find_weibo, weiboHolder);
                    } else {
                        weiboHolder = (WeiboViewHolder) convertView.getTag(R.id.tag_find_weibo);
                    }
                    setWeiboView(position, convertView, object);
                    break;
                case 3:
                    if (convertView == null || convertView.getTag(R.id.tag_find_contest) == null) {
                        contestHolder = new ContestViewHolder();
                        convertView = View.inflate(getApplicationContext(), R.layout.item_mycontent3, null);
                        contestHolder.icon01 = convertView.findViewById(R.id.icon01);
                        contestHolder.icon02 = convertView.findViewById(R.id.icon02);
                        contestHolder.name01 = convertView.findViewById(R.id.name01);
                        contestHolder.name02 = convertView.findViewById(R.id.name02);
                        // Icons are scaled only at inflation; with a ratio of 0.8, for example,
                        // each icon becomes 80 by 80 pixels.
                        contestHolder.icon01.getLayoutParams().width = (int) (100 * Constant.Config.DISPLAY_HEIGHT_RATION_IOS);
                        contestHolder.icon01.getLayoutParams().height = (int) (100 * Constant.Config.DISPLAY_HEIGHT_RATION_IOS);
                        contestHolder.icon02.getLayoutParams().width = (int) (100 * Constant.Config.DISPLAY_HEIGHT_RATION_IOS);
                        contestHolder.icon02.getLayoutParams().height = (int) (100 * Constant.Config.DISPLAY_HEIGHT_RATION_IOS);
                        contestHolder.team1_shenglv = convertView.findViewById(R.id.scorestatus1);
                        contestHolder.team2_shenglv = convertView.findViewById(R.id.scorestatus2);
                        contestHolder.des1 = convertView.findViewById(R.id.des1);
                        contestHolder.state1 = convertView.findViewById(R.id.status1);
                        convertView.setTag(R.id.tag_find_contest, contestHolder);
                    } else {
                        contestHolder = (ContestViewHolder) convertView.getTag(R.id.tag_find_contest);
                    }
                    setContestView(convertView, object);
                    break;
            }
            // Types 1 to 3 return the possibly recycled view after binding; type 0 has already
            // returned.
            return convertView;
        }

        /**
         * Parses the row's "data" object into MyContentZx and fills title, comment count, time,
         * cover, author and flags; if the bean comes back null the view keeps what it showed for
         * its previous row.
         */
        private void setNewsView(final View convertView, JSONObject object) {
            try {
                JSONObject objZx = object.getJSONObject("data");
                final MyContentZx mZx = GsonUtil.json2Bean(objZx.toString(), MyContentZx.class);
                if (mZx != null) {
                    newsHolder.tv_title.setText(mZx.title);
                    newsHolder.tv_comment_num.setText(mZx.comment_num);
                    AppUtils.setPubTime(TabFindActivity.this, newsHolder.tv_time, mZx.otime);
                    ImageManager.display(newsHolder.img, mZx.articleD.thumb, R.drawable.default_news_item);
                    ImageManager.displayCircleImg(newsHolder.iv_title, mZx.account.thumb);
                    newsHolder.tv_name.setText(mZx.account.name);
                    // Any is_movie value other than "0" shows the video marker.
                    if (mZx.is_movie.equals("0")) {
                        newsHolder.iv_movie.setVisibility(View.GONE);
                    } else {
                        newsHolder.iv_movie.setVisibility(View.VISIBLE);
                    }
                    String mtid = mZx.tid;
                    if (!TextUtils.isEmpty(mtid)) {
                        int tid = Integer.parseInt(mtid);
                        // only game ids 1..10 have a flag icon
                        if (tid > 10) {
                            tid = -1;
                        }
                        // For example tid "3" shows Constant.flags[2], while "0" or "12" hides the
                        // icon; an empty tid leaves the icon as the recycled view had it.
                        if (tid > 0) {
                            newsHolder.iv_tid.setVisibility(View.VISIBLE);
                            newsHolder.iv_tid.setImageResource(Constant.flags[tid - 1]);
                        } else {
                            newsHolder.iv_tid.setVisibility(View.GONE);
                            newsHolder.iv_tid.setImageResource(R.drawable.zixun_game);
                        }
                    }
                    // The listener is replaced on every bind, so it always opens ActivityNews with
                    // this row's id.
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TabFindActivity.this, ActivityNews.class);
                            intent.putExtra("id", mZx.id);
                            startActivity(intent);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Shared by every post row; toWbDetail overwrites both just before building its intent.
         */
        String wid = "";
        String wCommentCount = "";

        /**
         * An empty "forward" array marks an original post bound from MyContentWb1; otherwise the
         * row is a repost bound by setWeiboForwardView; click handlers are attached in both cases.
         */
        private void setWeiboView(final int position, View convertView, JSONObject object) {
            try {
                JSONObject objWb = object.getJSONObject("data");
                JSONArray jsonArray = objWb.getJSONArray("forward");
                if (jsonArray.length() <= 0) {
                    final MyContentWb1 mWb1 = GsonUtil.json2Bean(objWb.toString(), MyContentWb1.class);
                    if (mWb1 != null) {
                        weiboHolder.tv_forward.setVisibility(View.GONE);
                        // A transparent background clears the #f7f7f7 background that a
                        // recycled repost row may still carry, because the same view is reused for
                        // both original posts and reposts.
                        weiboHolder.ll_text.setBackgroundColor(Color.TRANSPARENT);
                        ImageManager.displayCircleImg(weiboHolder.img, mWb1.user.avatar_large);
                        // Resets the darker text color because the repost branch sets a lighter
                        // one on the same view.
                        weiboHolder.tv_text.setTextColor(Color.parseColor("#333333"));
                        weiboHolder.tv_text.setText(mWb1.text);
                        AppUtils.setHyperlink(weiboHolder.tv_text, mWb1.text);
                        weiboHolder.tv_name.setText(mWb1.user.name);
                        AppUtils.setPubTime(TabFindActivity.this, weiboHolder.tv_time, mWb1.created_at);
                        weiboHolder.tv_comment_num.setText(mWb1.comment_num);
                        // A video URL shows the video frame, using the first picture as its cover,
                        // and hides the grid; otherwise the grid lists every picture.
                        if (!TextUtils.isEmpty(mWb1.videoUrl)) {
                            weiboHolder.rl_video.setVisibility(View.VISIBLE);
                            weiboHolder.gv_wb.setVisibility(View.GONE);
                            if (mWb1.pics.length > 0) {
                                ImageManager.display(weiboHolder.iv, mWb1.pics[0]);
                            }
                            weiboHolder.rl_video.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(mWb1.videoUrl));
                                    // ACTION_VIEW hands the URL to whatever activity handles it;
                                    // the new-task flag lets it start in its own task.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            weiboHolder.rl_video.setVisibility(View.GONE);
                            weiboHolder.gv_wb.setVisibility(View.VISIBLE);
                            // A new grid adapter is set on every bind so a recycled grid never
                            // shows another row's pictures.
                            MyGridAdapter myGridAdapter = new MyGridAdapter(mWb1.pics, TabFindActivity.this);
                            weiboHolder.gv_wb.setAdapter(myGridAdapter);
                        }
                    }
                } else {
                    final MyContentWb mWb = GsonUtil.json2Bean(objWb.toString(), MyContentWb.class);
                    if (mWb != null) {
                        setWeiboForwardView(mWb, position, convertView);
                    }
                }
                setWeiBoListener(position, convertView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Only the first entry of forward is read: its text, pictures and name fill the inner box,
         * while the reposting user's own text goes to tv_forward and its author, time and count
         * fill the header.
         */
        private void setWeiboForwardView(final MyContentWb mWb, int position, View convertView) {
            weiboHolder.tv_forward.setVisibility(View.VISIBLE);
            weiboHolder.ll_text.setBackgroundColor(Color.parseColor("#f7f7f7"));
            weiboHolder.tv_text.setTextColor(Color.parseColor("#666666"));
            ImageManager.displayCircleImg(weiboHolder.img, mWb.user.avatar_large);
            if (!TextUtils.isEmpty(mWb.forward[0].name)) {
                String html = " <font color=\"#ff9900\">" + "@" + mWb.forward[0].name + ":</font>";
                // The bean is parsed fresh on each bind, so the prefix is added once; name "abc"
                // and text "hi" give a leading space, then an orange "@abc:" font tag, then "hi".
                mWb.forward[0].text = html + mWb.forward[0].text;
            }
            // Html.fromHtml renders the font tag as orange text instead of showing the markup.
            weiboHolder.tv_text.setText(Html.fromHtml(mWb.forward[0].text));
            weiboHolder.tv_forward.setText(mWb.text);
            AppUtils.setHyperlink(weiboHolder.tv_forward, mWb.text);
            AppUtils.setHyperlink(weiboHolder.tv_text, mWb.forward[0].text);
            weiboHolder.tv_name.setText(mWb.user.name);
            AppUtils.setPubTime(TabFindActivity.this, weiboHolder.tv_time, mWb.created_at);
            weiboHolder.tv_comment_num.setText(mWb.comment_num);
            // The video check reads the reposting post's videoUrl, while the cover picture comes
            // from the inner post's pictures.
            if (!TextUtils.isEmpty(mWb.videoUrl)) {
                weiboHolder.rl_video.setVisibility(View.VISIBLE);
                weiboHolder.gv_wb.setVisibility(View.GONE);
                if (mWb.forward[0].pics.length > 0) {
                    ImageManager.display(weiboHolder.iv, mWb.forward[0].pics[0]);
                }
                weiboHolder.rl_video.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(mWb.videoUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            } else {
                weiboHolder.rl_video.setVisibility(View.GONE);
                weiboHolder.gv_wb.setVisibility(View.VISIBLE);
                MyGridAdapter myGridAdapter = new MyGridAdapter(mWb.forward[0].pics, TabFindActivity.this);
                weiboHolder.gv_wb.setAdapter(myGridAdapter);
            }
        }

        /**
         * Grid taps reparse the row at position and open ImgGalleryScale with the tapped index and
         * the picture array, taken from the original post or from the first forward entry,
         * matching what the grid shows.
         */
        private void setWeiBoListener(final int position, View convertView) {
            weiboHolder.gv_wb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                String imgurl;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    JSONObject object = objects.get(position);
                    try {
                        JSONObject objWb = object.getJSONObject("data");
                        JSONArray jsonArray = objWb.getJSONArray("forward");
                        if (jsonArray.length() <= 0) {
                            MyContentWb1 mWb1 = GsonUtil.json2Bean(objWb.toString(), MyContentWb1.class);
                            Intent intent = new Intent(TabFindActivity.this, ImgGalleryScale.class);
                            // The tapped index is passed as a string, for example "2" for the
                            // third picture.
                            intent.putExtra("position", pos + "");
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("imgs", mWb1.pics);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            MyContentWb mWb = GsonUtil.json2Bean(objWb.toString(), MyContentWb.class);
                            Intent intent = new Intent(TabFindActivity.this, ImgGalleryScale.class);
                            intent.putExtra("position", pos + "");
                            Bundle bundle = new Bundle();
                            bundle.putStringArray("imgs", mWb.forward[0].pics);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Row taps always open the detail, while taps on the two text views go through the
            // link-span check in ToWbListener.
            convertView.setOnClickListener(new ToWbListener(ToWbListener.NORMAL, position));
            weiboHolder.tv_forward.setOnClickListener(new ToWbListener(ToWbListener.CLICKSPAN, position));
            weiboHolder.tv_text.setOnClickListener(new ToWbListener(ToWbListener.CLICKSPAN, position));
        }


        /**
         * Reparses the row to read id and comment count from whichever bean type matches its
         * "forward" array, then opens WeiboDetailActivity with both.
         */
        private void toWbDetail(int position) {
            JSONObject object = objects.get(position);
            try {
                JSONObject objWb = object.getJSONObject("data");
                JSONArray jsonArray = objWb.getJSONArray("forward");
                if (jsonArray.length() <= 0) {
                    MyContentWb1 mWb1 = GsonUtil.json2Bean(objWb.toString(), MyContentWb1.class);
                    wid = mWb1.id;
                    wCommentCount = mWb1.comment_num;
                } else {
                    MyContentWb mWb = GsonUtil.json2Bean(objWb.toString(), MyContentWb.class);
                    wid = mWb.id;
                    wCommentCount = mWb.comment_num;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(TabFindActivity.this, WeiboDetailActivity.class);
            intent.putExtra("id", wid);
            intent.putExtra("comment_num", wCommentCount);
            startActivity(intent);
        }

        /**
         * Fills both team icons and names, the bet values behind a fixed prefix, the score as
         * winVs1 and winVs2 joined by " : " (2 and 1 give "2 : 1"), and the status text; a tap
         * opens SaishiDetail with have_video set to "-1".
         */
        private void setContestView(View convertView, JSONObject object) {
            try {
                JSONObject objSs = object.getJSONObject("data");
                final MyContentSs mSs = GsonUtil.json2Bean(objSs.toString(), MyContentSs.class);
                if (mSs != null) {
                    ImageManager.display(contestHolder.icon01, mSs.vs1.thumb);
                    ImageManager.display(contestHolder.icon02, mSs.vs2.thumb);
                    contestHolder.name01.setText(mSs.vs1.name);
                    contestHolder.name02.setText(mSs.vs2.name);
                    contestHolder.team1_shenglv.setText("押胜" + mSs.bet1);
                    contestHolder.team2_shenglv.setText("押胜" + mSs.bet2);
                    contestHolder.des1.setText(mSs.winVs1 + " : " + mSs.winVs2);
                    contestHolder.state1.setText(mSs.status_description);
                    convertView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TabFindActivity.this, SaishiDetail.class);
                            intent.putExtra("id", mSs.id);
                            intent.putExtra("have_video", "-1");
                            intent.putExtra("comment_num", mSs.comment_num);
                            startActivity(intent);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Carries the row position and click kind so one class serves whole-row taps and text
         * taps.
         */
        class ToWbListener implements View.OnClickListener {
            static final int NORMAL = 1;
            static final int CLICKSPAN = 2;
            int type;
            int position;

            public ToWbListener(int type, int position) {
                this.type = type;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                switch (type) {
                    case NORMAL:
                        toWbDetail(position);
                        break;
                    case CLICKSPAN:
                        // a link span in the text consumes the click instead of opening the detail
                        if (!ESportApp.isClickSpan) {
                            toWbDetail(position);
                        }
                        // The flag is cleared after every text tap, so only the tap that hit a
                        // link is skipped.
                        ESportApp.isClickSpan = false;
                        break;
                }
            }
        }
    }

    /**
     * Lays out a post's picture URLs as grid cells; a null array yields an empty grid.
     */
    class MyGridAdapter extends BaseAdapter {
        Context context;
        String[] pics;

        public MyGridAdapter(String[] pics, Context context) {
            this.pics = pics;
            this.context = context;
        }

        @Override
        public int getCount() {
            return (pics != null) ? pics.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder vh;
            // The grid has a single cell layout, so a plain untyped tag is enough to reuse the
            // holder.
            if (convertView == null) {
                vh = new GridViewHolder();
                convertView = View.inflate(context, R.layout.item_grid_wb, null);
                vh.iv = convertView.findViewById(R.id.iv_wb);
                convertView.setTag(vh);
            } else {
                vh = (GridViewHolder) convertView.getTag();
            }
            ImageManager.display(vh.iv, pics[position], R.drawable.default_news_item);
            // Each cell takes a third of the grid width minus 30 pixels; a 960-pixel grid gives
            // 290-pixel cells.
            vh.iv.getLayoutParams().width = (parent.getWidth()) / 3 - 30;
            return convertView;
        }

        class GridViewHolder {
            ImageView iv;
        }
    }

    /**
     * Views of an article row, looked up once per inflation and kept under the news tag key.
     */
    static class NewsViewHolder {
        TextView tv_title, tv_comment_num, tv_time, tv_name;
        ImageView img, iv_tid, iv_title, iv_movie;
    }

    /**
     * Views of a post row; ll_text wraps the post text and is recolored for reposts and reset for
     * original posts.
     */
    static class WeiboViewHolder {
        TextView tv_name, tv_text, tv_time, tv_from, tv_comment_num, tv_forward;
        ImageView img, iv_video;
        RelativeLayout rl_video;
        GridView gv_wb;
        ImageView iv, iv_tid;
        LinearLayout ll_text;
    }

    /**
     * Views of a match row; both icons are resized once when the layout is inflated.
     */
    static class ContestViewHolder {
        ImageView icon01, icon02;
        TextView name01, name02, des1, team1_shenglv, team2_shenglv, state1;
    }

}
