/*
 * Runs a live match commentary room: a header with team logos, score, host avatar and like count
 * from one info request, and a chat list filled from paged text requests. onCreate reads gid and
 * team names from the Intent, stores gid in ESportApp, fires the info and text requests and starts
 * two timers: a 15-second poll for the newest messages and a ten-minute header refresh.
 * ESportApp.isTimer picks which request getTextInfo sends, and textLists is the one list shared by
 * both requests, locally posted lines and the adapter. A LiveRoomMsg on EventBus adds the user's
 * own line and starts a countdown on the send button.
 */
package com.evmefen.esports.activity.contest;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.message.PushAgent;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.activity.user.account.ImgGalleryScale;
import com.evmefen.esports.activity.user.account.LoginActivity;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.LiveRoomInfo;
import com.evmefen.esports.domain.LiveRoomText;
import com.evmefen.esports.event.LiveRoomMsg;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.ui.dialog.CommentDialogNew;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.utils.UserEncrypt;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLiveRoom extends BaseActivity implements View.OnClickListener {
    /**
     * Delay in milliseconds between polls. getTextInfo reposts runnable with this delay on every
     * call, so a poll fires 15 s after the latest text request of any kind, not on a fixed clock.
     */
    private static int TIME = 15000;
    @BindView(R.id.progressBar)
    ProgressBar pb;
    @BindView(R.id.iv_barrage)
    ImageView barrage;
    @BindView(R.id.iv_zan)
    ImageView iv_zan;
    @BindView(R.id.civ_zbman)
    CircleImageView civ_zb;
    @BindView(R.id.tv_zan)
    TextView zan;
    @BindView(R.id.team_1)
    ImageView team1;
    @BindView(R.id.team_2)
    ImageView team2;
    @BindView(R.id.score_num)
    TextView tvScore;
    @BindView(R.id.tv_zbman)
    TextView tv_name;
    @BindView(R.id.team1_text)
    TextView team1_text;
    @BindView(R.id.team2_text)
    TextView team2_text;

    int mScreenWidth;
    int mScreenHeight;
    /**
     * Page number for the paged request. It starts at 1, goes up by one on each scroll to the
     * bottom, and is reset to 1 by the barrage toggle and in onDestroy.
     */
    int page = 1;
    /**
     * size and the three colour fields take font_size, r, g and b from each successful info
     * response.
     */
    int size = 0;
    int red = 0;
    int green = 0;
    int blue = 0;
    /**
     * Flips on every barrage click. While true, the click sets ESportApp.mode to "0"; while false,
     * it sets it to "1".
     */
    boolean isBarrage = true;

    //列表是否已滚动到底部
    boolean idle = false;
    MyAdapter adapter;
    LiveRoomInfo lInfo;
    LiveRoomText lText;
    RelativeLayout top_view;
    String gid, name1, name2;
    ListView mListView;
    MyHandler mMyHandler;
    Button btnSend;
    CommentDialogNew commentDialog;
    /**
     * Newest-first message list. It is null until the first successful text response or a barrage
     * reset; requests either replace it or merge into it, and addData inserts at index 0.
     */
    List<LiveRoomText.TextList> textLists;

    /**
     * Seconds left on the send-button countdown, reset by sendMsg and decremented by MyHandler.
     */
    int mSecond = 15;

    /**
     * DIALOG_NEWS is the showDialog id, and the MSG_ codes are Handler message types. They share
     * the value 0 without conflict because they are used in separate channels.
     */
    static final int DIALOG_NEWS = 0;
    static final int MSG_SECOND = 0;
    static final int MSG_DONE = 1;

    /**
     * 10 * 60 * 1000 = 600000 ms, the header refresh period used by initRunnable.
     */
    int initTime = 10 * 60 * 1000;
    /**
     * Counts initInfo calls. Only a non-1 status on the first call closes the room; later
     * refreshes with a bad status leave it open.
     */
    int initCount = 0;
    String head_img1 = null;   //Intent 传入的顶部背景图地址

    String gameType = "20";

    @Override
    protected int getContentView() {
        return R.layout.activity_live_room;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        top_view = findViewById(R.id.top_view);
        head_img1 = getIntent().getStringExtra("saishitopimg");

        EventBus.getDefault().register(this);
        // With no saishitopimg extra the default header is used. Otherwise the file named by the
        // last URL segment is decoded from the local download folder, e.g. ".../img/top.jpg" reads
        // "top.jpg". A null decode, such as a missing file, keeps the layout's background.
        if (TextUtils.isEmpty(head_img1)) {
            top_view.setBackgroundResource(R.drawable.head_top_lol1);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(
                    ImageManager.LOCAL_DOWNLOAD_IMAGE_PATH + head_img1.substring(head_img1.lastIndexOf("/") + 1).trim());
            if (bitmap != null) {
                top_view.setBackground(new BitmapDrawable(bitmap));
            }

        }

        mListView = findViewById(R.id.lv_zbj);
        btnSend = findViewById(R.id.command_static_bg);
        mMyHandler = new MyHandler(this);

        PushAgent.getInstance(this).onAppStart();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        name1 = intent.getStringExtra("name1");
        name2 = intent.getStringExtra("name2");

        team1_text.setText(name1);
        team2_text.setText(name2);

        // Requests and runnables read ESportApp.gid rather than the field, so the global must be
        // set before they run. isInLiveRoom stays true until onDestroy.
        ESportApp.gid = gid;
        ESportApp.isInLiveRoom = true;
        initInfo(ESportApp.gid);

        // The first text request follows whatever ESportApp.isTimer currently holds. getTextInfo
        // already queues runnable, so this postDelayed adds a second copy. When the first copy
        // runs, it calls getTextInfo, whose removeCallbacks drops the other.
        getTextInfo(ESportApp.gid, ESportApp.user_id, ESportApp.mode);
        handler.postDelayed(runnable, TIME);
        initHandler.postDelayed(initRunnable, initTime);

        //列表滑动判断
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            //当不滚动时
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 判断是否滚动到底部
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // idle comes from onScroll. When scrolling stops at the bottom, the next page
                    // is requested in paged mode (isTimer false), so the response is appended.
                    if (idle) {
                        //加载更多功能的代码
                        page += 1;
                        ESportApp.isTimer = false;
                        getTextInfo(ESportApp.gid, ESportApp.user_id, ESportApp.mode);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True once the last visible row reaches the second-to-last item. For example,
                // total 20, first 12, visible 7 gives 19 >= 19, which is true. An empty list is
                // never idle.
                idle = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount -
                        1);
            }
        });

    }

    private void initInfo(String gid) {
        // Incremented before the request, so the first response sees 1.
        initCount++;
        String url = "https://mobile.esportsapp.example/v2/index.php?m=LiveRoom&a=info";
        RequestParams params = new RequestParams();
        params.put("gid", gid);
        AsyncHttpUtils.getIntance().get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MyLog.e("mylog-->", "ALiveRoom Info " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    // Status 1 fills the header. For example, vs1_score 2 and vs2_score 1 show "2
                    // : 1". zan gets the like text, which the like button later parses as an
                    // integer.
                    if (status == 1) {
                        lInfo = GsonUtil.json2Bean(response, LiveRoomInfo.class);
                        LiveRoomInfo.LInfo info = lInfo.info;

                        size = info.font_size;
                        red = info.r;
                        green = info.g;
                        blue = info.b;

                        String score = info.vs1_score + " : " + info.vs2_score;
                        ImageManager.display(team1, info.vs1);
                        ImageManager.display(team2, info.vs2);
                        ImageManager.display(civ_zb, info.avatar);
                        tvScore.setText(score);
                        tv_name.setText(info.name);
                        zan.setText(info.like);
                    } else {
                        // A failed first lookup pauses 500 ms on the calling thread, closes the
                        // screen, stops the ten-minute refresh and tells the user the room is not
                        // open yet.
                        if (initCount <= 1) {
                            SystemClock.sleep(500);
                            finish();
                            initHandler.removeCallbacks(initRunnable);
                            ToastShow.show("直播间尚未开启!");
                        }
                    }
                    // Runs for either status once the JSON parses. A parse exception goes to the
                    // catch and leaves the bar showing; onFailure hides it as well.
                    pb.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                pb.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe
    public void handleLiveRoomMsg(LiveRoomMsg liveRoomMsg) {
        addData(liveRoomMsg.getContent());
        sendMsg();
    }

    public void getTextInfo(String gid, String uid, String mode) {
        // Removes and re-adds the poll on every call, so manual, paged and timed requests all
        // restart the 15 s wait.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, TIME);

        String url;
        RequestParams params = new RequestParams();
        // There are two request shapes. A timed poll asks for page 1 with 100 items, type=1 and a
        // time value from UserEncrypt.getTime(). Any other call asks for the current page with 20
        // items.
        if (ESportApp.isTimer) {
            url = "https://mobile.esportsapp.example/v2/index.php?m=LiveRoom&a=getText&page=1&page_size=100&type=1";
            String time = UserEncrypt.getTime();
            params.put("gid", gid);
            params.put("uid", uid);
            params.put("mode", mode);
            params.put("time", time);
        } else {
            url = "https://mobile.esportsapp.example/v2/index.php?m=LiveRoom&a=getText";
            params.put("gid", gid);
            params.put("uid", uid);
            params.put("mode", mode);
            params.put("page", page + "");
            params.put("page_size", "20");
        }

        AsyncHttpUtils.getIntance().get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MyLog.e("mylog-->", "ALiveRoom Text " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        lText = GsonUtil.json2Bean(response, LiveRoomText.class);
                        // Paged results are appended after the loaded items. Poll results are
                        // inserted as a block at index 0 in server order. If textLists is null,
                        // either kind simply becomes the list.
                        if (!ESportApp.isTimer) {
                            if (textLists == null) {
                                textLists = lText.text_list;
                            } else {
                                textLists.addAll(lText.text_list);
                            }
                        } else {
                            if (textLists == null) {
                                textLists = lText.text_list;
                            } else {
                                textLists.addAll(0, lText.text_list);
                            }
                        }

                        // The adapter is created on the first data that arrives and refreshed
                        // after that. addData follows the same rule.
                        if (adapter == null) {
                            adapter = new MyAdapter();
                            mListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastShow.show("服务器忙，请稍后重试!");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                ToastShow.show("服务器忙，请稍后重试!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bisai_back:
                onBackPressed();
                break;
            case R.id.command_static_bg:
                // Guests get a toast and the login screen with CLEAR_TOP. Logged-in users open the
                // managed dialog; Activity calls onCreateDialog only the first time for this id
                // and reuses that dialog afterwards.
                if (!ESportApp.login) {
                    Toast.makeText(this, R.string.toast_login_first, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    showDialog(DIALOG_NEWS);
                }
                break;
            case R.id.iv_zan:
                zan(true);
                break;
            // Either direction switches mode, clears the list and page, and requests page 1 in
            // paged mode. Because textLists is null, the response replaces the list instead of
            // merging.
            case R.id.iv_barrage:
                if (isBarrage) {
                    barrage.setBackgroundResource(R.drawable.guanbidanmu);
                    ESportApp.mode = "0";
                    ESportApp.isTimer = false;
                    textLists = null;
                    page = 1;
                    getTextInfo(ESportApp.gid, ESportApp.user_id, ESportApp.mode);
                } else {
                    barrage.setBackgroundResource(R.drawable.dakaidanmu);
                    ESportApp.mode = "1";
                    ESportApp.isTimer = false;
                    textLists = null;
                    page = 1;
                    getTextInfo(ESportApp.gid, ESportApp.user_id, ESportApp.mode);
                }
                isBarrage = !isBarrage;
                break;

            case R.id.btn_share:
                CommonUtils.shareApp(this, "我正在星火客户端参和大家交流，快来加入吧！");
                break;
        }
    }

    /**
     * Bumps the displayed count without waiting for the server. For example, "41" becomes "42".
     * The request passes a null handler, so its result is ignored. With isLike false, only gid
     * would be sent.
     */
    private void zan(boolean isLike) {
        String url = "https://mobile.esportsapp.example/v2/index.php?m=LiveRoom&a=action";
        RequestParams params = new RequestParams();
        params.put("gid", ESportApp.gid);
        if (isLike) {
            params.put("action", "like");
            int like = Integer.parseInt(zan.getText().toString());
            like += 1;
            zan.setText(like + "");
        }
        AsyncHttpUtils.getIntance().get(url, params, null);
    }

    Handler handler = new Handler();
    /**
     * Sets isTimer before calling getTextInfo so the poll uses the newest-100 request. getTextInfo
     * reposts this runnable itself, which keeps the 15 s chain going.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            try {
                ESportApp.isTimer = true;
                getTextInfo(ESportApp.gid, ESportApp.user_id, ESportApp.mode);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    Handler initHandler = new Handler();
    /**
     * Reposts itself before refreshing, so the ten-minute chain continues until onDestroy or a
     * failed first lookup removes it.
     */
    Runnable initRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                initHandler.postDelayed(this, initTime);
                initInfo(ESportApp.gid);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        commentDialog = new CommentDialogNew(this);
        return commentDialog;
    }

    /**
     * Builds a message from the current user's global profile. If the avatar is empty, it is
     * loaded once from the "openicon" preference and cached back into ESportApp.avatar.
     */
    public void addData(String str) {

        LiveRoomText.TextList text = new LiveRoomText.TextList();
        if (TextUtils.isEmpty(ESportApp.avatar)) {
            ESportApp.avatar = ESportApp.sp.getString("openicon","");
        }
        text.avatar = ESportApp.avatar;
        text.uid = ESportApp.user_id;

        text.nick_name = ESportApp.NickName;
        text.content = str;
        // Before any list exists, the local line is not inserted; a fetch is started instead, so
        // the line appears only if the server returns it.
        if (textLists == null) {
            getTextInfo(ESportApp.gid, ESportApp.user_id, ESportApp.mode);
        } else {
            textLists.add(0, text);
        }

        if (adapter == null) {
            adapter = new MyAdapter();
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    // ---------------------------------------------------自定义适配器----------------------------------------------
    class MyAdapter extends BaseAdapter {
        /**
         * One holder field shared across getView calls; each call reassigns it before binding.
         */
        ViewHolder vh = null;

        @Override
        public int getCount() {
            // Returns 0 for both a null and an empty list.
            return ((textLists != null) && (textLists.size() > 0)) ? textLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Own uid maps to 1, other positive uids to 2, and negative uids to 0, which is the host
         * layout. The own check comes first. For example, with user_id "57", "57" gives 1, "12"
         * gives 2 and "-3" gives 0. An empty uid or "0" gets IGNORE_ITEM_VIEW_TYPE.
         */
        @Override
        public int getItemViewType(int position) {
            if (textLists != null) {
                String uidText = textLists.get(position).uid;
                if (!TextUtils.isEmpty(uidText)) {
                    int uid = Integer.parseInt(uidText);
                    if (uidText.equals(ESportApp.user_id)) {
                        return 1;
                    } else if (uid > 0) {
                        return 2;
                    } else if (uid < 0) {
                        return 0;
                    }
                }
            }
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public int getViewTypeCount() {
            // Covers types 0, 1 and 2. IGNORE_ITEM_VIEW_TYPE is negative and is not counted.
            return 3;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);
            switch (type) {
                // Unclassified rows get a fresh empty centered TextView. It returns early,
                // skipping the avatar and content binding at the end.
                case IGNORE_ITEM_VIEW_TYPE:
                    TextView textView = new TextView(ActivityLiveRoom.this);
                    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    textView.setLayoutParams(layoutParams);
                    textView.setGravity(Gravity.CENTER);
                    return textView;
                // Host rows show an image when width, height and content are all set. The image is
                // scaled 3x on screens wider than 800 px and 2x otherwise. For example, 120x80 on
                // a 1080-px screen becomes 360x240.
                case 0:
                    if (convertView == null) {
                        convertView = View.inflate(ActivityLiveRoom.this, R.layout.item_zbj_zb, null);
                        vh = initView(convertView, vh);
                    } else {
                        vh = (ViewHolder) convertView.getTag();
                    }
                    // Looked up on every bind because initView fills only civ, tv_name and
                    // tv_content.
                    vh.iv = convertView.findViewById(R.id.iv);
                    final String content = textLists.get(position).content;
                    String sWidth = textLists.get(position).width;
                    String sHeight = textLists.get(position).height;
                    if (!TextUtils.isEmpty(sWidth) && !TextUtils.isEmpty(sHeight) && !TextUtils.isEmpty(content)) {
                        final int width = Integer.parseInt(sWidth);
                        final int height = Integer.parseInt(sHeight);
                        if (mScreenWidth > 800) {
                            vh.iv.getLayoutParams().width = width * 3;
                            vh.iv.getLayoutParams().height = height * 3;
                        } else {
                            vh.iv.getLayoutParams().width = width * 2;
                            vh.iv.getLayoutParams().height = height * 2;
                        }
                        ImageManager.display(vh.iv, content);
                        vh.iv.setVisibility(View.VISIBLE);
                        vh.tv_content.setVisibility(View.GONE);
                        vh.iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The gallery gets a one-item array, with the starting position
                                // passed as the string "0".
                                String[] imgs = {content};
                                Intent intent = new Intent(ActivityLiveRoom.this,
                                        ImgGalleryScale.class);
                                intent.putExtra("position", "0");
                                Bundle bundle = new Bundle();
                                bundle.putStringArray("imgs", imgs);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } else {
                        vh.iv.setVisibility(View.GONE);
                        vh.tv_content.setVisibility(View.VISIBLE);
                    }
                    // Host rows always carry this fixed label in white on an amber background,
                    // whatever nick_name holds.
                    vh.tv_name.setText("直播员");
                    vh.tv_name.setTextColor(Color.WHITE);
                    vh.tv_name.setBackgroundColor(0xFFFFB302);
                    break;
                case 1:
                    if (convertView == null) {
                        convertView = View.inflate(ActivityLiveRoom.this, R.layout.item_zbj_me, null);
                        vh = initView(convertView, vh);
                    } else {
                        vh = (ViewHolder) convertView.getTag();
                    }
                    vh.tv_name.setText(textLists.get(position).nick_name);
                    break;

                case 2:
                    if (convertView == null) {
                        convertView = View.inflate(ActivityLiveRoom.this, R.layout.item_zbj_other, null);
                        vh = initView(convertView, vh);
                    } else {
                        vh = (ViewHolder) convertView.getTag();
                    }
                    vh.tv_name.setText(textLists.get(position).nick_name);
                    break;
            }

            // Shared binding for types 0 to 2. Image rows also get their URL as text, but
            // tv_content is hidden for them.
            ImageManager.display(vh.civ, textLists.get(position).avatar);
            vh.tv_content.setText(textLists.get(position).content);
            return convertView;
        }

        /**
         * The passed holder is replaced with a new one. Storing it as the view's tag lets recycled
         * rows fetch it in getView.
         */
        private ViewHolder initView(View convertView, ViewHolder vh) {

            vh = new ViewHolder();

            vh.civ = convertView.findViewById(R.id.civ);
            vh.tv_name = convertView.findViewById(R.id.tv_name);
            vh.tv_content = convertView.findViewById(R.id.tv_content);

            convertView.setTag(vh);
            return vh;
        }

    }

    // 自定义的ViewHolder
    static class ViewHolder {
        CircleImageView civ;
        TextView tv_name;
        TextView tv_content;

        /**
         * Filled only for host rows, in getView.
         */
        ImageView iv;
    }

    @Override
    protected void onDestroy() {
        // Resets the globals so other screens see that the room is closed and the next entry
        // starts in paged mode.
        ESportApp.isInLiveRoom = false;
        ESportApp.isTimer = false;
        if (adapter != null) {
            adapter = null;
        }
        if (textLists != null) {
            // Empties the shared list. The same list object may be the one taken from a response.
            textLists.clear();
        }
        page = 1;
        // Both timers are removed so no poll or header refresh runs after the screen is gone.
        handler.removeCallbacks(runnable);
        initHandler.removeCallbacks(initRunnable);
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 必须反注册哟
    }

    // -------------------------------------------发送数据后把Button文字设成倒计时--------------------------------

    public void sendMsg() {
        // Restarts at 15 and sends the first tick immediately.
        mSecond = 15;
        mMyHandler.sendEmptyMessage(MSG_SECOND);
    }

    class MyHandler extends Handler {
        ActivityLiveRoom mActivity;

        MyHandler(ActivityLiveRoom activity) {
            mActivity = new WeakReference<>(activity).get();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SECOND:
                    // Shows the value, then decrements it. The button shows 15, 14 … 1, and after
                    // "1" mSecond reaches 0, so MSG_DONE follows at once. That is about 14 s after
                    // the first tick.
                    btnSend.setText(mActivity.getString(R.string.label_send_barrage, mSecond-- + ""));
                    btnSend.setEnabled(false);
                    if (mSecond > 0) {
                        sendEmptyMessageDelayed(MSG_SECOND, 1000);
                    } else
                        sendEmptyMessage(MSG_DONE);
                    break;
                case MSG_DONE:
                    // Restores the default label and re-enables sending.
                    btnSend.setText("和大家交流");
                    btnSend.setEnabled(true);
                    break;
            }
        }
    }
}
