/*
 * Shows the task list for one view-pager page, where position 1 loads daily tasks and position 2
 * loads weekly tasks. Each onResume posts the user id to that page's endpoint. A reply with status
 * 1 is parsed into MyScore, filtered by hideTask, bound through TaskInfoAdapter, and summed up in
 * the progress line. Tapping an unfinished row dispatches on the task's target: sign-in, first
 * blood and coin exchange make further posts, while other targets post a tab switch, open an
 * activity or finish the host. mScore, data and adapter are written by the load callback and read
 * by the row and action callbacks, so those actions rely on a load having completed.
 */
package com.evmefen.esports.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.user.ActivityLottery;
import com.evmefen.esports.activity.user.MyPropActivity;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.MyScore;
import com.evmefen.esports.domain.MyScore.TaskInfo;
import com.evmefen.esports.event.SwitchTabEvent;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.DialogUtils;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.SpUtils;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.utils.UserEncrypt;
import com.evmefen.esports.utils.open_longe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the back and refresh buttons of the error view, because each
 * list row installs its own listener in getView.
 */
public class TaskFragment extends Fragment implements OnClickListener
{
    /**
     * Set to 1 for daily tasks or 2 for weekly tasks; it picks the endpoint in getData and decides
     * whether tasks are stored locally.
     */
    int position;

    Activity act;

    TextView tv_progress;

    /**
     * Holds the most recently parsed reply and is null until the first successful load, which is
     * why setTaskState checks it before reading the counts.
     */
    private MyScore mScore;

    /**
     * Holds the same text that getView and the row click handler compare against info.target as a
     * literal.
     */
    public static final String FIRSTBLOOD = "FIRSTBLOOD";

    RelativeLayout rlError,rl_pb;

    Button btnBack, btnRefresh;

    private View mMainView;

    ListView lv_task;

    /**
     * After a load this is the filtered list that hideTask built, and it is the very list handed
     * to the adapter, so a row position indexes into it directly.
     */
    List<TaskInfo> data;

    TaskInfoAdapter adapter;

    /**
     * Puts position into the arguments so that a fragment rebuilt through the no-argument
     * constructor can read it back in onCreate.
     */
    public TaskFragment(Activity act, int position)
    {
        this.act = act;
        this.position = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }

    /** Used when the system restores the fragment; onCreate reads position from the arguments. */
    public TaskFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Takes the host from getActivity so that act is also set when the system recreated the
        // fragment without the two-argument constructor.
        act = getActivity();
        // Requires the fragment to have been created with arguments that contain "position".
        position = getArguments().getInt("position");

        LayoutInflater inflater = act.getLayoutInflater();
        // The page view is inflated once here with attach set to false, and onCreateView hands
        // back this same cached view every time.
        mMainView = inflater.inflate(R.layout.fragment_task, (ViewGroup) act.findViewById(R.id.viewpager), false);

        lv_task = mMainView.findViewById(R.id.lv_task);

        tv_progress = mMainView.findViewById(R.id.tv_progress);
        rl_pb = mMainView.findViewById(R.id.rl_pb);
        rlError = mMainView.findViewById(R.id.rl_net_error);
        btnBack = mMainView.findViewById(R.id.btn_net_back);
        btnRefresh = mMainView.findViewById(R.id.btn_net_refresh);

