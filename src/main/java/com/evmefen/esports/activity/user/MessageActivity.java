/*
 * Shows the user's messages as a paged list with load-more. getMessageData requests one page with
 * the session id. parseMessageData then either replaces the shared msgList (page 1) or appends to
 * it, and builds the adapter on the first successful response. Tapping a row expands it and
 * collapses every other row; for an unread message it also calls readMessage, which marks the
 * message read locally once the server answers with status 1. onLoadMore advances page and repeats
 * the request.
 */
package com.evmefen.esports.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.adapter.BaseRecycleAdapter;
import com.evmefen.esports.adapter.BaseViewHolder;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.user.MessageData;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener {

    /**
     * One-based page number sent to the server; onLoadMore raises it before each further request,
     * and parseMessageData treats 1 as replace-the-list.
     */
    int page = 1;
    int pageSize = 10;

    @BindView(R.id.swipe_target)
    RecyclerView mRecycleView;
    /**
     * Backing list shared by reference with the adapter, so adding to it and calling
     * notifyDataSetChanged is enough to update the screen.
     */
    ArrayList<MessageData.Message> msgList = new ArrayList<>();
    BaseRecycleAdapter<MessageData.Message> msgAdapter;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @Override
    protected int getContentView() {
        return R.layout.activity_message;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested before the load-more listener is attached, so the initial
        // load uses page 1.
        getMessageData();
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * 获取消息列表
     */
    private void getMessageData() {
        RequestParams params = new RequestParams();
        params.put("sid", ESportApp.sid);
        params.put("page", page + "");
        params.put("pagesize", pageSize + "");
        AsyncHttpUtils.getIntance().get("https://mobile.esports-api.example/v2/index.php?m=MobileMessage&a=getlist", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        // Both callbacks end the load-more spinner, whether or not the response
                        // later parses.
                        swipeToLoadLayout.setLoadingMore(false);
                        parseMessageData(s);

                    }

                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        super.onFailure(throwable, s);
                        swipeToLoadLayout.setLoadingMore(false);
                        ToastShow.show(R.string.net_error_forlogin);

                    }
                });

    }

    /**
     * 解析消息数据;
     *
     * @param s
     */
    private void parseMessageData(String s) {
        // An empty body, a body that fails to parse, or a status other than 1 leaves the list and
        // adapter untouched; parse errors are only printed.
        if (!TextUtils.isEmpty(s)) {
            try {
                MessageData msgData = GsonUtil.json2Bean(s, MessageData.class);
                if (msgData != null) {
                    if (msgData.getStatus() == 1) {
                        // Page 1 replaces the previous contents while later pages append, e.g.
                        // after pages 1 and 2 the list holds up to 20 messages in response order.
                        if (page == 1) {
                            msgList.clear();
                        }
                        msgList.addAll(msgData.getData());
                        // The adapter is created on the first successful response, then reused and
                        // only notified for every later page.
                        if (msgAdapter == null) {
                            setMsgAdapter();
                        } else {
                            msgAdapter.notifyDataSetChanged();
                        }
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置消息适配器
     */
    private void setMsgAdapter() {
        msgAdapter = new BaseRecycleAdapter<MessageData.Message>(this, msgList) {
            @Override
            public int getItemLayoutId(int viewType) {
                return R.layout.item_personal_message;
            }

            @Override
            public void bindData(BaseViewHolder holder, int position, final MessageData.Message item) {
                ImageView ivDot = holder.getImageView(R.id.iv_dot);
                final TextView tvContent = holder.getTextView(R.id.tv_content);
                final TextView tvDivide = holder.getTextView(R.id.tv_divide);
                holder.setText(R.id.tv_time, item.getCtime());
                tvContent.setText(item.getContent());
                // The unread dot stays visible for any is_read value other than "1".
                if ("1".equals(item.getIs_read())) {  //已经阅读过了
                    ivDot.setVisibility(View.INVISIBLE);
                } else {
                    ivDot.setVisibility(View.VISIBLE);
                }
                // 判断内容是展开还是关闭
                if (item.isClick()) {
                    tvContent.setMaxLines(100);
                    tvDivide.setVisibility(View.VISIBLE);
                } else {
                    tvDivide.setVisibility(View.GONE);
                    tvContent.setMaxLines(2);
                }

                holder.setClickListener(R.id.rl_root, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears isClick on every other message, matched by id, before toggling
                        // this one, so at most one row is expanded and tapping an open row closes
                        // it.
                        for (MessageData.Message msg : msgList
                                ) {
                            if (!msg.getId().equals(item.getId())) {
                                msg.setClick(false);
                            }
                        }
                        item.setClick(!item.isClick());
                        msgAdapter.notifyDataSetChanged();
                        // Only an explicit "0" sends the read request, and the item changes only
                        // after the server confirms.
                        if ("0".equals(item.getIs_read())) {
                            readMessage(item);
                        }
                    }
                });
            }
        };
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setBackgroundColor(Color.parseColor("#eeeeee"));
        mRecycleView.setAdapter(msgAdapter);
    }

    private void readMessage(final MessageData.Message item) {
        RequestParams params = new RequestParams();
        params.put("sid", ESportApp.sid);
        params.put("message_id", item.getId());
        AsyncHttpUtils.getIntance().get("https://mobile.esports-api.example/v2/index.php?m=MobileMessage&a=readMessage", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    // Only status 1 sets is_read to "1", which hides the dot on the next bind; any
                    // other answer leaves the item unread, and a malformed body is only printed.
                    if (status == 1) {
                        item.setIs_read("1");
                        msgAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so each load-more fetches the next pageSize
        // messages and parseMessageData appends them.
        page++;
        getMessageData();

    }
}
