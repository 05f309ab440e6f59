/*
 * Shows a list of reporters loaded page by page from a server, grouped by the first letter of the
 * pinyin of each name, with a side letter bar that jumps to a group and a button on each row that
 * subscribes or unsubscribes. onCreate wires the views, the refresh and load-more listeners and
 * the event bus, then calls getData. Each reply goes through parseData, which merges the page into
 * dataList, sets sort letters in convertData and re-sorts the whole list. Refresh sets the shared
 * page counter to 1, load-more raises it by one, and a failed later page lowers it again.
 * Subscription changes made here are posted on the event bus, and events from elsewhere clear a
 * row's subscribed flag through refeshList.
 */
package com.evmefen.esports.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.find.ReporterActivity;
import com.evmefen.esports.adapter.BaseRecycleAdapter;
import com.evmefen.esports.adapter.BaseViewHolder;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.find.MyConcernData;
import com.evmefen.esports.domain.reporter.ReporterlistData;
import com.evmefen.esports.event.FindConcernEvent;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.CharacterParser;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.SpellComparator;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.view.SideIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:   发现记者页面
 */
public class FindConcernReporterFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    SwipeToLoadLayout swipeLayout;
    RecyclerView mRecyclerView;
    ReporterAdapter mAdapter;
    SideIndexBar indexBar;

    Activity mActivity;
    /**
     * The page number sent with the next request. A value of 1 makes parseData replace dataList
     * instead of appending to it.
     */
    int page = 1;
    /**
     * Sent as the pagesize parameter of every list request.
     */
    int pageSize = 50;
    /**
     * Every row loaded so far, kept sorted by sort letter. The adapter is built on this list
     * object, so parseData changes it in place.
     */
    List<ReporterlistData.ReporterData> dataList = new ArrayList<ReporterlistData.ReporterData>();

    /**
     * The activity is taken here because getContentView inflates from it. The no-argument
     * constructor is the one the system uses when it re-creates the fragment; onCreate then takes
     * the activity from getActivity().
     */
    public FindConcernReporterFragment() {
    }

    public FindConcernReporterFragment(Activity act) {
        mActivity = act;
    }

    @Override
    protected View getContentView() {
        // Passing the pager view with attachToRoot false only lends its layout parameters, and the
        // view comes back unattached. If the activity has no view with that id, the root is null
        // and the view is inflated without them.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        return inflater.inflate(R.layout.fragment_find_concern, (ViewGroup) mActivity.findViewById(R.id.vp_find), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so mActivity is filled whichever constructor was used, since
        // getContentView reads it.
        mActivity = getActivity();
        super.onCreate(savedInstanceState);
        swipeLayout = mView.findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = mView.findViewById(R.id.swipe_target);
        indexBar = mView.findViewById(R.id.index_bar);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter holds the same dataList object, so rows added to that list show after a
        // notify.
        mAdapter = new ReporterAdapter(mActivity, dataList);
        mRecyclerView.setAdapter(mAdapter);

        indexBar.setOnTouchingLetterChangedListener(new SideIndexBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row carries that letter, so the list stays where it is.
                if (position != -1) {
                    // Offset 0 puts the first row of the group at the top of the list.
                    layoutManager.scrollToPositionWithOffset(position, 0);
                    // Not from the end: that would put the row at the bottom when those below it
                    // do not fill the list.
                    layoutManager.setStackFromEnd(false);
                }
            }
        });
        // Registered here and unregistered in onDestroy, so refeshList receives events only while
        // the fragment is alive.
        EventBus.getDefault().register(this);
        // The first load asks for page 1.
        getData();
    }

    /**
     * Requests page number page, with pageSize rows, for the current user. On success the reply
     * goes to parseData, on failure a later page is stepped back, and both swipe indicators are
     * stopped in every outcome.
     */
    private void getData() {
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        params.put("uid", ESportApp.user_id);
        params.put("pagesize", pageSize + "");
        AsyncHttpUtils.getIntance().post("https://mobile.esports-api.example/v2/index.php?m=MyExports&a=getColumnist", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                MyLog.e("reporter: ", s);
                parseData(s);
                setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastShow.show(R.string.data_error);
                // A failed load-more is asked for again on the next try.
                if (page > 1) {
                    page--;
                }
                setRefreshing(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // setRefreshing(false) only turns both flags off, so calling it again after
                // success or failure changes nothing.
                setRefreshing(false);
            }
        });
    }

    /**
     * Turns the JSON reply into a ReporterlistData. With status 1, page 1 replaces the list and
     * later pages are appended; every row then gets its sort letter again and the whole list is
     * re-sorted, so rows from a later page land inside their letter groups rather than at the end.
     * Status 0 on a later page means there is nothing more to load, and on page 1 it shows a data
     * error. A null result or any other status leaves the list unchanged.
     */
    private void parseData(String content) {
        try {
            ReporterlistData data = GsonUtil.json2Bean(content, ReporterlistData.class);
            if (data != null && data.getStatus() == 1) {
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(data.getData());
                if (dataList.size() > 0) {
                    // convertData returns the list it was given, so dataList is still the
                    // adapter's list.
                    dataList = convertData(dataList);
                    // Rows with the same letter must sit next to each other, because the group
                    // header and the letter bar both use the first row that has each letter.
                    Collections.sort(dataList, new SpellComparator());
                }
                // Also after a refresh that came back empty, so the cleared rows go.
                mAdapter.notifyDataSetChanged();
            } else if (data != null && data.getStatus() == 0) {
                if (page > 1) {
                    ToastShow.show(R.string.toast_page_all);
                } else {
                    ToastShow.show(R.string.data_error);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles events posted on the default EventBus. For REFRESH_FRAGMENT it marks every row whose
     * aid equals the concern's tid as unsubscribed and redraws the list once for each match.
     * Events with any other message are ignored.
     */
    @Subscribe
    public void refeshList(FindConcernEvent event){
        if(FindConcernEvent.REFRESH_FRAGMENT.equals(event.getMsg())){
            for (int i = 0;i<dataList.size();i++){
                if(dataList.get(i).getAid().equals(event.getMyConcern().getTid())){
                    dataList.get(i).setIs_subscribe(0);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * One flag drives both indicators, because a request may have been started by either pull.
     * Passing false stops both.
     */
    private void setRefreshing(boolean refreshing) {
        swipeLayout.setRefreshing(refreshing);
        swipeLayout.setLoadingMore(refreshing);
    }

    /**
     * Sets each row's sort letter from the first character of the pinyin of its user name. An
     * uppercased letter from A to Z is kept, and anything else becomes '#'. For example, pinyin
     * "zhang" gives "Z", while pinyin starting with '1' gives "#". The list is changed in place
     * and returned.
     */
    private List<ReporterlistData.ReporterData> convertData(List<ReporterlistData.ReporterData> dataList) {
        for (int i = 0; i < dataList.size(); i++) {

            String pinyin = CharacterParser.getSelling(dataList.get(i).getUser_name());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                dataList.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                dataList.get(i).setSortLetters("#");
            }
        }
        return dataList;
    }

    @Override
    public void onLoadMore() {
        // Raised before the request is sent, so getData asks for the next page.
        page++;
        getData();
    }

    @Override
    public void onRefresh() {
        // Reset to 1 so that parseData replaces the list instead of appending to it.
        page = 1;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds one reporter row: avatar, name, summary, tab, a subscribe button whose drawable
     * follows is_subscribe, and a letter header shown only on the first row of each letter group.
     * Tapping the row opens ReporterActivity with the reporter's aid, and tapping the button calls
     * changeConcern.
     */
    class ReporterAdapter extends BaseRecycleAdapter<ReporterlistData.ReporterData> {

        public ReporterAdapter(Context ctx, List<ReporterlistData.ReporterData> list) {
            super(ctx, list);
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_fragment_findconcern_reporter;
        }

        @Override
        public void bindData(BaseViewHolder holder, final int position, final ReporterlistData.ReporterData item) {
            TextView tvIndex = holder.getTextView(R.id.tv_index);
            Button btnConcern = holder.getButton(R.id.btn_concern);

            ImageManager.displayCircleImg(holder.getImageView(R.id.iv_avatar), item.getPortrait(), R.drawable.default_avatar);
            holder.setText(R.id.tv_name, item.getUser_name());
            holder.setText(R.id.tv_sum, item.getSummary());
            holder.setText(R.id.tv_tab, item.getTab());
            // A value of 1 means subscribed, so the button shows the unsubscribe drawable; any
            // other value shows the subscribe one.
            if (item.getIs_subscribe() == 1) {
                btnConcern.setBackgroundResource(R.drawable.unsubscribe_reporter);
            } else {
                btnConcern.setBackgroundResource(R.drawable.subscribe_reporter);
            }

            holder.setClickListener(R.id.ll_root, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ReporterActivity.class);
                    intent.putExtra("aid", item.getAid());
                    mContext.startActivity(intent);
                }
            });

            //根据position获取字符的ascii码转换为int
            int section = item.getSortLetters().charAt(0);
            //获取字符首次出现的位置
            if (position == getPositionForSection(section)) {
                // Reached only on the first row with its letter. For example, with rows A, A, B
                // the header shows on rows 0 and 2 and is hidden on row 1.
                tvIndex.setVisibility(View.VISIBLE);
                tvIndex.setText(item.getSortLetters());
            } else {
                tvIndex.setVisibility(View.GONE);
            }

            holder.setClickListener(R.id.btn_concern, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changeConcern(item);
                }
            });

        }

        /**
         * Calls the unsubscribe URL when the row is subscribed and the subscribe URL otherwise,
         * sending the session id and the reporter's aid. Only a reply with status 1 flips the
         * row's flag, posts a type 2 concern built from the row as REFRESH_ACT with DEL_CONCERN or
         * ADD_CONCERN, and redraws the list. Any other status or a failed request shows a toast
         * and leaves the row as it was.
         */
        private void changeConcern(final ReporterlistData.ReporterData item) {
            // Read before the request, so the reply is judged against the state the user tapped
            // even if the row changes while the request is running.
            final int status = item.getIs_subscribe();
            String url;
            if (status == 1) {
                url = "https://mobile.esports-api.example/v2/index.php?m=MyExports&a=unsubscribeColumnist";
            } else {
                url = "https://mobile.esports-api.example/v2/index.php?m=MyExports&a=subscribeColumnist";
            }

            RequestParams params = new RequestParams();
            params.put("sid", ESportApp.sid);
            params.put("aid", item.getAid());
            AsyncHttpUtils.getIntance().post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    MyLog.e("subscribe: ", s);
                    try {
                        JSONObject obj = new JSONObject(s);
                        if (obj.optInt("status") == 1) {
                            MyConcernData.MyConcern concern = new MyConcernData.MyConcern();
                            concern.setName(item.getUser_name());
                            concern.setThumb(item.getPortrait());
                            concern.setTid(item.getAid());
                            concern.setType(2);
                            if (status == 1) {
                                item.setIs_subscribe(0);
                                EventBus.getDefault().post(new FindConcernEvent(FindConcernEvent.REFRESH_ACT, concern,FindConcernEvent.DEL_CONCERN));
                            } else {
                                item.setIs_subscribe(1);
                                EventBus.getDefault().post(new FindConcernEvent(FindConcernEvent.REFRESH_ACT, concern,FindConcernEvent.ADD_CONCERN));
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastShow.show(getString(R.string.concern_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ToastShow.show(getString(R.string.concern_failed));
                }
            });
        }

        /**
         * 获取该首字母在列表中首次出现的位置，没有则返回-1
         */
        public int getPositionForSection(int section) {
            // Scans from the top, so the lowest matching index is returned. bindData calls this
            // for every row it binds, so the cost grows with the length of the list.
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = mDatas.get(i).getSortLetters();
                // The stored letter is uppercased and compared with section as a character code.
                // For example, touching 'B' passes 66, which matches a row whose sort letter is
                // "B"; '#' matches the "#" group.
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
    }
}
