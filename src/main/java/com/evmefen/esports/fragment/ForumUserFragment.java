/*
 * Loads one user's forum posts or comments into a list, depending on type. USER_CIRCLE fetches the
 * user's circle list, USER_COMMENT fetches the user's comment list, and any other value loads
 * nothing. onCreate restores type and userId from the arguments, wires load-more and makes the
 * first request; each load-more raises page and repeats the same request through getUserData.
 * Replies are parsed into forumLists or userCommentList. The adapter is created on the first
 * non-empty page and only notified after that, and an empty first result hides the list and shows
 * a message in its place.
 */
package com.evmefen.esports.fragment;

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
import com.evmefen.esports.R;
import com.evmefen.esports.adapter.forum.ForumListAdapter;
import com.evmefen.esports.adapter.forum.ForumUserCommentdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.Forum.ForumListData;
import com.evmefen.esports.domain.Forum.UserCircleData;
import com.evmefen.esports.domain.Forum.UserCommentData;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ForumUserFragment extends BaseFragment implements OnLoadMoreListener {
    /**
     * The two values of type, stored in the arguments under "type".
     */
    private static final int USER_CIRCLE = 1;
    private static final int USER_COMMENT = 2;
    Activity mActivity;
    String userId;
    RecyclerView mRecyclerView;
    int page = 1;
    int pageSize = 10;
    ForumListAdapter forumListAdapter;
    SwipeToLoadLayout swipeLayout;
    RelativeLayout rlNo;
    TextView tvNO;
    int type;
    /**
     * Rows loaded so far for each type, and only the one matching type is ever filled. Each
     * adapter is built on its list object, so rows are added in place.
     */
    ArrayList<ForumListData.ForumList> forumLists = new ArrayList<ForumListData.ForumList>();
    ArrayList<UserCommentData.DataBean.UserComment> userCommentList = new ArrayList<>();
    ForumUserCommentdapter userCommentAdapter;

    /**
     * type picks which list this fragment loads and stays fixed for its lifetime. userId is the
     * user whose posts or comments are requested. Both are kept in the arguments too, from which
     * onCreate reads them when the system re-creates the fragment through the no-argument
     * constructor.
     */
    public ForumUserFragment() {
    }

    public ForumUserFragment(Activity mActivity, int type, String userId) {
        this.mActivity = mActivity;
        this.type = type;
        this.userId = userId;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("userId", userId);
        setArguments(args);
    }

    @Override
    protected View getContentView() {
        // The pager view only lends its layout parameters, and the inflated view is returned
        // unattached.
        LayoutInflater inflater = mActivity.getLayoutInflater();
        return inflater.inflate(R.layout.fragmetn_user_circle, (ViewGroup) mActivity.findViewById(R.id.vp_user), false);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mActivity, type and userId are all set before super.onCreate, since getContentView reads
        // mActivity.
        mActivity = getActivity();
        type = getArguments().getInt("type");
        userId = getArguments().getString("userId");
        super.onCreate(savedInstanceState);
        swipeLayout = mView.findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = mView.findViewById(R.id.swipe_target);
        rlNo = mView.findViewById(R.id.rl_no);
        tvNO= mView.findViewById(R.id.tv_no);
        // Only load-more is wired and there is no refresh, so page only grows from 1, stepping
        // back after a failed load-more.
        swipeLayout.setOnLoadMoreListener(this);

        getUserData();
    }

    /**
     * Sends the request that matches type with the current page. Because type is fixed, every call
     * goes to the same endpoint.
     */
    private void getUserData() {
        switch (type) {
            case USER_CIRCLE:
                getUserCircleListData();
                break;
            case USER_COMMENT:
                getUserCommentListData();
            break;
            default:
                break;
        }
    }

    /**
     * Posts uid, page and pagesize. The reply goes to parseForumListData, and in both outcomes the
     * load-more indicator stops.
     */
    private void getUserCircleListData() {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        AsyncHttpUtils.getIntance().post("https://mobile.esports-api.example/v2/index.php?m=forum&a=getMyCircleList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                MyLog.e("user topic : ", s);
                parseForumListData(s);
                swipeLayout.setLoadingMore(false);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A failed load-more is asked for again on the next try.
                if (page > 1) {
                    page--;
                }
                swipeLayout.setLoadingMore(false);

            }
        });
    }

    /**
     * An empty reply is ignored. With status 1, page 1 first clears forumLists, and a non-empty
     * page is appended. On page 1, or when there is no adapter yet, a new adapter and layout
     * manager are set; otherwise the existing adapter is notified.
     */
    private void parseForumListData(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        try {
            UserCircleData listData = GsonUtil.json2Bean(s, UserCircleData.class);
            if (listData != null && listData.getStatus() == 1) {
                if (page ==1){
                    forumLists.clear();}

                List<ForumListData.ForumList> list = listData.getData().getCircle_list();
                if (list != null && list.size() > 0) {

                    forumLists.addAll(list);
                    // For example, page 1 with 10 rows builds the adapter, and page 2 with 10 more
                    // only notifies it, which then shows 20 rows.
                    if (page == 1 || forumListAdapter == null) {
                        forumListAdapter = new ForumListAdapter(mActivity, forumLists);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                        mRecyclerView.setAdapter(forumListAdapter);
                    } else {
                        forumListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Rows already present mean the end was reached, so only a toast shows. No
                    // rows at all means the user has nothing to list, so the empty message
                    // replaces the list.
                    if (forumLists.size() > 0) {
                        ToastShow.show(R.string.loding_finish);
                    }else{
                        mRecyclerView.setVisibility(View.GONE);
                        rlNo.setVisibility(View.VISIBLE);
                        tvNO.setText("这家伙没发论坛主题\n在憋大招呢~~");
                    }

                }
            }
        } catch (Exception e) {
            // Catches every Exception, so any error while parsing or binding only prints a stack
            // trace and leaves the list as it was.
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as the circle request, for the user's comment list, with the reply
     * handled by parseUserCommentData.
     */
    private void getUserCommentListData() {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        AsyncHttpUtils.getIntance().post("https://mobile.esports-api.example/v2/index.php?m=forum&a=getMyCommentList", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                MyLog.e("user topic : ", s);
                parseUserCommentData(s);
                swipeLayout.setLoadingMore(false);
            }
            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // A failed load-more is asked for again on the next try.
                if (page > 1) {
                    page--;
                }
                swipeLayout.setLoadingMore(false);
            }
        });
    }
    /**
     * Unlike the circle parser, this never clears the list and always appends, creating the
     * adapter only once. Pages after the first are reached only through load-more. An empty page
     * is handled the same way as for posts: a toast when rows exist, otherwise the empty message.
     */
    private void parseUserCommentData(String s){
        if (TextUtils.isEmpty(s)){
            return;
        }
        try {
            UserCommentData data = GsonUtil.json2Bean(s, UserCommentData.class);
            if (data != null && data.getStatus() == 1) {
                List<UserCommentData.DataBean.UserComment> list = data.getData().getComment();
                if (list != null && list.size() > 0) {
                    userCommentList.addAll(list);
                    if (userCommentAdapter == null) {
                        userCommentAdapter = new ForumUserCommentdapter(mActivity, userCommentList);
                        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                        mRecyclerView.setAdapter(userCommentAdapter);
                    } else {
                        userCommentAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (userCommentList.size() > 0) {
                        ToastShow.show(R.string.loding_finish);
                    }else{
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

    @Override
    public void onLoadMore() {
        // page is incremented before the request and shared by both types, though each fragment
        // only loads one. A failed request steps it back.
        page++;
        getUserData();
    }
}
