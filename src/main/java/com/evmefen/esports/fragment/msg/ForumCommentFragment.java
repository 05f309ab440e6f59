/*
 * Shows the current user's forum comments as a list that grows by one page each time the user
 * pulls up to load more. onCreate picks up the attached activity and lets the base class build the
 * view. It then finds the swipe layout, the list and the empty-state views, and requests page 1.
 * onLoadMore raises the shared page counter and requests again. Each response becomes a
 * UserCommentData and is appended to userCommentList, which one adapter shows. The adapter is
 * created on the first non-empty page and only notified after that.
 */
package com.evmefen.esports.fragment.msg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.adapter.ForumCommentMsgAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.Forum.UserCommentData;
import com.evmefen.esports.fragment.BaseFragment;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ForumCommentFragment extends BaseFragment implements OnLoadMoreListener{

    /**
     * Set by the one-argument constructor and replaced in onCreate. It is used for inflating, as
     * the adapter context and for the layout manager.
     */
    Activity mActivity;
    /**
     * One-based page number sent with each request. onLoadMore raises it and a failed request
     * lowers it again.
     */
    int page = 1;
    int pageSize = 10;
    ForumCommentMsgAdapter commentAdapter;

    SwipeToLoadLayout swipeLayout;
    RecyclerView mRecyclerView;
    RelativeLayout rlNo;
    TextView tvNO;
    /**
     * Holds every page fetched so far. The adapter is built on this same list, so appending and
     * then notifying is enough to show new rows.
     */
    ArrayList<UserCommentData.DataBean.UserComment> userCommentList = new ArrayList<>();

    public ForumCommentFragment(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /** Used when the system restores the fragment; onCreate takes the activity it is attached to. */
    public ForumCommentFragment() {
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // Passing vp_msg as the parent with attachToRoot false only supplies layout params. The
        // view is not attached here.
        return inflater.inflate(R.layout.fragmetn_user_circle, (ViewGroup) mActivity.findViewById(R.id.vp_msg), false);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which builds the view through getContentView.
        mActivity = getActivity();
        super.onCreate(savedInstanceState);
        swipeLayout = mView.findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = mView.findViewById(R.id.swipe_target);
        rlNo = mView.findViewById(R.id.rl_no);
        tvNO = mView.findViewById(R.id.tv_no);
        swipeLayout.setOnLoadMoreListener(this);
        getUserCommentListData();
    }

    private void getUserCommentListData() {
        RequestParams params = new RequestParams();
        // Also sends include_other as "1" along with the user id and paging values.
        params.put("uid", ESportApp.user_id);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        params.put("include_other", "1");

        AsyncHttpUtils.getIntance().post("https://mobile.esports-app.example/v2/index.php?m=forum&a=getMyCommentList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                MyLog.e("user topic : ", s);
                parseUserCommentData(s);
                // Runs after parsing whether or not the page had items, so the load-more spinner
                // always stops.
                swipeLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // The failed page is asked for again by the next load-more.
                if (page > 1) {
                    // The guard keeps the counter at 1 when the first request fails. For example,
                    // if page 3 fails the counter goes back to 2, so the next pull asks for 3
                    // again.
                    page--;
                }
                swipeLayout.setLoadingMore(false);
            }
        });

    }

    /**
     * A null or empty response is ignored. A JSONException from the Gson helper is printed, and
     * any status other than 1 leaves the list and views unchanged.
     */
    private void parseUserCommentData(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                UserCommentData data = GsonUtil.json2Bean(s, UserCommentData.class);
                if (data != null && data.getStatus() == 1) {
                    List<UserCommentData.DataBean.UserComment> list = data.getData().getComment();
                    if (list != null && list.size() > 0) {
                        userCommentList.addAll(list);
                        // The layout manager and adapter are set only once. Later pages just
                        // notify the existing adapter.
                        if (commentAdapter == null) {
                            commentAdapter = new ForumCommentMsgAdapter(mActivity, userCommentList);
                            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                            mRecyclerView.setAdapter(commentAdapter);
                        } else {
                            commentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page after items were shown means the end was reached, so only
                        // a toast appears. With no items at all, the list is hidden and the
                        // empty-state panel shown instead.
                        if (userCommentList.size() > 0) {
                            ToastShow.show(R.string.loding_finish);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            rlNo.setVisibility(View.VISIBLE);
                            tvNO.setText("懒到没朋友了～～～");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so the handlers see the page that is being fetched.
        page++;
        getUserCommentListData();
    }
}
