/*
 * Shows a league's match schedule as a flat list of group-header rows and match rows, fetched for
 * the code passed in the intent. requestData downloads and parses the JSON, getMap flattens the
 * groups into the titleList and dataList fields, the adapter renders them, and setSelection jumps
 * once to the first match that is live or not yet started. The scroll listener reads the same two
 * lists to keep the pinned llTop header naming the group of the top row, and pushes it up as the
 * next header arrives. EventBus login and list events redraw the adapter, and the share button
 * opens a share dialog for the league page.
 */
package com.evmefen.esports.activity.contest;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.adapter.contest.ContestListAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.contest.ContestListData;
import com.evmefen.esports.event.ContestListEvent;
import com.evmefen.esports.event.LoginSuccessEvent;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.CommonUtils2;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.utils.open_longe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class ContestListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.lv_contest)
    ListView lvContest;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * League code from the intent; it forms both the data URL and the share link.
     */
    String code;
    String shareImgUrl;
    String titleString;
    String shareUrl;
    boolean showPb = true;

    ContestListData listData;
    private HashMap<String, Object> contestMap = new HashMap<>();
    private ContestListAdapter contestListAdapter;
    /**
     * Cleared by setSelection after its first jump, so later loads do not move the list.
     */
    boolean isFirstCreatTab = true;

    public static final String DATA = "data";
    public static final String TITLE = "title";
    /**
     * Rows shown by the list view, indexed by list position: each entry maps either TITLE to a
     * group name or DATA to a match bean.
     */
    ArrayList<HashMap<String, Object>> dataList = new ArrayList<>();
    /**
     * Header-row maps only; contains() compares maps by equals, so a row counts as a header when
     * its map equals one in this list.
     */
    ArrayList<HashMap<String, Object>> titleList = new ArrayList<>();
    /**
     * Starts at -1 so the first onScroll callback always refreshes the header text, since
     * positions are never negative.
     */
    private int lastFirstVisibleItem = -1;

    /**
     * Status codes compared against DataBean.getStatus() in setSelection.
     */
    public static final String GAMENOTSTARTED = "1";
    public static final String GAMEINPROGRESS = "2";
    public static final String GAMECLOSED = "3";

    private int todayItemId;

    @Override
    protected int getContentView() {
        return R.layout.activity_contest_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobclickAgent.onEvent(this, "view_contest_schedule");

        // finish() does not return from onCreate, so the rest still runs with null extras;
        // requestData then returns early on the null code.
        if (!getIntent().hasExtra("code") || !getIntent().hasExtra("title")) {
            finish();
        }
        code = getIntent().getStringExtra("code");
        titleString = getIntent().getStringExtra("title");

        if (getIntent().hasExtra("saishitopimg")) {
            shareImgUrl = getIntent().getStringExtra("saishitopimg");
        }
        shareUrl = "https://mobile.esports-app.example/v2/index.php?m=GameNew&a=share&lid="+code;

        tvTitle.setText(titleString);

        requestData(code);
        CommonUtils.getUserScore();

        // Registered here and unregistered in onDestroy, so the @Subscribe methods below receive
        // events only while the screen lives.
        EventBus.getDefault().register(this);

        setListener();
    }

    private void setListener() {
        lvContest.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //下面这个if是防止当向上滑动时,取处于新顶部的title.name
                if (firstVisibleItem != lastFirstVisibleItem) {
                    // Undo any push-up left from the previous frame before choosing the new header
                    // text.
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) llTop.getLayoutParams();
                    mlp.topMargin = 0;
                    llTop.setLayoutParams(mlp);
                    // The size guard covers scroll callbacks that fire before data arrives. A
                    // header row shows its own name; a match row shows the group name getMap
                    // stored on its bean, so a null bean keeps the old text.
                    if (dataList.size() > 0&&(dataList.size()>firstVisibleItem)) {
                        if (titleList.contains(dataList.get(firstVisibleItem))) {
                            tvTop.setText((String) dataList.get(firstVisibleItem).get("title"));
                        } else {
                            ContestListData.ContestData.DataBean bean = (ContestListData.ContestData.DataBean) dataList.get(firstVisibleItem).get(DATA);
                            if (bean != null) {
                                if (!TextUtils.isEmpty(bean.getContestTitle())) {
                                    tvTop.setText(bean.getContestTitle());
                                }
                            }
                        }
                    }
                }

                //处理自顶向下滚动时,需要保持权限级最高,防止被下一层的子view遮盖
                if (dataList.size() > 0 && dataList.size()> (firstVisibleItem+1)&&titleList.contains(dataList.get(firstVisibleItem + 1))) {
                    // Child 1 is the on-screen view for position firstVisibleItem+1, the next
                    // header. Once its top rises within the pinned header's height, the header
                    // shifts up by the overlap: titleHeight 60 and bottom 40 give topMargin -20.
                    View topChildView = view.getChildAt(1);
                    if(topChildView!=null){
                        int titleHeight = llTop.getHeight();
                        int bottom = topChildView.getTop();
                        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) llTop.getLayoutParams();
                        if (bottom <= titleHeight) {
                            float pushedDistance =  -(titleHeight - bottom);
                            mlp.topMargin = (int) pushedDistance;
                            llTop.setLayoutParams(mlp);
                        }

                    }
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only for a logged-in user is the read-event URL passed to open_longe.doneTask.
        if (ESportApp.login){
            open_longe.doneTask("https://mobile.esports-app.example/v2/index.php?m=ArticleClick&a=getReadEvent");
        }
    }


    private void requestData(String code) {
        if (code == null || code.length() == 0) {
            return;
        }
        if (showPb) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // One page per league code; the handler callbacks run after onCreate has returned.
        String url = "https://mobile.esports-app.example/v2/league/new/" + code + ".html";
        AsyncHttpUtils.getIntance().get(url, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    listData = GsonUtil.json2Bean(s, ContestListData.class);
                    // Unparseable JSON giving null, or any status other than 1, leaves the list
                    // unchanged; onFinish still hides the spinner.
                    if (listData == null || listData.getStatus() != 1) {
                        return;
                    }

                    // getMap appends to the titleList and dataList fields and returns a map
                    // holding those same lists, which the adapter receives.
                    contestMap = getMap(listData);
                    if (contestMap == null) {
                        return;
                    }
                    // The adapter is created and attached on the first successful response only;
                    // later responses just hand it the new map.
                    if (contestListAdapter == null) {
                        contestListAdapter = new ContestListAdapter(ContestListActivity.this);
                        lvContest.setAdapter(contestListAdapter);
                        contestListAdapter.setData(contestMap);
                    } else {
                        contestListAdapter.setData(contestMap);
                    }

                    // Reveals the pinned header only when there is at least one group, starting
                    // with the first group's name.
                    if(titleList.size() > 0) {
                        llTop.setVisibility(View.VISIBLE);
                        tvTop.setText((String) titleList.get(0).get("title"));
                    }
                    setSelection();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                ToastShow.show(R.string.request_data_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the spinner does not stay up.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    //默认滚动到第一场正在进行或将要进行的比赛的位置
    private void setSelection() {
        // Runs only until one match is found. If every match has status GAMECLOSED, the list stays
        // at the top and the flag stays true. A row of a null match entry is passed over.
        if (isFirstCreatTab) {
            // These locals hide the fields but, coming from getMap, refer to the same lists.
            ArrayList<HashMap<String, Object>> titleList = (ArrayList<HashMap<String, Object>>) contestMap.get(TITLE);
            ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) contestMap.get(DATA);
            for (int i = 0; i < dataList.size(); i++) {

                if (!titleList.contains(dataList.get(i)) && dataList.get(i).get(DATA) != null) {
                    ContestListData.ContestData.DataBean dataBean = (ContestListData.ContestData.DataBean) dataList.get(i).get(DATA);
                    if (dataBean.getStatus().equals(GAMEINPROGRESS)) {
                        todayItemId = i;
                        // i is at least 1 here because getMap puts a header row first. If the row
                        // above is this match's group header, the header is selected so the group
                        // name shows. Example: header A, closed match, header B, upcoming match
                        // gives i=3 and selection 2; header A, closed match, live match gives
                        // selection 2 directly.
                        if (titleList.contains(dataList.get(todayItemId -1))){
                            lvContest.setSelection(todayItemId-1);
                            isFirstCreatTab = false;
                            break;
                        }
                        lvContest.setSelection(todayItemId);
                        isFirstCreatTab = false;
                        break;
                    } else if (dataBean.getStatus().equals(GAMENOTSTARTED)) {
                        todayItemId = i;
                        if (titleList.contains(dataList.get(todayItemId -1))){
                            lvContest.setSelection(todayItemId-1);
                            isFirstCreatTab = false;
                            break;
                        }
                        lvContest.setSelection(todayItemId);
                        isFirstCreatTab = false;
                        break;
                    }

                }
            }
        }
    }

    /**
     * For each group a header map is added to both lists, then one DATA map per match, with the
     * group name copied onto each bean for the scroll header. Example: group A with two matches
     * and B with one give five rows, headers at 0 and 3. Returns null when the response or its
     * group list is null.
     */
    private HashMap<String, Object> getMap(ContestListData listData) {
        if (listData == null) {
            return null;
        }
        HashMap<String, Object> contestMap = new HashMap<>();
        if (listData.getListData() == null) {
            return null;
        }


        for (int i = 0; i < listData.getListData().size(); i++) {
            String title = listData.getListData().get(i).getName();
            HashMap<String, Object> titleMap = new HashMap<>();
            titleMap.put(TITLE, title);

            titleList.add(titleMap);
            dataList.add(titleMap);
            List<ContestListData.ContestData.DataBean> dataBeanList = listData.getListData().get(i).getData();
            if (dataBeanList == null) {
                // A group with no match list still keeps its header row.
                continue;
            }
            for (int j = 0; j < dataBeanList.size(); j++) {
                HashMap<String, Object> dataMap = new HashMap<>();
                if (dataBeanList.get(j) != null) {
                    dataBeanList.get(j).setContestTitle(title);
                }
                // A null bean still gets a row with null data; setSelection and onScroll skip it.
                dataMap.put(DATA, dataBeanList.get(j));
                dataList.add(dataMap);
            }
        }
        contestMap.put(DATA, dataList);
        contestMap.put(TITLE, titleList);
        return contestMap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:

                // The toast only warns; sharing still proceeds when storage is mounted and the
                // network is up.
                if (!CommonUtils.isWechatValid()) {
                    ToastShow.show(R.string.no_wechat_client_share);
                }

                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && CommonUtils.getIntance().isNetworkAvailable()) {
                    showShare();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void refreshList(ContestListEvent contestListEvent) {
        // Redraws the existing rows without refetching; does nothing before the first load creates
        // the adapter.
        if (contestListAdapter != null) {
            contestListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onLogin(LoginSuccessEvent event) {
        CommonUtils.getUserScore();
        CommonUtils2.initBet();
        if (contestListAdapter != null) {
            contestListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The title link, page URL and site URL all use the league share link built in onCreate.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle(titleString);
        oks.setTitleUrl(shareUrl);
        oks.setText(getString(R.string.share_contestlist));
        // Falls back to the app icon when the intent carried no header image.
        if (TextUtils.isEmpty(shareImgUrl)) {
            oks.setImageUrl(ESportApp.AppIconUrl);
        } else {
            oks.setImageUrl(shareImgUrl);
        }
        oks.setUrl(shareUrl);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);
        oks.show(this);
    }
}
