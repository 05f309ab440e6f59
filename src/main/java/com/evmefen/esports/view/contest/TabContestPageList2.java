/*
 * Shows a league's games as a ListView in which each section-title row is followed by its match
 * rows, with a sticky header (llTop/tvTop) naming the section at the top of the screen. Games are
 * posted for a start stamp, page size and league id. Pull-to-refresh asks for earlier games in
 * desc order and prepends them; load-more asks for later games in asc order and appends them.
 * dataList and titleList are shared with the adapter through contestMap, and title rows are
 * recognised by being contained in titleList. The flags isFirstCreatTab, isFirstLoad and
 * reloadData decide scrolling, the saved first-load row, and whether the lists are cleared.
 */
package com.evmefen.esports.view.contest;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.R;
import com.evmefen.esports.adapter.contest.ContestListAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.contest.ContestListData;
import com.evmefen.esports.domain.contest.ContestListData.ContestData;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built through the parent's Context constructor, which inflates nothing. The code,
 * swipeToLoadLayout and context declared below hide the parent's fields of the same names.
 */
public class TabContestPageList2 extends TabContestPageList implements
        OnRefreshListener,
        OnLoadMoreListener {
    int code;

    /**
     * Sent as "size" on every request.
     */
    int pageSize = 20;

    private ContestListAdapter contestListAdapter;
    SwipeToLoadLayout swipeToLoadLayout;
    ListView lvContest;
    TextView tvTop;
    LinearLayout llTop;
    LinearLayout llPb;
    /**
     * Last row of the first accepted reply; toFirstLoadPos scrolls back to it.
     */
    HashMap firstLoadMap;
    ContestListData contestListData;
    public static final String DATA = "data";
    public static final String TITLE = "title";
    private HashMap<String, Object> contestMap = new HashMap<String, Object>();
    /**
     * Every row in display order. Title maps hold only TITLE, and match maps hold only DATA (the
     * bean). Both lists only grow unless reloadData clears them.
     */
    ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> titleList = new ArrayList<HashMap<String, Object>>();
    String dateStamp;
    /**
     * isFirstCreatTab makes the next accepted reply jump to the list's end, isFirstLoad records
     * firstLoadMap once, and reloadData clears both lists before the next reply is added.
     */
    boolean isFirstCreatTab = true;
    boolean isFirstLoad = true;
    boolean reloadData = false;
    Context context;

    public TabContestPageList2(JSONObject category, Activity activity) {
        super(activity);
        context = activity;
        try {
            code = category.getInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
            code = 1;
        }
        // The initial start stamp comes from today's date and is reused whenever the list is
        // empty.
        String currentDate = AppUtils.getDate();
        dateStamp = AppUtils.dateToStamp2(currentDate);
        onCreateView();
    }

    @Override
    public void onCreateView() {
        View.inflate(context, R.layout.page_tab_contest_list, this);
        lvContest = findViewById(R.id.swipe_target);
        llTop = findViewById(R.id.ll_top);
        tvTop = findViewById(R.id.tv_top);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        llPb = findViewById(R.id.ll_pb);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        getContestListData(dateStamp);
        setListener();
    }

    private void setListener() {
        lvContest.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starting at -1 makes the first onScroll call count as a change of first row.
            private int lastFirstVisibleItem = -1;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // On a change of first row the header snaps back to margin 0 before any push is
                // computed, so an earlier push does not linger.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    MarginLayoutParams mlp = (MarginLayoutParams) llTop.getLayoutParams();
                    mlp.topMargin = 0;
                    llTop.setLayoutParams(mlp);
                    setIndexTitle(firstVisibleItem);

                }
                // push the sticky header up while the next section title approaches it
                if (dataList.size() > 0 && dataList.size() > firstVisibleItem + 1
                        && titleList.contains(dataList.get(firstVisibleItem + 1))) {
                    // Child 1 is the second visible view, the row at firstVisibleItem + 1 that was
                    // just confirmed to be a title.
                    View nextView = view.getChildAt(1);
                    if (nextView != null) {
                        int topViewHeight = llTop.getHeight();
                        int nextTop = nextView.getTop();
                        MarginLayoutParams layoutParams = (MarginLayoutParams) llTop.getLayoutParams();
                        if (nextTop <= topViewHeight) {
                            // Example: a header height of 60 and a next-title top of 40 give
                            // topMargin -20, so the header slides up exactly as far as the title
                            // overlaps it.
                            float pushedDistance = -(topViewHeight - nextTop);
                            layoutParams.topMargin = (int) pushedDistance;
                            llTop.setLayoutParams(layoutParams);
                        }
                    }
                }
                lastFirstVisibleItem = firstVisibleItem;
                // At the very top the header is moved up by its own height, so only the list's own
                // first title row shows; further down it is made visible.
                if (firstVisibleItem == 0) {
                    MarginLayoutParams mlp = (MarginLayoutParams) llTop.getLayoutParams();
                    int topHeight = llTop.getHeight();
                    mlp.topMargin = -topHeight;
                    llTop.setLayoutParams(mlp);
                } else {
                    llTop.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Posts start, size, league_type and the current order; the same handler serves the initial
     * load, refresh, load-more and refreshView(String).
     */
    private void getContestListData(String dateStamp) {
        RequestParams params = new RequestParams();
        params.put("start", dateStamp);
        params.put("size", pageSize + "");
        params.put("league_type", code + "");
        params.put("order", order);
        AsyncHttpUtils.getIntance().post("https://mobile.scoreboard.example/v2/index.php?m=Score&a=getLeagueGames", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        MyLog.e("league list: ", s);
                        // Indicators are stopped first so they end even when the reply is rejected
                        // below.
                        changeLoadState();
                        try {
                            contestListData = GsonUtil.json2Bean(s, ContestListData.class);
                            // A status other than 1 adds nothing. With status 0, asc means there
                            // are no later games (load-finished toast), and desc shows the no-data
                            // toast only during a refreshView reload.
                            if (contestListData == null || contestListData.getStatus() != 1) {
                                if (contestListData != null && contestListData.getStatus() == 0
                                        && order.equals("asc")) {
                                    ToastShow.show(R.string.loding_finish);
                                } else if (contestListData != null
                                        && contestListData.getStatus() == 0
                                        && order.equals("desc") && reloadData) {
                                    ToastShow.show("暂无数据");
                                }
                                return;
                            }
                            // getMap changes dataList and titleList in place; contestMap only
                            // wraps those same lists.
                            contestMap = getMap(contestListData);
                            if (contestMap == null) {
                                return;
                            }
                            // The adapter is created on the first accepted reply and afterwards
                            // only given new data.
                            if (contestListAdapter == null) {
                                contestListAdapter = new ContestListAdapter(context);
                                lvContest.setAdapter(contestListAdapter);
                                contestListAdapter.setData(contestMap);
                            } else {
                                contestListAdapter.setData(contestMap);
                            }
                            // Runs once, after the first accepted reply, saving its last row for
                            // toFirstLoadPos.
                            if (isFirstLoad) {
                                if (dataList.size() > 0) {
                                    firstLoadMap = dataList.get(dataList.size() - 1);
                                }
                                isFirstLoad = false;
                            }
                            // A hidden header is shown with the first title's text once titles
                            // exist.
                            if (titleList.size() > 0 && llTop.getVisibility() == View.GONE) {
                                llTop.setVisibility(View.VISIBLE);
                                tvTop.setText((String) titleList.get(0).get(TITLE));
                            }
                            if (isFirstCreatTab) {
                                // Selecting position dataList.size(), one past the last row, moves
                                // the list to its end; the header title is then taken from
                                // whichever row is first visible.
                                lvContest.setSelection(dataList.size());
                                int firstVisibleItem = lvContest.getFirstVisiblePosition();
                                setIndexTitle(firstVisibleItem);
                                isFirstCreatTab = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        ToastShow.show(R.string.request_data_error);
                        changeLoadState();
                    }

                    @Override
                    public void onFinish() {
                        changeLoadState();
                    }
                });
    }

    /**
     * Title rows show their own TITLE; match rows show the section name that getMap stored on the
     * bean. Positions outside dataList are ignored.
     */
    private void setIndexTitle(int firstVisibleItem) {
        if (dataList.size() > 0 && dataList.size() > firstVisibleItem) {
            if (titleList.contains(dataList.get(firstVisibleItem))) {
                tvTop.setText((String) dataList.get(firstVisibleItem).get(TITLE));
            } else {
                ContestData.DataBean bean = (ContestData.DataBean) dataList.get(
                        firstVisibleItem)
                                .get(DATA);
                if (bean != null && !TextUtils.isEmpty(bean.getContestTitle())) {
                    tvTop.setText(bean.getContestTitle());
                }
            }
        }
    }

    private void changeLoadState() {
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        llPb.setVisibility(View.GONE);
    }

    /**
     * Returns null when the reply or its list is missing, leaving the rows unchanged. Each section
     * adds a title map to both lists, then one map per match, with the section name copied onto
     * every non-null bean. Desc results are built in temporary lists and inserted at index 0 as
     * one block; asc results are appended. Example: rows [T2, m3] plus a desc reply [T1, m1, m2]
     * become [T1, m1, m2, T2, m3].
     */
    private HashMap<String, Object> getMap(ContestListData listData) {
        if (listData == null)
            return null;
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (listData.getListData() == null) {
            return null;
        }
        // Only refreshView(String) sets this, so a new date replaces the list instead of merging
        // into it.
        if (reloadData) {
            dataList.clear();
            titleList.clear();
        }
        if (order.equals("desc")) {
            ArrayList<HashMap<String, Object>> tmpDataList = new ArrayList<HashMap<String, Object>>();
            ArrayList<HashMap<String, Object>> tmpTitleList = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < listData.getListData().size(); i++) {
                String title = listData.getListData().get(i).getName();
                HashMap<String, Object> mapTitle = new HashMap<String, Object>();
                mapTitle.put(TITLE, title);
                tmpTitleList.add(mapTitle);
                tmpDataList.add(mapTitle);
                List<ContestData.DataBean> matches = listData.getListData().get(i)
                        .getData();
                // A section without a match list still keeps its title row.
                if (matches == null)
                    continue;
                for (int j = 0; j < matches.size(); j++) {
                    HashMap<String, Object> mapData = new HashMap<String, Object>();
                    if (matches.get(j) != null) {
                        matches.get(j).setContestTitle(title);
                    }
                    // A null match is still stored, giving a row whose DATA is null.
                    mapData.put(DATA, matches.get(j));
                    tmpDataList.add(mapData);
                }
            }
            titleList.addAll(0, tmpTitleList);
            dataList.addAll(0, tmpDataList);
        } else {
            for (int i = 0; i < listData.getListData().size(); i++) {
                String title = listData.getListData().get(i).getName();
                HashMap<String, Object> mapTitle = new HashMap<String, Object>();
                mapTitle.put(TITLE, title);
                titleList.add(mapTitle);
                dataList.add(mapTitle);
                List<ContestData.DataBean> matches = listData.getListData().get(i)
                        .getData();
                if (matches == null)
                    continue;
                for (int j = 0; j < matches.size(); j++) {
                    HashMap<String, Object> mapData = new HashMap<String, Object>();
                    if (matches.get(j) != null) {
                        matches.get(j).setContestTitle(title);
                    }
                    mapData.put(DATA, matches.get(j));
                    dataList.add(mapData);
                }
            }
        }
        map.put(DATA, dataList);
        map.put(TITLE, titleList);
        return map;
    }

    /**
     * The field initializer runs before the constructor body, so the first request goes out as
     * desc.
     */
    private String order = "desc";

    @Override
    public void onLoadMore() {
        reloadData = false;
        // Load-more continues forward from the start date of the last row, in ascending order.
        // Only a match row has a DATA bean, so no request is sent when the last row is a title,
        // and the footer is put away.
        if (dataList.size() > 0) {
            order = "asc";
            ContestData.DataBean bean = (ContestData.DataBean) dataList.get(
                    dataList.size() - 1).get(DATA);
            String currentDate;
            if (bean != null) {
                currentDate = bean.getDate_start();
                String dateStamp = AppUtils.dateToStamp(currentDate);
                getContestListData(dateStamp);
            } else {
                changeLoadState();
            }
        } else {
            getContestListData(dateStamp);
        }
    }

    @Override
    public void onRefresh() {
        reloadData = false;
        order = "desc";
        // Index 0 is always a section title because getMap adds each title before its matches.
        // Index 1 is where the earliest match would be. Without a match there (no row, or a title)
        // no request is sent and the header is put away.
        if (dataList.size() > 0) {
            ContestData.DataBean bean = dataList.size() > 1 ? (ContestData.DataBean) dataList.get(1)
                    .get(DATA) : null;
            String currentDate;
            if (bean != null) {
                currentDate = bean.getDate_start();
                String dateStamp = AppUtils.dateToStamp(currentDate);
                getContestListData(dateStamp);
            } else {
                changeLoadState();
            }
        } else {
            getContestListData(dateStamp);
        }
    }

    /**
     * Overrides the parent so no refresh indicator is started; reloading goes through
     * refreshView(String).
     */
    @Override
    public void refreshView() {
        if (swipeToLoadLayout != null) {
        }

    }

    /**
     * Reloads from the given stamp: the progress view shows, both lists are cleared when the reply
     * is accepted, and the list jumps to its end again.
     */
    public void refreshView(String stamp) {
        reloadData = true;
        order = "desc";
        isFirstCreatTab = true;
        llPb.setVisibility(View.VISIBLE);
        getContestListData(stamp);
    }

    public void toFirstLoadPos() {
        // indexOf finds the saved row by map equality; nothing happens before the first accepted
        // load or when no equal row is present.
        if (dataList.size() > 0 && firstLoadMap != null && dataList.contains(firstLoadMap)) {
            int pos = dataList.indexOf(firstLoadMap);
            if (lvContest != null) {
                lvContest.setSelection(pos);
                int firstVisibleItem = lvContest.getFirstVisiblePosition();
                setIndexTitle(firstVisibleItem);
            }
        }
    }

}
