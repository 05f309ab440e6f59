/*
 * Lists the user's comments on news articles a page at a time and opens the article when a row is
 * tapped. The lifecycle and paging match the other message fragments: onCreate requests page 1,
 * onLoadMore raises the page counter, and a failure rolls it back. A status of 1 maps the response
 * to MyComment and appends its data to commentList. A status of 0 on a later page reports that
 * everything is loaded. Each row picks its text and time by the comment's data.status: 1 is a
 * reply to the user and gets a coloured header, 2 uses my_to_comment, and 0 uses the user's own
 * comment.
 */
package com.evmefen.esports.fragment.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.evmefen.esports.adapter.BaseRecycleAdapter;
import com.evmefen.esports.adapter.BaseViewHolder;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.MyComment;
import com.evmefen.esports.domain.user.MessageData;
import com.evmefen.esports.fragment.BaseFragment;
import com.evmefen.esports.ui.activity_new.ActivityNews;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desp:新闻评论
 */

public class NewsCommentFragment extends BaseFragment implements OnLoadMoreListener {

    Activity mActivity;
    /**
     * One-based page sent as "page". onLoadMore raises it and onFailure lowers it when above 1.
     */
    int page = 1;
    int pageSize = 10;

    SwipeToLoadLayout swipeToLoadLayout;
    RecyclerView mRecycleView;
    RelativeLayout rlPb;
    /**
     * Declared with the message type but created as a raw adapter over commentList. bindData
     * therefore receives each item as Object and casts it to MyComment.Comments.
     */
    BaseRecycleAdapter<MessageData.Message> commentAdapter;
    /**
     * Accumulates every fetched page, and the adapter reads from this list directly.
     */
    List<MyComment.Comments> commentList = new ArrayList<>();
    ArrayList<MessageData.Message> msgList = new ArrayList<>();
    /**
     * The most recent parsed response. Only its data list is read.
     */
    private MyComment mMyComment;

    public NewsCommentFragment(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /** Used when the system restores the fragment; onCreate takes the activity it is attached to. */
    public NewsCommentFragment() {
    }

    @Override
    protected View getContentView() {
        LayoutInflater inflater = mActivity.getLayoutInflater();
        return inflater.inflate(R.layout.fragment_personal_msg, (ViewGroup) mActivity.findViewById(R.id.vp_msg), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which builds the view through getContentView.
        mActivity = getActivity();
        super.onCreate(savedInstanceState);
        mRecycleView = mView.findViewById(R.id.swipe_target);
        swipeToLoadLayout = mView.findViewById(R.id.swipeToLoadLayout);
        rlPb = mView.findViewById(R.id.rl_progress);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        getCommentData();
    }

    /**
     * @description 获取新闻评论
     */
    public void getCommentData() {
        // Unlike the other message lists, this request names the page size key "pagesize" in lower
        // case.
        String url = "https://mobile.esports-app.example/v2/index.php?m=MyComment&a=MyComment2";
        RequestParams params = new RequestParams();
        params.put("uid", ESportApp.user_id);
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");

        AsyncHttpUtils.getIntance().post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                parseCommentData(content);
                swipeToLoadLayout.setLoadingMore(false);
                // The progress panel is hidden after the first response, on both success and
                // failure.
                rlPb.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // The failed page is asked for again by the next load-more.
                if (page > 1) {
                    page--;
                }
                swipeToLoadLayout.setLoadingMore(false);
                rlPb.setVisibility(View.GONE);
                ToastShow.show(R.string.net_error_forlogin);
            }
        });
    }

    /**
     * @description 解析评论数据
     */
    private void parseCommentData(String content) {
        try {
            // The response is parsed once as a JSONObject to read status. It is then serialised
            // back with "" + obj and mapped to MyComment by the Gson helper. Invalid JSON throws
            // JSONException, which is printed, and the list stays as it was.
            JSONObject obj = new JSONObject(content);
            if (obj != null && obj.optInt("status") == 1) {
                mMyComment = GsonUtil.json2Bean("" + obj, MyComment.class);
                commentList.addAll(mMyComment.data);
                if (commentAdapter == null) {
                    setCommentAdapter();
                } else {
                    commentAdapter.notifyDataSetChanged();
                }
            }
            // Status 0 means there are no more comments. The toast is skipped on page 1, so an
            // empty first page shows nothing.
            if (obj != null && obj.optInt("status") == 0) {
                if (page != 1) {
                    ToastShow.show("已加载完毕！");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @description 设置评论的适配器
     */
    private void setCommentAdapter() {
        // Built once, on the first successful page. Later pages only call notifyDataSetChanged.
        commentAdapter = new BaseRecycleAdapter(mActivity, commentList) {

            @Override
            public int getItemLayoutId(int layoutID) {
                return R.layout.item_msg_news_comment;
            }

            @Override
            public void bindData(BaseViewHolder holder, int position, Object item) {
                TextView tvReply = holder.getTextView(R.id.tv_reply);
                final MyComment.Comments comment = (MyComment.Comments) item;
                // Only comments of type "article" that carry data are bound. Any other row is left
                // as its views already are.
                if (comment != null && "article".equals(comment.type) && comment.data != null) {
                    if (comment.data.status == 1) {//回复
                        // Html.fromHtml turns the font tags into coloured spans: the replier's
                        // nickname in one colour, followed by the "replied to you" text in grey.
                        String replyStr = "<font color=\"#18bee9\">" + comment.data.to.to_user.nick_name + "</font><font color=\"#666666\"> 回复 你: </font>";
                        tvReply.setText(Html.fromHtml(replyStr));
                        tvReply.setVisibility(View.VISIBLE);
                        // For a reply, the text and time come from to.to_comment rather than from
                        // the user's own comment.
                        holder.setText(R.id.tv_comment, comment.data.to.to_comment.content);
                        holder.setText(R.id.tv_time, comment.data.to.to_comment.ctime);
                    } else {
                        // Status 2 reads to.my_to_comment and status 0 reads comment. Any other
                        // value sets neither, but the reply header is still hidden.
                        if (comment.data.status == 2) {
                            holder.setText(R.id.tv_comment, comment.data.to.my_to_comment.content);
                            holder.setText(R.id.tv_time, comment.data.to.my_to_comment.ctime);
                        }
                        if (comment.data.status == 0) {
                            holder.setText(R.id.tv_comment, comment.data.comment.content);
                            holder.setText(R.id.tv_time, comment.data.comment.ctime);
                        }
                        tvReply.setVisibility(View.GONE);
                    }
                    // The title and tap handler are set for every article row, whatever its
                    // status.
                    holder.setText(R.id.tv_title, comment.data.article.title);
                    holder.setClickListener(R.id.ll_root, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mActivity, ActivityNews.class);
                            intent.putExtra("id", comment.data.article.id); //key名为 id
                            // Uses the fragment's startActivity, so ActivityNews opens on top of
                            // the hosting activity.
                            startActivity(intent);
                        }
                    });



                }
            }
        };
        // Set together with the adapter, so the layout manager is also attached only once.
        mRecycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecycleView.setAdapter(commentAdapter);
    }


    @Override
    public void onLoadMore() {
        // Incremented before the request. onFailure undoes it for any page above 1.
        page++;
        getCommentData();
    }
}