        // Both error-view buttons share this fragment's onClick, which tells them apart by view
        // id.
        btnBack.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null)
        {
            parent.removeAllViewsInLayout();
        }
        return mMainView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads on every resume, so the list reflects changes made on screens opened from a row,
        // such as the lottery.
        getData();

        // Analytics page tracking keyed by the class's simple name, paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    private void getData()
    {
        RequestParams params = new RequestParams();
        // Sends the user id from the app-wide static field; the task endpoints take no signed
        // code, unlike changeCoin and getQiandao.
        params.put("uid", ESportApp.user_id);

        String url = "  ";
        // Only positions 1 and 2 map to a task endpoint.
        switch (position)
        {
            case 1:// 每日任务
                url = "https://mobile.app.example/v2/index.php?m=DayTask&a=newGetDayTask";
                break;

            case 2:// 每周任务
                url = "https://mobile.app.example/v2/index.php?m=DayTask&a=newGetWeekTask";
                break;
        }

        AsyncHttpUtils.getIntance().post(url, params, new AsyncHttpResponseHandler()
        {

            @Override
            public void onSuccess(String content)
            {
                super.onSuccess(content);
                // Any successful reply hides both the spinner and the error view, even before the
                // body has been parsed.
                rl_pb.setVisibility(View.GONE);
                rlError.setVisibility(View.GONE);
                MyLog.e("newlog-->: daily task: ", ESportApp.user_id + ": " + content);
                if (content != null)
                {
                    try
                    {
                        JSONObject object = new JSONObject(content);
                        // getInt throws JSONException when "status" is missing, and the catch
                        // below handles it; a status other than 1 leaves the list and progress
                        // line as they were.
                        int status = object.getInt("status");

                        if (status == 1) {
                            JSONObject obj = object.getJSONObject("data");

                            // Replaces mScore on every load, so local changes to finish_num from
                            // sign-in or first blood are overwritten by server values.
                            mScore = GsonUtil.json2Bean(obj.toString(), MyScore.class);

                            data = mScore.info;

                            // With a null or empty list the adapter is not replaced, so rows from
                            // an earlier load stay on screen, while the progress line is still
                            // refreshed below.
                            if (data != null && data.size() > 0) {
                                // Only daily tasks are written to local state. The whole raw reply
                                // is stored before hideTask runs, so the stored copy still
                                // contains the hidden entries.
                                if (position == 1) {
                                    // 本地化每日任务
                                    CommonUtils.initTaskState(act, data);
                                    // 本地化数据
                                    SpUtils.putTaskStr(act, "task_data", content);
                                }

                                // 隐藏任务
                                hideTask();

                                // A new adapter is built on the filtered list, which keeps row
                                // positions in step with data for getQiandao and getBlood.
                                adapter = new TaskInfoAdapter(data);
                                lv_task.setAdapter(adapter);
                            }

                            setTaskState();
                        }
                    }
                    catch (JSONException e)
                    {
                        // A parse error only hides the spinner; no error view or toast is shown.
                        rl_pb.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error)
            {
                super.onFailure(error);

                rl_pb.setVisibility(View.GONE);
                // A network failure shows the error view, whose refresh button retries through
                // getData and whose back button closes the host.
                rlError.setVisibility(View.VISIBLE);
                ToastShow.show(R.string.net_error_forlogin);
            }

            @Override
            public void onFinish()
            {
                super.onFinish();
                // Runs after both success and failure, so the spinner never stays visible once a
                // request ends.
                rl_pb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Rebuilds data from the full server list in mScore.info and replaces the list the caller got.
     * An entry is kept only when its id is non-null and is none of the listed ids, compared whole:
     * "1" is hidden, while "21" or "40" are kept.
     */
    private void hideTask() {
        data = new ArrayList<>();

        for (TaskInfo taskInfo : mScore.info) {
            if (taskInfo != null
                    && taskInfo.id != null
                    && !taskInfo.id.equals("19")
                    && !taskInfo.id.equals("11")
                    && !taskInfo.id.equals("12")
                    && !taskInfo.id.equals("14")
                    && !taskInfo.id.equals("15")
                    && !taskInfo.id.equals("17")
                    && !taskInfo.id.equals("8")
                    && !taskInfo.id.equals("9")
                    && !taskInfo.id.equals("10")
                    && !taskInfo.id.equals("13")
                    && !taskInfo.id.equals("2")
                    && !taskInfo.id.equals("3")
                    && !taskInfo.id.equals("1")
                    ) {
                data.add(taskInfo);
            } else {
                // Each dropped entry (a null entry, a null id or a listed id) lowers total_num by
                // one, clamped at zero. For example, a total of 10 with 3 dropped becomes 7, and a
                // total of 2 with 3 dropped becomes 0; finish_num is left unchanged.
                mScore.total_num--;
                if (mScore.total_num < 0) {
                    mScore.total_num = 0;
                }
            }
        }
    }

    protected void setTaskState()
    {
        if (mScore != null) {
            // For example, finish_num 3 and total_num 7 display as "任务进度:3/7".
            tv_progress.setText("任务进度:" + mScore.finish_num + "/" + mScore.total_num);
        }
    }

    @Override public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_net_refresh:
                // The error view stays visible until a later request succeeds.
                getData();

                break;

            case R.id.btn_net_back:
                act.finish();
                break;
        }
    }

    /**
     * Posts a signed code built from the user id and the current time, together with that same
     * time. On status 1 it shows the coins gained, or a plain toast when the amount is 0 or less,
     * and then reloads the whole list instead of updating a single row.
     */
    protected void changeCoin(final int position) {
        RequestParams rp = new RequestParams();
        String time = UserEncrypt.getTime();
        rp.put("code", UserEncrypt.chekeIn(ESportApp.user_id, time));
        rp.put("date", time);

        AsyncHttpUtils.getIntance().post("https://mobile.app.example/v2/index.php?m=DayTask&a=changeCoinForTask", rp, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(final String content) {
                super.onSuccess(content);
                MyLog.e("newlog--> changecoin: ", content);
                try
                {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.optInt("status") == 1) {
                         // A missing data object or coin field throws JSONException, which the
                         // catch below only logs, so the user sees nothing.
                         final int coin = jsonObject.getJSONObject("data").getInt("coin");
                        // The dialog, toast and reload all run through runOnUiThread because they
                        // touch views.
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (coin > 0) {
                                    DialogUtils.getInstance().showTaskDialog(act, 1, "积分兑换成功", coin + "", "", null);
                                } else {
                                    ToastShow.show("兑换成功");
                                }
                                // 刷新界面
                                getData();
                            }
                        });


                    } else {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastShow.show("兑换失败");
                            }
                        });
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                MyLog.e("newlog--> changecoin fail: ", String.valueOf(content));
                // The failure toast matches the one shown for a non-1 status.
                ToastShow.show("兑换失败");
            }
        });
    }

    /**
     * Uses the same signed code and time parameters as changeCoin. On status 1 the row at position
     * is updated in place without a reload, and status -23 is reported as already signed in today.
     * Any other status shows nothing.
     */
    private void getQiandao(final int position) {
        RequestParams rp = new RequestParams();
        String time = UserEncrypt.getTime();
        rp.put("code", UserEncrypt.chekeIn(ESportApp.user_id, time));
        rp.put("date", time);
        AsyncHttpUtils.getIntance().post("https://mobile.app.example/v2/index.php?m=User&a=sign", rp,
                new AsyncHttpResponseHandler(){
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            int status = jsonObject.optInt("status");

                            if (status == 1) {

                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dialog shows the row's own coin and experience
                                        // strings, which are valid because position indexes the
                                        // list the adapter was built on.
                                        DialogUtils.getInstance().showTaskDialog(act, 1, "签到成功",
                                                data.get(position).coin, data.get(position).experience, null);
                                        // 刷新
                                        data.get(position).status = 1;
                                        // This local increment lasts only until the next getData,
                                        // which replaces mScore with the server's counts.
                                        mScore.finish_num++;
                                        adapter.notifyDataSetChanged();

                                        setTaskState();
                                    }
                                });
                            } else if (status == -23) {
                                act.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastShow.show("今日已签到！");
                                    }
                                });

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        open_longe.longinError();
                    }
                } );
    }

    /**
     * Wraps the same list object the fragment holds in data after a load, so notifyDataSetChanged
     * redraws status changes made through data.
     */
    class TaskInfoAdapter extends BaseAdapter
    {

        List<TaskInfo> data;

        /**
         * Reassigned in every getView call to the holder of the row currently being bound.
         */
        ViewHolder vh;

        public TaskInfoAdapter(List<TaskInfo> data)
        {
            this.data = data;
        }

        @Override
        public int getCount()
        {
            return data.size();
        }

        @Override
        public TaskInfo getItem(int position)
        {
            return data.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The row id is simply its position in the list.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Inflates a new row only when no recycled view is offered. The holder is kept in the
            // view's tag, so recycled rows skip the findViewById lookups.
            if (convertView == null)
            {
                convertView = View.inflate(act, R.layout.item_daily_taskinfo2, null);

                vh = new ViewHolder();
                vh.tv_title = convertView.findViewById(R.id.tv_title);
                vh.tv_score = convertView.findViewById(R.id.tv_score);
                vh.iv_icon = convertView.findViewById(R.id.iv_icon);
                vh.tv_exp = convertView.findViewById(R.id.tv_exp);
                vh.tv_status = convertView.findViewById(R.id.tv_status);
                vh.tv_daily_status = convertView.findViewById(R.id.tv_daily_status);

                vh.iv_arrow = convertView.findViewById(R.id.iv_arrow);

                vh.rl_status = convertView.findViewById(R.id.rl_status);

                convertView.setTag(vh);
            }
            else
            {
                vh = (ViewHolder) convertView.getTag();
            }

            final TaskInfo info = getItem(position);

            vh.tv_title.setText(info.title);

            ImageManager.display(vh.iv_icon, info.symbol_img);

            // Coin is parsed as a double. "5" shows "5竞豆" and "0" hides the view, while
            // non-numeric text is shown as-is with the suffix and keeps whatever visibility the
            // row had before.
            if (!TextUtils.isEmpty(info.coin)) {
                try {
                    if (Double.parseDouble(info.coin) > 0) {
                        vh.tv_score.setText(info.coin + "竞豆");
                        vh.tv_score.setVisibility(View.VISIBLE);
                    } else {
                        vh.tv_score.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    vh.tv_score.setText(info.coin + "竞豆");
                }
            } else {
                vh.tv_score.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(info.experience)) {
                // Unlike coin, experience is parsed as an integer, and a positive value such as
                // "20" shows "20经验".
                if (Integer.parseInt(info.experience) > 0) {
                    vh.tv_exp.setVisibility(View.VISIBLE);
                    vh.tv_exp.setText(info.experience + "经验");
                } else {
                    vh.tv_exp.setVisibility(View.GONE);
                }
            } else {
                vh.tv_exp.setVisibility(View.GONE);
            }

            // The counter appears only for tasks that need more than one completion: all_num "3"
            // with now_num "1" shows "1/3", and all_num "1" hides it.
            if (!TextUtils.isEmpty(info.all_num)
                    && !TextUtils.isEmpty(info.now_num)
                    && Integer.parseInt(info.all_num) > 1) {
                vh.tv_daily_status.setVisibility(View.VISIBLE);
                vh.tv_daily_status.setText(info.now_num + "/" + info.all_num);
            } else {
                vh.tv_daily_status.setVisibility(View.GONE);
            }

            // Runs after the reward bindings above and overrides them: the exchange row shows the
            // user's level and convertible points from mScore, and adds the ratio line to its
            // title.
            if (!TextUtils.isEmpty(info.target)
                    && info.target.equals("CHANGE")) {
                vh.tv_exp.setVisibility(View.VISIBLE);
                vh.tv_score.setVisibility(View.VISIBLE);

                vh.tv_exp.setText(mScore.level + "级兑换");
                vh.tv_score.setText(mScore.can_change_score + "积分");

                vh.tv_title.setText(info.title + "比例" + "\n500:1");

            }

            // The first-blood row replaces the experience text with a fixed label and hides the
            // coin text.
            if (!TextUtils.isEmpty(info.target)
                    && info.target.equals("FIRSTBLOOD")) {
                vh.tv_exp.setVisibility(View.VISIBLE);
                vh.tv_score.setVisibility(View.GONE);

                vh.tv_exp.setText("一滴血");

            }

            int status = info.status;
            // A done row has its arrow and counter hidden even if they were set above. For
            // LOTTERY, setOnClickListener makes the row clickable again after setClickable(false),
            // so a finished lottery task still opens the lottery.
            if (status == 1)
            {
                vh.rl_status.setClickable(false);
                vh.tv_daily_status.setVisibility(View.GONE);
                vh.iv_arrow.setVisibility(View.GONE);
                vh.tv_status.setText("已完成");
                vh.tv_status.setTextColor(Color.parseColor("#999999"));
                //可以继续去抽奖
                if("LOTTERY".equals(info.target)){
                    vh.rl_status.setOnClickListener(new OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(act, ActivityLottery.class);
                            intent.putExtra("url", "https://mobile.app.example/v2/index.php?m=Lottery&a=showLottery");
                            startActivity(intent);
                        }
                    });
                }
            }
            else if (status == 0)
            {
                // Unfinished rows get a fresh listener on every bind, replacing any listener left
                // on a recycled view.
                vh.rl_status.setClickable(true);
                vh.iv_arrow.setVisibility(View.VISIBLE);
                vh.tv_status.setText("未完成");
                vh.tv_status.setTextColor(Color.parseColor("#f34b41"));

                // 点击事件
                vh.rl_status.setOnClickListener(new OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {

                        // Reads the item again at tap time, so a status change made after binding
                        // is not reflected until the list is redrawn.
                        TaskInfo info = getItem(position);
                        String target = info.target;

                        // The targets are checked with separate ifs, but since the strings are
                        // distinct at most one branch runs for any task.
                        if (!TextUtils.isEmpty(target)) {

                            if ("SIGN".equals(target))
                            {
                                getQiandao(position);
                            }

                            if ("FIRSTBLOOD".equals(target))
                            {
                                getBlood(position);
                            }

                            if ("ARTICLE".equals(target))
                            {
                                // ARTICLE posts a switch to tab 0 and GAME a switch to tab 1; each
                                // then finishes the host so that the screen receiving the event is
                                // shown.
                                EventBus.getDefault().post(new SwitchTabEvent(0));
                                act.finish();
                            }

                            if ("GAME".equals(target))
                            {
                                EventBus.getDefault().post(new SwitchTabEvent(1));
                                act.finish();
                            }

                            if ("TOPIC".equals(target))
                            {
                                act.finish();
                            }

                            if ("LOTTERY".equals(target)) {
                                Intent intent = new Intent(act,ActivityLottery.class);
                                intent.putExtra("url","https://mobile.app.example/v2/index.php?m=Lottery&a=showLottery");
                                // Unlike PROPS, the lottery keeps the host open, and onResume
                                // reloads the list when the user comes back.
                                startActivityForResult(intent,0);
                            }

                            if ("PROPS".equals(target)) {
                                Intent intent = new Intent(act,MyPropActivity.class);
                                // The extra "buy" set to "1" goes to MyPropActivity, and the host
                                // is then finished.
                                intent.putExtra("buy","1");
                                startActivity(intent);
                                act.finish();
                            }

                            if ("CHANGE".equals(target))
                            {
                                // Exchange needs at least one convertible point: with
                                // user_change_score 0 the user gets a toast and no request is
                                // sent.
                                if (mScore.user_change_score < 1) {
                                    ToastShow.show("暂无积分可换");
                                    return;
                                }
                                changeCoin(position);
                            }
                        }

                    }

                });
            }

            return convertView;
        }
    }

    /**
     * Posts only the user id, without a signed code. On status 1 it marks the row done, shows a
     * dialog, increments finish_num and refreshes the progress line in place; any other status or
     * a failure shows a toast.
     */
    private void getBlood(final int position) {
        RequestParams rp = new RequestParams();
        rp.put("uid", ESportApp.user_id);

        AsyncHttpUtils.getIntance().post("https://mobile.app.example/v2/index.php?m=DayTask&a=getFirstBlood", rp, new AsyncHttpResponseHandler()
        {

            @Override
            public void onSuccess(String content)
            {
                super.onSuccess(content);
                try
                {
                    JSONObject object = new JSONObject(content);

                    int status = object.optInt("status");
                    if (status == 1) {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 刷新任务
                                data.get(position).status = 1;

                                DialogUtils.getInstance().showTaskDialog(act, "成功领取一血", null);
                                mScore.finish_num++;
                                adapter.notifyDataSetChanged();
                                setTaskState();

                            }
                        });
                    } else {
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastShow.show("领取失败");
                            }
                        });
                    }
                }
                catch (JSONException e)
                {

                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastShow.show("领取失败");
            }
        });
    }

    /**
     * Caches each row's subviews so they are looked up once per inflated row and not on every
     * bind.
     */
    class ViewHolder
    {
        TextView tv_score, tv_title;

        TextView tv_daily_status;

        ImageView iv_icon;

        TextView tv_exp;

        TextView tv_status;

        ImageView iv_arrow;

        RelativeLayout rl_status;
    }
}
