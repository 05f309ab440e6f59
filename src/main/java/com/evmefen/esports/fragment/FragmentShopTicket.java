/*
 * Fetches the current user's mall bonus entries and blood_num from the server and shows them in a
 * list that redraws once a second. onCreate inflates the view once and starts the request. On
 * success the data is parsed, the count text is filled, and the adapter is either created, which
 * starts the redraw loop, or given the new data. The static myHandler lets other code call
 * refresh() to run the request again; it points to the most recently created instance. onDestroy
 * stops the redraw loop.
 */
package com.evmefen.esports.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.adapter.ShopTicketAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.ShopTickets;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShopTicket extends Fragment {

    Activity activity;
    View mainView;
    TextView tv_blood;
    RelativeLayout rl_pb;
    ListView lv;
    ShopTickets shopTickets;
    ShopTicketAdapter adapter;
    /**
     * Bound to the thread that builds the fragment and used only for the one-second redraw.
     */
    Handler handler = new Handler();
    /**
     * Static so that refresh() can reach it without an instance. Each onCreate replaces it with a
     * handler for the newest fragment.
     */
    static MyHandler myHandler;
    /**
     * Reposts itself 1000 ms after each run, so a single post keeps redrawing until
     * removeCallbacks runs.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            handler.postDelayed(this, 1000);
        }
    };

    public FragmentShopTicket(Activity activity) {
        this.activity = activity;
    }

    /** Used when the system restores the fragment; onCreate takes the activity it is attached to. */
    public FragmentShopTicket() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reassigned so that both constructors end up holding the attached activity.
        activity = getActivity();
        myHandler = new MyHandler();
        LayoutInflater inflater = activity.getLayoutInflater();
        mainView = inflater.inflate(R.layout.fragment_shopticket, (ViewGroup) activity.findViewById(R.id.viewpager), false);
        tv_blood = mainView.findViewById(R.id.tv_blood);
        lv = mainView.findViewById(R.id.lv_ticket);
        rl_pb = mainView.findViewById(R.id.rl_progress);
        // Requested once at creation; later reloads arrive through refresh().
        getShopTicketInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup parent = (ViewGroup) mainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mainView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown redraw reposts itself every second until the screen is gone.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    /**
     * 获取票
     */
    private void getShopTicketInfo() {
        // Posts the user id, and on status 1 maps the data object to ShopTickets. Any other
        // status, a JSON error or a failure leaves the current list as it is and only hides the
        // progress view.
        RequestParams params = new RequestParams();
        params.put("uid", ESportApp.user_id);
        AsyncHttpUtils.getIntance().post("https://mobile.esportsportal.example/v2/index.php?m=Props&a=getMallBonus", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                rl_pb.setVisibility(View.GONE);
                MyLog.e("mylog--> shopTicket: ", content);
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.optInt("status") == 1) {
                        JSONObject data = object.getJSONObject("data");

                        shopTickets = GsonUtil.json2Bean(data.toString(), ShopTickets.class);
                        if (shopTickets != null) {
                            tv_blood.setText("血量 " + shopTickets.blood_num + " 滴");
                            // The first successful response creates the adapter and posts the
                            // redraw loop. Later responses only swap the data, so the loop is
                            // posted once per instance.
                            if (adapter == null) {
                                adapter = new ShopTicketAdapter(activity);
                                adapter.setData(shopTickets.mall_bonus);
                                lv.setAdapter(adapter);
                                handler.post(runnable);
                            } else {
                                adapter.setData(shopTickets.mall_bonus);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                rl_pb.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the progress view after success and failure alike, repeating what those
                // callbacks already did.
                rl_pb.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Only sends a message, so the reload runs on myHandler's thread. Before any instance has been
     * created it does nothing.
     */
    public static void refresh() {
        if (myHandler != null) {
            myHandler.sendEmptyMessage(0);
        }
    }

    /**
     * An inner, non-static class, so it keeps the fragment that created it and reloads that
     * fragment's data.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getShopTicketInfo();
        }
    }
}
