/*
 * Shows a paged forum post list filtered by a user-chosen set of category ids, with a dropdown
 * grid popup for changing that set. On create it fetches the category list, caches the raw reply
 * in shared preferences, and marks each entry chosen or not against the confirmed id string; only
 * that first parse fetches page 1 of posts. Two comma-joined id strings are kept: chooseNavId is
 * the confirmed selection sent as category_id and persisted, while selectNavId is the pending one
 * edited in the popup until confirm copies it across. Pull-to-refresh resets page to 1, load-more
 * increments it, and EventBus events trigger refreshes.
 */
package com.evmefen.esports.activity.forum;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.ActivityTab;
import com.evmefen.esports.adapter.forum.ForumNavAdapter;
import com.evmefen.esports.adapter.forum.TabForumListAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.Forum.ForumListData;
import com.evmefen.esports.event.ForumPostEvetn;
import com.evmefen.esports.event.MainActivityEvent;
import com.evmefen.esports.event.RefreshTabForumEvent;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.Constant;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.SpUtils;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.view.dynamicgrid.DynamicGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabForum extends ActivityTab implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.btn_forum)
    Button btnForum;
    @BindView(R.id.swipe_target)
    ListView mRecycleView;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;

    TabForumListAdapter tabForumListAdapter;
    /**
     * Category entries from the nav reply; each JSONObject carries an added ischoose flag that the
     * popup grid shows and item clicks flip.
     */
    private List<JSONObject> navList = new ArrayList<>();

    View popView;
    DynamicGridView navGridView;
    Button btnPopConfirm;
    ForumNavAdapter navGridAdapter;
    PopupWindow navPop;
    /**
     * Comma-joined category ids such as "1,13": chooseNavId is the confirmed set sent with list
     * requests, selectNavId is the popup's pending edit.
     */
    String selectNavId, chooseNavId;

    /**
     * Fallback selection used when no confirmed choice is stored in preferences.
     */
    String defaultNavId = "1,13";
    JSONObject titleObj;

    /**
     * 1-based page number; onRefresh resets it and onLoadMore increments it before each list
     * request.
     */
    int page = 1;
    int pageSize = 10;

    /**
     * Backing list shared with tabForumListAdapter; parseForumListData clears and appends to it in
     * place so the adapter sees the changes.
     */
    ArrayList<ForumListData.ForumList> forumLists = new ArrayList<>();

    /**
     * Lets only the first nav parse fetch posts, since showNavPop re-parses the cached nav reply
     * each time the popup opens.
     */
    boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_forum);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        tabForumListAdapter = new TabForumListAdapter(this, R.layout.item_forum_list,forumLists);
        mRecycleView.setAdapter(tabForumListAdapter);

        // The popup view and chooseNavId must exist before the nav request returns, because
        // parsing fills navGridView and reads chooseNavId.
        initNavPopView();

        getForumNavData();

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    private void initNavPopView() {
        popView = View.inflate(this, R.layout.pop_forum_nav, null);
        navGridView = popView.findViewById(R.id.nav_grid);
        btnPopConfirm = popView.findViewById(R.id.btn_pop_confim);
        // Restores the last confirmed selection; an empty stored value falls back to defaultNavId.
        chooseNavId = SpUtils.getCommonString(this,"forum_nava_choose","");
        if(TextUtils.isEmpty(chooseNavId)){
            chooseNavId = defaultNavId;
        }
        selectNavId = chooseNavId;

        btnPopConfirm.setOnClickListener(this);


        navGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onNavPopItemClick(position);
            }

            //导航点击结果
            private void onNavPopItemClick(int position) {
                // Keeps at least one category selected. With selectNavId "1", clicking 1 returns
                // at once; clicking an unchosen 5 appends it to give "1,5"; clicking the chosen 5
                // then removes it via removeNavId, back to "1". Only selectNavId and the ischoose
                // flags change here, and nothing is sent until confirm.
                List<String> selectList = Arrays.asList(selectNavId.split(","));
                try {

                    if (navList.get(position) != null) {
                        titleObj = navList.get(position);
                        if (titleObj != null) {
                            String tempID = titleObj.getString("id");
                            if (selectList.size() < 2 && selectList.contains(tempID)) {
                                //只有一个，并且可选状态则没有后一步操作
                                return;
                            }
                            if (!titleObj.getBoolean("ischoose")) {
                                titleObj.put("ischoose", true);
                                selectNavId = selectNavId+ "," + tempID;
                            } else {
                                List<String> selictList = Arrays.asList(selectNavId.split(","));
                                if (selictList.size() < 2) {
                                    return;
                                }
                                titleObj.put("ischoose", false);
                                selectNavId = removeNavId(tempID);
                            }
                            navGridAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds selectNavId without any occurrence of id by appending each kept id plus a comma,
     * then cutting the final comma: "1,13,5" minus "13" gives "1,5," and then "1,5". The caller's
     * guards ensure at least one id remains.
     */
    private String removeNavId(String id) {
        List<String> list = Arrays.asList(selectNavId.split(","));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).equals(id)) {
                sb.append(list.get(i));
                sb.append(",");
            }
        }
        return sb.toString().substring(0,sb.toString().length() - 1);
    }


    private void getForumNavData() {
        // On failure only the progress overlay is hidden; no post list is fetched, since that
        // waits for a successful nav parse.
        AsyncHttpUtils.getIntance().post("https://mobile.forumhost.example/v2/index.php?m=Forum&a=getClass", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                parseForumNavData(content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                rlProgress.setVisibility(View.GONE);
            }
        });
    }

    private void parseForumNavData(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Stores the raw reply so showNavPop can rebuild the grid later without a network
            // call.
            SpUtils.putCommonString(this,"forum_nava",content);
            try {
                JSONArray navArray = new JSONObject(content).getJSONArray("data");
                if (navArray != null && navArray.length() > 0) {
                    navList.clear();
                    // An id counts as chosen only on an exact string match against the confirmed
                    // list, so "1" does not match "13".
                    List<String> choose = Arrays.asList(chooseNavId.split(","));
                    for (int i = 0; i < navArray.length(); i++) {
                        JSONObject object = navArray.getJSONObject(i);
                        String tempID = object.getString("id");
                        if(choose != null && choose.size() > 0){
                            if(choose.contains(tempID)){
                                object.put("ischoose",true);
                            }else {
                                object.put("ischoose",false);
                            }
                        }else {
                            object.put("ischoose",true);
                            if(TextUtils.isEmpty(chooseNavId)){
                                chooseNavId +=  tempID;
                            }else {
                                chooseNavId += "," + tempID;
                            }
                        }
                        // This is the same JSONObject that just received its ischoose flag.
                        navList.add(navArray.getJSONObject(i));
                    }
                    // A new adapter is built on every parse, replacing whatever the grid held
                    // before.
                    navGridAdapter = new ForumNavAdapter(this, navList, 3);
                    navGridView.setAdapter(navGridAdapter);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if parsing threw, as long as the reply was non-empty.
            if(firstLoad){
                getForumListData();
                firstLoad = false;
            }
        }
    }


    private void getForumListData() {
        RequestParams params = new RequestParams();
        // Sends the confirmed selection, not the pending one, as a comma-joined string.
        params.put("category_id", chooseNavId);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        AsyncHttpUtils.getIntance().post("https://mobile.forumhost.example/v2/index.php?m=Forum&a=getList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                rlProgress.setVisibility(View.GONE);
                MyLog.e("forumlist: ", content);
                // The indicators are cleared in success, failure and finish, so neither spinner
                // stays on whichever callback runs.
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                parseForumListData(content);

            }

            @Override
            public void onFailure(Throwable error, String content) {
                rlProgress.setVisibility(View.GONE);
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);

            }
        });
    }

    private void parseForumListData(String content) {
        if(!TextUtils.isEmpty(content)) {
            try {
                ForumListData listData = GsonUtil.json2Bean(content, ForumListData.class);

                if (listData != null && listData.getStatus() == 1) {
                    // Page 1 replaces the list and jumps back to the top; later pages append.
                    if (page == 1) {
                        forumLists.clear();
                    }
                    forumLists.addAll(listData.getData());

                    tabForumListAdapter.notifyDataSetChanged();
                    if (page == 1) {
                        mRecycleView.setSelection(0);
                    }
                } else {
                    // A non-success reply while posts are already shown is reported as the end of
                    // the data; status 0 on page 1 empties the list and reports that there is no
                    // data.
                    if (forumLists.size() > 0) {
                        ToastShow.show(R.string.loding_finish);
                    }
                    if (listData != null && listData.getStatus() == 0) {
                        if (page == 1 ) {
                            forumLists.clear();
                            if(tabForumListAdapter != null)
                            tabForumListAdapter.notifyDataSetChanged();
                            ToastShow.show("暂无相关数据");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void refreshList(RefreshTabForumEvent event){
        // Putting the layout into the refreshing state goes through the OnRefreshListener set in
        // onCreate, which reloads page 1.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Subscribe
    public void onPublish(ForumPostEvetn event){
        // Only the PUBLISH message refreshes; other ForumPostEvetn messages are ignored.
        if (ForumPostEvetn.PUBLISH.equals(event.getMsg())) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus stops delivering to this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forum:
                // Closing the popup through the button discards its edits by resetting selectNavId
                // to the confirmed value.
                if (navPop != null && navPop.isShowing()) {
                    navPop.dismiss();
                    selectNavId = chooseNavId;
                    changeForumBtnState(false);
                } else {
                    showNavPop();
                }
                break;

            case R.id.btn_post:
                // Posting requires login; otherwise the login flow starts instead of PostActivity.
                if(!ESportApp.login){
                    AppUtils.toLogin(this);
                    break;
                }
                startActivity(new Intent(this, PostActivity.class));
                break;

            case R.id.btn_pop_confim:
                MyLog.e("nav id1: ",selectNavId);
                // Commits the pending selection, persists it for the next launch, and refreshes so
                // the list request uses it.
                chooseNavId = selectNavId;
                SpUtils.putCommonString(this,"forum_nava_choose",chooseNavId);
                navPop.dismiss();
                swipeToLoadLayout.setRefreshing(true);
                break;
            default:
                break;
        }

    }

    /**
     * Red style with the unchoose label while the popup is open, grey style with the choose label
     * otherwise.
     */
    private void changeForumBtnState(boolean isPopShow) {
        if (isPopShow) {
            btnForum.setBackgroundResource(R.drawable.bg_pub_red);
            btnForum.setTextColor(Color.parseColor("#ffffff"));
            btnForum.setText(getString(R.string.forum_nav_unchoose));
        } else {
            btnForum.setBackgroundResource(R.drawable.xuanzhe_yuanjiao);
            btnForum.setTextColor(Color.parseColor("#666666"));
            btnForum.setText(getString(R.string.forum_nav_choose));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open popup, leaving its pending edits in selectNavId until the next
        // open resets them.
        if(navPop != null && navPop.isShowing()){
            navPop.dismiss();
        }else {
            super.onBackPressed();
        }
    }

    private void showNavPop() {
        String navStr = SpUtils.getCommonString(this,"forum_nava","");
        // Re-parses the cached nav data so the grid, and with it the pending selection, reflect
        // only the confirmed selection each time the popup opens.
        parseForumNavData(navStr);
        selectNavId = chooseNavId;

        // Half the display height; if that is under 100 (for example, a stored height of 0 gives
        // 0), 500 px is used instead.
        int height = Constant.Config.DISPLAY_HEIGHT/2;
        if(height < 100){
            height = 500;
        }
        // A new window wraps the same popView each time. It is neither focusable nor closed by
        // outside touches, so it closes only through the forum button, back, or confirm.
        navPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        navPop.setFocusable(false);
        navPop.setOutsideTouchable(false);
        navPop.setBackgroundDrawable(new BitmapDrawable());
        navPop.showAsDropDown(rlHead, 0, 0);

        changeForumBtnState(true);
        // The same changebg event is posted on both show and dismiss.
        EventBus.getDefault().post(new MainActivityEvent("changebg"));
        navPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeForumBtnState(false);
                EventBus.getDefault().post(new MainActivityEvent("changebg"));
            }
        });

    }

    @Override
    public void onLoadMore() {
        // Requests the next page with the same confirmed categories; parseForumListData appends
        // the results.
        page++;
        getForumListData();
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes parseForumListData replace the list rather than append to it.
        page = 1;
        getForumListData();
    }
}
