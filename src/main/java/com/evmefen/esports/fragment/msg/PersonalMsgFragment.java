/*
 * Shows the session's personal messages in a paged list. Tapping a message expands it and marks it
 * read. Pages are fetched by GET with the session id, and page 1 clears msgList before appending.
 * Later pages append to it, and a single typed adapter shows the list. Each Message keeps its own
 * expanded flag, and taps keep at most one message expanded. The unread dot follows is_read, and
 * tapping an unread message calls readMessage. When the server answers with status 1, readMessage
 * sets is_read to "1" and refreshes the list.
 */
package com.evmefen.esports.fragment.msg;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.evmefen.esports.domain.user.MessageData;
import com.evmefen.esports.fragment.BaseFragment;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMsgFragment extends BaseFragment implements OnLoadMoreListener {

    Activity mActivity;
    /**
     * One-based page number. It decides whether parsing clears the list and which end-of-data
     * toast appears.
     */
    int page = 1;
    int pageSize = 10;

    SwipeToLoadLayout swipeToLoadLayout;
    RecyclerView mRecycleView;
    RelativeLayout rlPb;

    /**
     * Typed on MessageData.Message, so bindData gets each item without a cast.
     */
    BaseRecycleAdapter<MessageData.Message> msgAdapter;
    /**
     * Shared by the adapter, the parser and every row's tap handler.
     */
    ArrayList<MessageData.Message> msgList = new ArrayList<>();

    public PersonalMsgFragment(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /** Used when the system restores the fragment; onCreate takes the activity it is attached to. */
    public PersonalMsgFragment() {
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
        getMessageData();
    }

    private void getMessageData() {
        RequestParams params = new RequestParams();
        // Identifies the user by session id rather than by uid.
        params.put("sid", ESportApp.sid);
        params.put("page", page + "");
        params.put("pageSize", pageSize + "");
        AsyncHttpUtils.getIntance().get("https://mobile.esports-app.example/v2/index.php?m=MobileMessage&a=getlist", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // The spinner and progress panel are cleared before parsing, so a parsing error
                // cannot leave them showing.
                swipeToLoadLayout.setLoadingMore(false);
                rlPb.setVisibility(View.GONE);
                parseMessageData(s);
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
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
     * Any Exception during parsing is caught and printed, so a response of an unexpected shape
     * only leaves the list as it was.
     */
    private void parseMessageData(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                MessageData msgData = GsonUtil.json2Bean(s, MessageData.class);
                if (msgData != null && msgData.getStatus() == 1) {
                    // Clearing on page 1 means a fresh first page replaces the list instead of
                    // duplicating it.
                    if (page == 1) {
                        msgList.clear();
                    }
                    msgList.addAll(msgData.getData());
                    if (msgAdapter == null) {
                        setMsgAdapter();
                    } else {
                        msgAdapter.notifyDataSetChanged();
                    }
                } else if (msgData != null && msgData.getStatus() == 0) {
                    // Status 0 means no messages on page 1 and the end of the list on later pages.
                    // Each case gets its own toast.
                    if (page == 1) {
                        ToastShow.show("暂无数据");
                    }
                    if (page > 1) {
                        ToastShow.show("已加载完毕" );
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setMsgAdapter() {
        msgAdapter = new BaseRecycleAdapter<MessageData.Message>(mActivity, msgList) {
            @Override
            public int getItemLayoutId(int layoutID) {
                return R.layout.item_personal_message;
            }

            @Override
            public void bindData(BaseViewHolder holder, int position, final MessageData.Message item) {

                ImageView ivDot = holder.getImageView(R.id.iv_dot);
                TextView tvContent = holder.getTextView(R.id.tv_content);
                TextView tvDivide = holder.getTextView(R.id.tv_divide);

                holder.setText(R.id.tv_time, item.getCtime());
                tvContent.setText(item.getContent());
                // Only the value "1" counts as read. INVISIBLE hides the dot but keeps its space,
                // so the text does not shift.
                if ("1".equals(item.getIs_read())) {
                    ivDot.setVisibility(View.INVISIBLE);
                } else {
                    ivDot.setVisibility(View.VISIBLE);
                }
                // The expanded state comes from the item's click flag. Expanded rows show up to
                // 100 lines and a divider, and collapsed rows show 2 lines.
                if (item.isClick()) {//展开
                    tvContent.setMaxLines(100);
                    tvDivide.setVisibility(View.VISIBLE);
                } else {//不展开
                    tvDivide.setVisibility(View.GONE);
                    tvContent.setMaxLines(2);
                }
                holder.setClickListener(R.id.rl_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Collapses every other message, matched by id, and then toggles the
                        // tapped one. For example, tapping B while A is open closes A and opens B.
                        // Tapping B again closes it.
                        for (MessageData.Message msg : msgList) {
                            if (!msg.getId().equals(item.getId())) {
                                msg.setClick(false);
                            }
                        }
                        item.setClick(!(item.isClick()));
                        // A full refresh is needed because the taps may have changed rows other
                        // than the tapped one.
                        msgAdapter.notifyDataSetChanged();
                        // Only a message whose is_read is "0" triggers the read request. A failed
                        // request leaves it as "0", so the next tap tries again.
                        if ("0".equals(item.getIs_read())) {
                            readMessage(item);
                        }
                    }
                });
            }
        };

        mRecycleView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecycleView.setAdapter(msgAdapter);
    }

    /**
     * Sends the session id and the message id. Only the success path is handled, and the dot
     * changes only after the server confirms.
     */
    private void readMessage(final MessageData.Message item) {
        RequestParams params = new RequestParams();
        params.put("sid", ESportApp.sid);
        params.put("message_id", item.getId());
        AsyncHttpUtils.getIntance().get("https://mobile.esports-app.example/v2/index.php?m=MobileMessage&a=readMessage", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try{
                    JSONObject json = new JSONObject(s);
                    if(json.optInt("status")==1){
                        // Changes the shared item in place, so the refresh hides its dot without
                        // reloading the page.
                        item.setIs_read("1");
                        msgAdapter.notifyDataSetChanged();
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. onFailure rolls it back for any page above 1.
        page++;
        getMessageData();
    }
}
