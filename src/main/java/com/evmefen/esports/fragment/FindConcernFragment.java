/*
 * Shows one category's paged list of recommended accounts, sorted with SpellComparator and
 * jumpable through a side letter bar, each row with a follow button. onCreate wires the views and
 * adapter, registers with EventBus and loads page 1; getData posts the request and parseData
 * replaces or extends dataList, tags each row with a sort letter and re-sorts it. Pull-to-refresh
 * resets page to 1, load-more increments it, and a failed request steps it back. The adapter's
 * button calls the add or delete endpoint and posts a FindConcernEvent, while refeshList clears a
 * row's follow flag when a REFRESH_FRAGMENT event names its tid.
 */
package com.evmefen.esports.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.evmefen.esports.adapter.BaseRecycleAdapter;
import com.evmefen.esports.adapter.BaseViewHolder;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.find.FindConcernData;
import com.evmefen.esports.domain.find.MyConcernData;
import com.evmefen.esports.event.FindConcernEvent;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.CharacterParser;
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

public class FindConcernFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    SwipeToLoadLayout swipeLayout;
    RecyclerView mRecyclerView;
    SideIndexBar indexBar;
    FindConcernAdapter mAdapter;
    /**
     * One-based page number; page 1 replaces the list, any later page extends it.
     */
    int page = 1;
    int pageSize = 50;
    /**
     * Rows handed to the adapter, re-sorted after each successful parse.
     */
    List<FindConcernData.DataBean> dataList = new ArrayList<>();

    Activity mActivity;
    /**
     * Sent to the server as a string with each list request.
     */
    int category;

    /**
     * Used when the system re-creates the fragment: onCreate then takes the activity from
     * getActivity() and the category from the arguments.
     */
    public FindConcernFragment() {
    }

    /**
     * Writes category into the arguments because onCreate reads it back from there, not from the
     * field, whichever constructor was used.
     */
    public FindConcernFragment(Activity activity, int category) {
        this.mActivity = activity;
        this.category = category;
        Bundle args = new Bundle();
        args.putInt("category", category);
        setArguments(args);
    }

    @Override
    protected View getContentView() {
        // The pager container is passed as root only for layout parameters; with attachToRoot
        // false the view is returned unattached. mActivity must already be non-null.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        return inflater.inflate(R.layout.fragment_find_concern, (ViewGroup) mActivity.findViewById(R.id.vp_find), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate since getContentView dereferences mActivity; taking both
        // from getActivity and the arguments works for either constructor.
        mActivity = getActivity();
        category = getArguments().getInt("category");
        super.onCreate(savedInstanceState);
        swipeLayout = mView.findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = mView.findViewById(R.id.swipe_target);
        indexBar = mView.findViewById(R.id.index_bar);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new FindConcernAdapter(mActivity, dataList);
        mRecyclerView.setAdapter(mAdapter);
        indexBar.setOnTouchingLetterChangedListener(new SideIndexBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The first character of s is matched against each row's sort letter, so s must be
                // non-empty; '#' reaches rows whose names start with a non-letter, and -1 leaves
                // the list where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                    // Not from the end: that would put the row at the bottom when those below it
                    // do not fill the list.
                    layoutManager.setStackFromEnd(false);
                }
            }
        });
        // Registered here and unregistered in onDestroy, so refeshList receives events between
        // those two callbacks.
        EventBus.getDefault().register(this);
        getData();
    }

    private void getData() {
        // Every value is sent as a string; for example page 2 of category 5 sends page=2,
        // pagesize=50, category=5 plus the user id.
        RequestParams params = new RequestParams();
        params.put("uid", ESportApp.user_id);
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        params.put("category", "" + category);
        AsyncHttpUtils.getIntance().post("https://api.esports-app.example/v2/index.php?m=MyExports&a=RecommAttentList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // An empty body skips parsing and leaves the list as it was, but the spinners
                // still stop.
                if (!TextUtils.isEmpty(content)) {
                    parseData(content);
                }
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
                setRefreshing(false);
            }
        });
    }

    private void parseData(String content) {
        try {
            FindConcernData concernData = GsonUtil.json2Bean(content, FindConcernData.class);
            if (concernData != null && concernData.getStatus() == 1) {
                // Page 1 clears first so a refresh replaces the rows; later pages append, and the
                // whole list is then re-sorted, so new rows can land among earlier ones rather
                // than at the end.
                if (page == 1) {
                    dataList.clear();
                }
                dataList.addAll(concernData.getData());
                if (dataList.size() > 0) {
                    // convertData tags and returns the same list it was given, so dataList still
                    // refers to the same object after this assignment.
                    dataList = convertData(dataList);
                    // The letter headers and the letter bar look up the first row with a given
                    // sort letter, so they rely on this sort placing rows with equal letters next
                    // to each other.
                    Collections.sort(dataList, new SpellComparator());
                }
                // Also after a refresh that came back empty, so the cleared rows go.
                mAdapter.notifyDataSetChanged();
            } else if (concernData != null && concernData.getStatus() == 0) {
                // Status 0 on a later page is shown as the end of the list; on page 1 it is shown
                // as a data error. Any other status, or a null result, changes nothing.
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

    @Subscribe
    public void refeshList(FindConcernEvent event) {
        // Only REFRESH_FRAGMENT is handled; REFRESH_ACT, which this fragment posts itself, is
        // ignored here. Every row whose tid matches is set to not-followed, and the adapter is
        // notified once per match.
        if (FindConcernEvent.REFRESH_FRAGMENT.equals(event.getMsg())) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getTid().equals(event.getMyConcern().getTid())) {
                    dataList.get(i).setIs_focuson("0");
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void setRefreshing(boolean refreshing) {
        // Both spinners are stopped together because the callers do not track whether a refresh or
        // a load-more started the request.
        swipeLayout.setRefreshing(refreshing);
        swipeLayout.setLoadingMore(refreshing);
    }

    private List<FindConcernData.DataBean> convertData(List<FindConcernData.DataBean> datas) {
        String letter;
        for (int i = 0; i < datas.size(); i++) {
            // Takes the first character of the name's spelling from CharacterParser, upper-cased,
            // so that spelling must be non-empty; for example a spelling starting with k gives K,
            // one starting with 3 gives #.
            letter = CharacterParser.getSelling(datas.get(i).getName()).substring(0, 1).toUpperCase();
            if (letter.matches("[A-Z]")) {// 正则表达式
                datas.get(i).setSortLetters(letter.toUpperCase());
            } else {
                datas.get(i).setSortLetters("#");
            }
        }
        return datas;
    }

    @Override
    public void onLoadMore() {
        // Advances before loading; a failed load moves it back so the same page is asked for next
        // time.
        page++;
        getData();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes parseData clear the list before adding the fresh rows.
        page = 1;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so no more events reach this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Binds each row's avatar, name, fan count, follow button and letter header, and sends the
     * follow change for the row that was tapped.
     */
    class FindConcernAdapter extends BaseRecycleAdapter<FindConcernData.DataBean> {

        public FindConcernAdapter(Context context, List<FindConcernData.DataBean> datas) {
            super(context, datas);
        }

        @Override
        public int getItemLayoutId(int layoutID) {
            return R.layout.item_fragment_find_concern;
        }

        @Override
        public void bindData(BaseViewHolder holder, final int position, final FindConcernData.DataBean item) {
            TextView tvIndex = holder.getTextView(R.id.tv_index);
            Button btnConcern = holder.getButton(R.id.btn_concern);
            ImageManager.displayCircleImg(holder.getImageView(R.id.iv_avatar), item.getThumb(), R.drawable.default_avatar);
            holder.setText(R.id.tv_name, item.getName());
            holder.setText(R.id.tv_num, "粉丝: " + item.getFans());
            // A flag of 1 means followed, so the button shows the unfollow background; any other
            // value, null included, shows the follow one.
            if ("1".equals(item.getIs_focuson())) {
                btnConcern.setBackgroundResource(R.drawable.unconcern_find);
            } else {
                btnConcern.setBackgroundResource(R.drawable.concern_find);
            }
            // The header appears only on the first row of each letter: with rows sorted A, A, B,
            // rows 0 and 2 show A and B and row 1 hides it.
            int section = (item.getSortLetters().charAt(0));
            // 根据position获取分类的首字母的Char ascii值
            if (position == getPositionForSection(section)) {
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

        private void changeConcern(final FindConcernData.DataBean item) {
            String url;
            // The current flag picks the endpoint: 1 calls the delete URL, any other number calls
            // the add URL.
            final int status = Integer.parseInt(item.getIs_focuson());
            if (status == 1) {
                url = "https://api.esports-app.example/v2/index.php?m=MyExports&a=delAccountTag";
            } else {
                url = "https://api.esports-app.example/v2/index.php?m=MyExports&a=addAccountTag";
            }
            RequestParams params = new RequestParams();
            params.put("uid", ESportApp.user_id);
            params.put("tid", item.getTid());
            AsyncHttpUtils.getIntance().post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        JSONObject object = new JSONObject(content);
                        int resultStatus = object.optInt("status");
                        // On success the flag ends as the opposite of what it was: it is set to 0,
                        // then back to 1 only for an add. The posted record carries name, thumb,
                        // tid and type 1.
                        if (resultStatus == 1) {
                            item.setIs_focuson("0");
                            MyConcernData.MyConcern concern = new MyConcernData.MyConcern();
                            concern.setName(item.getName());
                            concern.setThumb(item.getThumb());
                            concern.setTid(item.getTid());
                            concern.setType(1);
                            if (status == 1) {
                                EventBus.getDefault().post(new FindConcernEvent(FindConcernEvent.REFRESH_ACT, concern, FindConcernEvent.DEL_CONCERN));
                            } else {
                                item.setIs_focuson("1");
                                EventBus.getDefault().post(new FindConcernEvent(FindConcernEvent.REFRESH_ACT, concern, FindConcernEvent.ADD_CONCERN));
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
         * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有则返回-1
         */
        public int getPositionForSection(int section) {
            // Linear scan that upper-cases each sort letter before comparing its code with
            // section; bindData calls this for every bound row, so each bind costs time
            // proportional to the list length.
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = mDatas.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
    }
}
