/*
 * Shows one contest, chosen by the "id" intent extra, and keeps its views in step with several
 * JSON endpoints. onCreate builds the four tabs and starts two requests: one for support counts
 * and one for contest detail. The detail response fills the header and builds one radio button per
 * game. It then loads ban/pick data and the text feed for game 0. Picking another game reloads
 * both for that index. The tabs swap a shared content area between process, guess, video and live
 * lists, and curNav picks the empty-state text. Support clicks are counted locally, and only the
 * gain over the fetched counts is posted on back press.
 */
package com.evmefen.esports.ui.activity_new;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.badoo.mobile.util.WeakHandler;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.activity.contest.ActivityLiveRoom;
import com.evmefen.esports.adapter.BaseRecycleAdapter;
import com.evmefen.esports.adapter.BaseViewHolder;
import com.evmefen.esports.adapter.contest.ContestGuessAdapter;
import com.evmefen.esports.adapter.contest.ContestProcessAdapter;
import com.evmefen.esports.adapter.contest.ContestVideoAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.database.DatabaseUtils;
import com.evmefen.esports.domain.CommonNavData;
import com.evmefen.esports.domain.contest.BanPickImgData;
import com.evmefen.esports.domain.contest.ContestBanPickData;
import com.evmefen.esports.domain.contest.ContestDetailData;
import com.evmefen.esports.domain.contest.ContestSupportData;
import com.evmefen.esports.domain.contest.ContestTextData;
import com.evmefen.esports.domain.contest.ContestVideoData;
import com.evmefen.esports.event.ContestListEvent;
import com.evmefen.esports.event.LoginSuccessEvent;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.CommonUtils2;
import com.evmefen.esports.utils.Constant;
import com.evmefen.esports.utils.ContestUtils;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.view.AutoListView;
import com.evmefen.esports.view.NoSlideSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A single onClick serves every clickable view here and dispatches on the view id, so each new
 * button needs a case in that switch.
 */
public class SaishiDetail extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate. It is put into every request URL and is the key for the local
     * subscription record in DatabaseUtils.
     */
    String gameId;
    /**
     * Index of the selected tab, 0 to 3. Its default of 0 matches the first nav item, which starts
     * selected.
     */
    int curNav;
    List<CommonNavData> navList = new ArrayList<>();
    /**
     * One entry per game of the contest. setDetailView replaces the whole reference, so its size
     * equals allGameNum and its indices match curGameNum and the radio button tags.
     */
    List<ContestDetailData.ContestDetailDataBean.DetailBean> contestDetailList = new ArrayList<>();
    /**
     * Filled on the first visit to the video tab. While it is non-empty, later visits reuse it
     * with no new request.
     */
    List<ContestVideoData.DataBean.GameVideoBean> videoList = new ArrayList<>();
    /**
     * Filled on the first visit to the live tab. While it is non-empty, later visits reuse it
     * without fetching again.
     */
    List<ContestVideoData.DataBean.GameVideoBean> liveList = new ArrayList<>();

    @BindView(R.id.line_porcess)
    View lineProcess;
    @BindView(R.id.rv_contest_nav)
    RecyclerView rvNav;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.lv_contest_content)
    AutoListView lvContent;
    @BindView(R.id.ll_process)
    LinearLayout llProcess;
    @BindView(R.id.rg_game_num)
    RadioGroup rgGameNum;
    @BindView(R.id.tv_no_process)
    TextView tvNoProcess;
    @BindView(R.id.lv_txt_live)
    AutoListView lvTxtLive;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_left_team)
    ImageView ivLeftTeam;
    @BindView(R.id.iv_right_team)
    ImageView ivRightTeam;
    @BindView(R.id.tv_left_team)
    TextView tvLeftTeam;
    @BindView(R.id.tv_right_team)
    TextView tvRightTeam;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.btn_subscribe)
    Button btnSubscribe;
    @BindView(R.id.ll_left_ban)
    LinearLayout llLeftBan;
    @BindView(R.id.ll_left_pick)
    LinearLayout llLeftPick;
    @BindView(R.id.ll_right_ban)
    LinearLayout llRightBan;
    @BindView(R.id.ll_right_pick)
    LinearLayout llRightPick;
    @BindView(R.id.btn_to_live)
    Button btnToLive;
    @BindView(R.id.rl_bp)
    RelativeLayout rlBp;
    @BindView(R.id.iv_live_avatar)
    ImageView ivLiveAvatar;
    @BindView(R.id.tv_liv_name)
    TextView tvLivName;
    @BindView(R.id.rl_live)
    RelativeLayout rlLive;
    /**
     * Status codes are compared as strings with gameBean.getStatus() in setDetailView's switch.
     * Any other value matches no case.
     */
    public static final String GAMENOTSTARTED = "1";
    public static final String GAMEINPROGRESS = "2";
    public static final String GAMECLOSED = "3";

    @Override
    protected int getContentView() {
        return R.layout.saishi_detail;
    }

    /**
     * Interval between text feed refreshes in milliseconds: 3 * 60 * 1000 = 180000, which is three
     * minutes.
     */
    public int updateTime = 3 * 60 * 1000;
    @BindView(R.id.tv_left_support)
    TextView tvLeftSupport;
    @BindView(R.id.tv_right_support)
    TextView tvRightSupport;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.rl_net_error)
    RelativeLayout rlNetError;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bound views, starting with btnSubscribe, are used right after this call, so they
        // must already be bound when it returns.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Every request below builds its URL from gameId, so it has to be read before any of them
        // start.
        gameId = intent.getStringExtra("id");
        btnSubscribe.setOnClickListener(this);
        setDetailNavView();
        // Support and detail requests run independently and may finish in either order. They write
        // to different views, so neither waits for the other.
        getSupportData();
        getContestDetailData();
        // Lets onLogin receive LoginSuccessEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Held in a field because the row click listener inside the adapter calls notifyDataSetChanged
     * on it to repaint the highlight.
     */
    BaseRecycleAdapter navAdapter;

    /**
     * Each message fetches the text feed for curGameNum and then re-posts itself, so once started
     * the refresh repeats every updateTime. It stops only when removeCallbacksAndMessages(null)
     * clears the queue in resetContentViewState or onDestroy.
     */
    WeakHandler txtLiveHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getContestTxtLiveData(curGameNum);
            // Re-posting after each fetch keeps the refresh going at a fixed updateTime gap,
            // measured from when this message ran.
            txtLiveHandler.sendEmptyMessageDelayed(0, updateTime);
            // Returning false tells the Handler that this callback did not fully handle the
            // message.
            return false;
        }
    });

    /**
     * The order of navList must match the position cases in the click switch and in
     * setNoContentViewShow: 0 process, 1 guess, 2 video, 3 live.
     */
    private void setDetailNavView() {
        // The first item starts selected, which matches curNav's default of 0.
        navList.add(new CommonNavData("进程", true));
        navList.add(new CommonNavData("竞猜", false));
        navList.add(new CommonNavData("视频", false));
        navList.add(new CommonNavData("直播", false));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvNav.setLayoutManager(layoutManager);
        // bindData runs for each nav row as it is bound. It restyles the row from isSelected and
        // attaches a click listener that captures the row's position.
        navAdapter = new BaseRecycleAdapter(this, navList) {
            @Override
            public int getItemLayoutId(int layoutID) {
                return R.layout.item_saishi_detail_nav;
            }

            @Override
            public void bindData(BaseViewHolder holder, final int position, Object item) {
                final CommonNavData data = (CommonNavData) item;
                TextView tv = holder.getTextView(R.id.tv);
                RelativeLayout rl = holder.getView(R.id.rl);
                tv.setText(data.name);
                // The selected tab gets red text and the line background. The others get grey text
                // and a transparent background.
                if (data.isSelected) {
                    tv.setTextColor(Color.parseColor("#f54e56"));
                    tv.setBackgroundResource(R.drawable.bg_line_red);
                } else {
                    tv.setTextColor(Color.parseColor("#666666"));
                    tv.setBackgroundColor(Color.TRANSPARENT);
                }
                // Each tab takes an equal share of the screen width in pixels. For example, 1080 /
                // 4 = 270. Integer division drops any remainder, so 1082 / 4 is also 270.
                rl.getLayoutParams().width = Constant.Config.DISPLAY_WIDTH / navList.size();
                holder.setClickListener(R.id.rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every item is rewritten, so exactly one tab stays selected after the
                        // click.
                        for (int i = 0; i < navList.size(); i++) {
                            if (position == i) {
                                navList.get(i).isSelected = true;
                            } else {
                                navList.get(i).isSelected = false;
                            }
                        }
                        // curNav also picks the empty-state text shown by setNoContentViewShow,
                        // so it must be set before any branch below can call that.
                        curNav = position;
                        navAdapter.notifyDataSetChanged();
                        // Tabs 1 to 3 each start with resetContentViewState. Tab 0 instead
                        // restores the process area and white background directly.
                        switch (position) {
                            case 0:
                                llProcess.setVisibility(View.VISIBLE);
                                lvContent.setVisibility(View.GONE);
                                flContent.setBackgroundColor(Color.parseColor("#ffffff"));
                                // An empty list means either the detail has not loaded or the
                                // contest has no games. In both cases the ban/pick and text views
                                // are hidden and the empty text is shown.
                                if (contestDetailList.size() > 0) {
                                    if (allGameNum > 0) {
                                        getBanPickData(curGameNum);
                                    }
                                    // Restarts the periodic text refresh, which
                                    // resetContentViewState cleared when another tab was opened.
                                    txtLiveHandler.sendEmptyMessageDelayed(0, updateTime);
                                } else {
                                    hideProcessView();
                                    lineProcess.setVisibility(View.GONE);
                                }
                                break;
                            case 1:
                                setGuessView();
                                break;
                            case 2:
                                setVideoView();
                                break;
                            case 3:
                                setLiveView();
                                break;
                        }
                    }
                });
            }
        };
        rvNav.setAdapter(navAdapter);
    }

    /**
     * A response with status 1 and data stores each side's count twice. leftSupportCount and
     * rightSupportCount are the live values that clicks increase. vs1_suppor and vs2_suppor keep
     * the fetched base. Only this path sets canUp, so if the request fails or the data is bad, the
     * support buttons do nothing.
     */
    private void getSupportData() {
        AsyncHttpUtils.getIntance().get("https://api.esports.example/v2/live/suppor/" + gameId + ".html", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    ContestSupportData supportData = GsonUtil.json2Bean(content, ContestSupportData.class);
                    if (supportData != null && supportData.getStatus() == 1) {
                        if (supportData.getData() != null) {
                            canUp = true;
                            leftSupportCount = supportData.getData().getVs1_suppor();
                            rightSupportCount = supportData.getData().getVs2_suppor();
                            vs1_suppor = supportData.getData().getVs1_suppor();
                            vs2_suppor = supportData.getData().getVs2_suppor();
                            setSupportView();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setSupportView() {
        // The sum check prevents division by zero. When both counts are 0, the labels and bars
        // keep their layout values.
        if (leftSupportCount + rightSupportCount > 0) {
            tvLeftSupport.setText(leftSupportCount + "次");
            tvRightSupport.setText(rightSupportCount + "次");
            double left = leftSupportCount;
            double right = rightSupportCount;
            // Each side's share of the total. For example, counts 3 and 1 give 0.75 and 0.25.
            double leftShare = left / (left + right);
            double rightShare = right / (left + right);
            // Rounds to two decimals by formatting and parsing back. Locale.US makes the separator
            // a dot, which Float.parseFloat accepts. For example, 2 and 1 give 0.6666…, formatted
            // as "0.67", parsed as 0.67f.
            float leftRatio = Float.parseFloat(String.format(Locale.US, "%.2f", leftShare));
            float rightRatio = Float.parseFloat(String.format(Locale.US, "%.2f", rightShare));
            // The ratios become layout weights, so the two bars share their LinearLayout parent's
            // spare width in proportion to the counts.
            skbLeftSupport.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, leftRatio));
            skbRightSupport.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, rightRatio));
        }
    }


    @BindView(R.id.skb_left_support)
    NoSlideSeekBar skbLeftSupport;
    @BindView(R.id.skb_right_support)
    NoSlideSeekBar skbRightSupport;
    /**
     * Kept after loading because setGuessView and the live-room button read it later without a new
     * request.
     */
    ContestDetailData detailData;

    /**
     * On status 1 the views are filled and the progress overlay is hidden. A bad status, a parse
     * exception or a network failure shows a toast and the error overlay. btn_net_refresh hides
     * that overlay and calls this method again.
     */
    private void getContestDetailData() {
        AsyncHttpUtils.getIntance().get("https://api.esports.example/v2/live/teams/new/" + gameId + ".html", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    detailData = GsonUtil.json2Bean(content, ContestDetailData.class);
                    if (detailData != null && detailData.getStatus() == 1) {
                        setDetailView(detailData);
                        // Runs only if setDetailView returns without throwing. If it throws, the
                        // catch below shows the error overlay instead.
                        rlProgress.setVisibility(View.GONE);
                    } else {
                        ToastShow.show(R.string.data_error);
                        rlNetError.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastShow.show(R.string.data_error);
                    rlNetError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ToastShow.show(R.string.toast_network_error);
                rlNetError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Filled by setDetailView and read by showShare, which falls back to default text when they
     * are empty.
     */
    String shareVs1Name, shareVs2Name;
    String shareContent;
    String shareThumb;
    /**
     * Starts as the app-wide share link. setDetailView replaces it only when the response gives a
     * non-empty share_url.
     */
    String shareUrl = ESportApp.ShareUrl;

    private void setDetailView(ContestDetailData contestDetailData) {
        if (contestDetailData.getData() != null) {
            // Takes the response's list itself. A null detail list makes the size() call below
            // throw, and onSuccess's catch turns that into the error overlay.
            contestDetailList = contestDetailData.getData().getDetail();
            allGameNum = contestDetailList.size();
            initRgGameNumView();
            // initRgGameNumView checks the first button before attaching its listener, so no
            // callback fetches game 0. These two calls do it, and curGameNum is still 0.
            getBanPickData(0);
            getContestTxtLiveData(0);
            ContestDetailData.ContestDetailDataBean data = contestDetailData.getData();
            tvTitle.setText(data.getGname());
            shareContent = data.getGname();
            if (!TextUtils.isEmpty(data.getShare_url())) {
                shareUrl = data.getShare_url();
            }
            if (data.getGame() != null) {
                // Stored for later use by the subscribe button, the video and live tabs, and the
                // live-room extras.
                gameBean = data.getGame();
                if (gameBean.getVs1() != null) {
                    ImageManager.displayCircleImg(ivLeftTeam, gameBean.getVs1().getThumb());
                    tvLeftTeam.setText(gameBean.getVs1().getName());
                    shareVs1Name = gameBean.getVs1().getName();
                    // The share image comes only from the first team's logo.
                    shareThumb = gameBean.getVs1().getThumb();
                }
                if (gameBean.getVs2() != null) {
                    ImageManager.displayCircleImg(ivRightTeam, gameBean.getVs2().getThumb());
                    tvRightTeam.setText(gameBean.getVs2().getName());
                    shareVs2Name = gameBean.getVs2().getName();
                }
                if (gameBean.getScore() != null) {
                    int score1 = gameBean.getScore().getVs1();
                    int score2 = gameBean.getScore().getVs2();
                    // The higher score is shown red and the other grey, and a tie is all grey. The
                    // colon sits inside the first span, so for 2:1 the text "2:" is red and "1" is
                    // grey.
                    if (score1 == score2) {
                        String score = "<font color=\"#333333\">" + score1 + ":" + "</font>" + "<font color=\"#333333\">" + score2 + "</font>";
                        tvScore.setText(Html.fromHtml(score));
                    } else if (score1 > score2) {
                        String score = "<font color=\"#f54e56\">" + score1 + ":" + "</font>" + "<font color=\"#333333\">" + score2 + "</font>";
                        tvScore.setText(Html.fromHtml(score));
                    } else {
                        String score = "<font color=\"#333333\">" + score1 + ":" + "</font>" + "<font color=\"#f54e56\">" + score2 + "</font>";
                        tvScore.setText(Html.fromHtml(score));
                    }
                }
                String startTime = gameBean.getDate_start();
                // Takes two characters before the first colon through two after it. For "x
                // 19:30:00", indexOf(":") is 4 and substring(2, 7) gives "19:30". The guards skip
                // strings with no colon (index -1) or too few characters around it.
                if (!TextUtils.isEmpty(startTime) && startTime.length() > startTime.indexOf(":") + 2 && startTime.indexOf(":") - 2 >= 0) {
                    tvTime.setText(startTime.substring(startTime.indexOf(":") - 2, startTime.indexOf(":") + 3));
                }
                // An empty status, or one that is not 1, 2 or 3, leaves the button and status text
                // as they already are.
                if (!TextUtils.isEmpty(gameBean.getStatus())) {
                    switch (gameBean.getStatus()) {
                        case GAMENOTSTARTED:
                            btnSubscribe.setVisibility(View.VISIBLE);
                            tvStatus.setVisibility(View.GONE);
                            // The button label comes from the local subscription record, so it
                            // reflects this device's choice.
                            if (DatabaseUtils.isContestSub(gameId)) {
                                btnSubscribe.setText("已预约");
                            } else {
                                btnSubscribe.setText("预 约");
                            }
                            break;
                        case GAMEINPROGRESS:
                            btnSubscribe.setVisibility(View.GONE);
                            tvStatus.setVisibility(View.VISIBLE);
                            tvStatus.setTextColor(Color.parseColor("#f54e56"));
                            tvStatus.setText(gameBean.getStatus_description());
                            break;
                        case GAMECLOSED:
                            btnSubscribe.setVisibility(View.GONE);
                            tvStatus.setVisibility(View.VISIBLE);
                            tvStatus.setTextColor(Color.parseColor("#999999"));
                            tvStatus.setText(gameBean.getStatus_description());
                            break;
                    }
                }
            }
        }
    }

    /**
     * Number of games, set only in setDetailView. It is 0 until the detail loads.
     */
    int allGameNum;
    /**
     * Index in contestDetailList of the chosen game. The text refresh handler and tab 0 read it.
     */
    int curGameNum;


    /**
     * Builds one radio button per game through AppUtils.initRadioBtn. With no games, the process
     * area is hidden and the divider line is removed.
     */
    private void initRgGameNumView() {
        if (allGameNum < 1) {
            hideProcessView();
            lineProcess.setVisibility(View.GONE);
        } else {
            lineProcess.setVisibility(View.VISIBLE);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < allGameNum; i++) {
                // Titles count from 1, while curGameNum and the list indices count from 0.
                titles.add("第" + AppUtils.numToText(i + 1) + "场");
            }
            AppUtils.initRadioBtn(this, rgGameNum, titles, R.layout.rb_game_num);
            if (rgGameNum.getChildCount() > 0) {
                for (int i = 0; i < rgGameNum.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) rgGameNum.getChildAt(i);
                    if (i == 0) {
                        rb.setChecked(true);
                    }
                    rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // The tag under R.id.ic__load_id is read as the game index. A button
                            // without it is ignored. The unchecked callback (isChecked false) is also
                            // ignored, so only the newly checked button fetches.
                            Object tag = compoundButton.getTag(R.id.ic__load_id);
                            if (isChecked && tag != null) {
                                // Going through a string accepts either an Integer or a String
                                // tag. A non-numeric tag would throw NumberFormatException.
                                int num = Integer.valueOf(tag + "");
                                curGameNum = num;
                                getBanPickData(num);
                                getContestTxtLiveData(num);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Fetches ban/pick data for game pos. An index outside contestDetailList, or a null entry,
     * sends no request. Any failure, bad status, parse error or condition of "0" hides the
     * ban/pick area.
     */
    private void getBanPickData(int pos) {
        if (contestDetailList.size() > pos && contestDetailList.get(pos) != null) {
            AsyncHttpUtils.getIntance().get("https://api.esports.example/v2/ban/pick/" + contestDetailList.get(pos).getGdid() + ".html", null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        ContestBanPickData bpData = GsonUtil.json2Bean(content, ContestBanPickData.class);
                        // Each step guards the next getter against null. A condition of "0" is
                        // treated the same as having no ban/pick data.
                        if (bpData != null && bpData.getStatus() == 1 && bpData.getData() != null && bpData.getData().getData() != null && !"0".equals(bpData.getData().getCondition())) {
                            ContestBanPickData.DataBeanX.BanPickData banPickData = bpData.getData().getData();
                            setBanPickView(banPickData);
                            // Starts the periodic text refresh once a game with ban/pick data is
                            // shown.
                            txtLiveHandler.sendEmptyMessageDelayed(0, updateTime);
                        } else {
                            hideProcessView();
                        }
                    } catch (Exception e) {
                        hideProcessView();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    hideProcessView();
                }
            });
        }
    }


    private void setBanPickView(ContestBanPickData.DataBeanX.BanPickData banPickData) {
        // Assumes the button background is an AnimationDrawable. Any other drawable throws
        // ClassCastException, which the caller's catch turns into hideProcessView.
        AnimationDrawable liveBlink = (AnimationDrawable) btnToLive.getBackground();
        // Only "1" shows the live button and starts its blinking. Any other value hides it and
        // stops the animation.
        if ("1".equals(banPickData.getIs_live())) {
            btnToLive.setVisibility(View.VISIBLE);
            liveBlink.start();
        } else {
            btnToLive.setVisibility(View.GONE);
            liveBlink.stop();
        }
        // The streamer row needs both a name and an avatar. If either is empty, the row is hidden.
        if (!TextUtils.isEmpty(banPickData.getName()) && !TextUtils.isEmpty(banPickData.getThumb())) {
            rlLive.setVisibility(View.VISIBLE);
            tvLivName.setText(banPickData.getName());
            ImageManager.displayCircleImg(ivLiveAvatar, banPickData.getThumb(), R.drawable.default_avatar);
        } else {
            rlLive.setVisibility(View.GONE);
        }
        // Shows again what hideProcessView hid when an earlier game had no ban/pick.
        rlBp.setVisibility(View.VISIBLE);
        lvTxtLive.setVisibility(View.VISIBLE);
        tvNoProcess.setVisibility(View.GONE);
        // A null list from the response makes addBpView throw, and the catch in getBanPickData
        // hides the process area.
        List<BanPickImgData> vs1banList = banPickData.getVs1_ban();
        List<BanPickImgData> vs2banList = banPickData.getVs2_ban();
        List<BanPickImgData> vs1pickList = banPickData.getVs1_pick();
        List<BanPickImgData> vs2pickList = banPickData.getVs2_pick();
        addBpView(vs1banList, llLeftBan, R.layout.item_left_bp);
        addBpView(vs1pickList, llLeftPick, R.layout.item_left_bp);
        addBpView(vs2banList, llRightBan, R.layout.item_right_bp);
        addBpView(vs2pickList, llRightPick, R.layout.item_right_bp);
    }

    /**
     * Clears the row first, so switching to another game replaces the icons instead of adding to
     * them. It inflates one view per entry, in list order.
     */
    private void addBpView(List<BanPickImgData> list, LinearLayout layout, int resId) {
        layout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View bpView = LayoutInflater.from(this).inflate(resId, null);
            ImageView img = bpView.findViewById(R.id.img);
            ImageManager.display(img, list.get(i).getIcon());
            layout.addView(bpView);
        }
    }

    /**
     * Used by every failure path of the ban/pick request. The empty text is chosen by curNav at
     * the moment this runs.
     */
    private void hideProcessView() {
        rlBp.setVisibility(View.GONE);
        lvTxtLive.setVisibility(View.GONE);
        setNoContentViewShow();
    }


    /**
     * Created on the first text feed response and reused afterwards. Later responses only replace
     * its data through setData.
     */
    ContestProcessAdapter processAdapter;

    /**
     * Fetches the text feed for game pos, using the same bounds check as getBanPickData. If the
     * request fails or has a bad status, the adapter keeps whatever it showed before.
     */
    private void getContestTxtLiveData(int pos) {
        if (contestDetailList.size() > pos && contestDetailList.get(pos) != null) {
            AsyncHttpUtils.getIntance().get("https://api.esports.example/v2/live/text/" + contestDetailList.get(pos).getGdid() + ".html", null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        ContestTextData textData = GsonUtil.json2Bean(content, ContestTextData.class);
                        if (textData != null && textData.getStatus() == 1) {
                            if (textData.getData() != null) {
                                if (processAdapter == null) {
                                    processAdapter = new ContestProcessAdapter(SaishiDetail.this);
                                    lvTxtLive.setAdapter(processAdapter);
                                }
                                processAdapter.setData(textData.getData());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Holds at most one map, because it is cleared before each add in setGuessView.
     */
    List<HashMap> guessList = new ArrayList();
    /**
     * Reused on every visit to the guess tab. put overwrites the same two keys each time.
     */
    HashMap<String, Object> guessMap = new HashMap<>();
    ContestGuessAdapter guessAdapter;
    /**
     * Keys under which the game bean and the guess bean are stored in guessMap.
     */
    public static final String GAME = "game_data";
    public static final String GUESS = "guess_data";

    /**
     * Uses the detailData already loaded and sends no request. Both the game and guess beans must
     * be present, or the empty text is shown.
     */
    private void setGuessView() {
        resetContentViewState();
        // Clearing first keeps repeat visits from adding a second copy of guessMap.
        guessList.clear();
        if (detailData != null && detailData.getStatus() == 1) {
            if (detailData.getData().getGame() != null && detailData.getData().getGuess() != null) {
                guessMap.put(GAME, detailData.getData().getGame());
                guessMap.put(GUESS, detailData.getData().getGuess());
                guessList.add(guessMap);
                guessAdapter = new ContestGuessAdapter(this, R.layout.item_contest_guess, guessList, gameId);
                lvContent.setAdapter(guessAdapter);
                lvContent.setVisibility(View.VISIBLE);
            } else {
                setNoContentViewShow();
            }
        } else {
            setNoContentViewShow();
        }
    }

    /**
     * A have_video of 0 skips the request. When gameBean is still null, the request is made
     * anyway.
     */
    private void setVideoView() {
        resetContentViewState();
        if (gameBean != null && gameBean.getHave_video() == 0) {
            setNoContentViewShow();
            return;
        }
        if (videoList.size() > 0) {
            lvContent.setAdapter(new ContestVideoAdapter(this, R.layout.item_contest_video, videoList));
            lvContent.setVisibility(View.VISIBLE);
        } else {
            // Same endpoint as the live tab. This tab reads game_video from the response, and the
            // live tab reads game_live_video.
            AsyncHttpUtils.getIntance().get("https://api.esports.example/v2/live/video/" + gameId + ".html", null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        ContestVideoData data = GsonUtil.json2Bean(content, ContestVideoData.class);
                        if (data != null && data.getStatus() == 1) {
                            if (data.getData() != null && data.getData().getGame_video() != null) {
                                // Clearing before addAll makes a refetch replace the list instead
                                // of appending to it.
                                videoList.clear();
                                videoList.addAll(data.getData().getGame_video());
                                if (videoList.size() > 0) {
                                    lvContent.setAdapter(new ContestVideoAdapter(SaishiDetail.this, R.layout.item_contest_video, videoList));
                                    lvContent.setVisibility(View.VISIBLE);
                                } else {
                                    setNoContentViewShow();
                                }
                            } else {
                                setNoContentViewShow();
                            }
                        } else {
                            setNoContentViewShow();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setNoContentViewShow();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ToastShow.show(R.string.toast_network_error);
                    setNoContentViewShow();
                }
            });
        }
    }

    /**
     * Mirrors setVideoView, using have_live_video and the game_live_video list.
     */
    private void setLiveView() {
        resetContentViewState();
        if (gameBean != null && gameBean.getHave_live_video() == 0) {
            setNoContentViewShow();
            return;
        }
        if (liveList.size() > 0) {
            lvContent.setAdapter(new ContestVideoAdapter(this, R.layout.item_contest_video, liveList));
            lvContent.setVisibility(View.VISIBLE);
        } else {
            AsyncHttpUtils.getIntance().get("https://api.esports.example/v2/live/video/" + gameId + ".html", null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        ContestVideoData data = GsonUtil.json2Bean(content, ContestVideoData.class);
                        if (data != null && data.getStatus() == 1) {
                            if (data.getData() != null && data.getData().getGame_live_video() != null) {
                                liveList.clear();
                                liveList.addAll(data.getData().getGame_live_video());
                                if (liveList.size() > 0) {
                                    lvContent.setAdapter(new ContestVideoAdapter(SaishiDetail.this, R.layout.item_contest_video, liveList));
                                    lvContent.setVisibility(View.VISIBLE);
                                } else {
                                    setNoContentViewShow();
                                }
                            } else {
                                setNoContentViewShow();
                            }
                        } else {
                            setNoContentViewShow();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setNoContentViewShow();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error, content);
                    ToastShow.show(R.string.toast_network_error);
                    setNoContentViewShow();
                }
            });
        }
    }

    /**
     * Each of tabs 1 to 3 calls this first. It stops the text refresh, hides all three content
     * areas and sets the grey background before new content is shown.
     */
    private void resetContentViewState() {
        txtLiveHandler.removeCallbacksAndMessages(null);
        llProcess.setVisibility(View.GONE);
        lvContent.setVisibility(View.GONE);
        tvNoProcess.setVisibility(View.GONE);
        flContent.setBackgroundColor(Color.parseColor("#fafafa"));
    }

    /**
     * Only curNav values 0 to 3 set a text. Any other value shows the view with its previous text.
     */
    private void setNoContentViewShow() {
        tvNoProcess.setVisibility(View.VISIBLE);
        switch (curNav) {
            case 0:
                tvNoProcess.setText("比赛未开始或本场无直播");
                break;
            case 1:
                tvNoProcess.setText("数据有误");
                break;
            case 2:
                tvNoProcess.setText("本场比赛无视频");
                break;
            case 3:
                tvNoProcess.setText("本场比赛无直播");
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                showShare();
                break;
            case R.id.btn_subscribe:
                // Ignored until setDetailView has stored gameBean, because the steps below read
                // its team names and start time.
                if (gameBean == null) {
                    return;
                }
                // Toggles the subscription. An existing record is deleted and its alarm cancelled.
                // Both branches post ContestListEvent so other lists can update.
                if (DatabaseUtils.isContestSub(gameId)) {
                    DatabaseUtils.deleteContestSub(gameId);
                    // Reads both team beans without null checks, so vs1 and vs2 must be present.
                    AppUtils.cancelClock(this, gameBean.getVs1().getName(), gameBean.getVs2().getName(), gameId);
                    ToastShow.show("已取消预约");
                    btnSubscribe.setText("预 约");
                    EventBus.getDefault().post(new ContestListEvent());
                    return;
                }
                // ContestUtils.canSub decides from the start time. A refusal shows a toast and
                // saves nothing.
                if (!ContestUtils.canSub(gameBean.getDate_start())) {
                    ToastShow.show("暂不可预约");
                    return;
                }
                // The record is saved before the alarm is set. Both use gameId as the key.
                DatabaseUtils.subContest(gameId);
                ToastShow.show("预约成功");
                btnSubscribe.setText("已预约");
                AppUtils.saveClock(this, gameBean.getDate_start(), gameBean.getVs1().getName(), gameBean.getVs2().getName(), gameId);
                EventBus.getDefault().post(new ContestListEvent());
                break;
            case R.id.btn_net_refresh:
                rlNetError.setVisibility(View.GONE);
                getContestDetailData();
                break;
            case R.id.btn_net_back:
                finish();
                break;
            case R.id.btn_left_support:
                // Counts only after a successful getSupportData. Increments stay local until
                // onBackPressed posts the gain.
                if (canUp) {
                    leftSupportCount++;
                    setSupportView();
                }
                break;
            case R.id.btn_right_support:
                if (canUp) {
                    rightSupportCount++;
                    setSupportView();
                }
                break;
            case R.id.btn_to_live:
                // A logged-out user is sent to login instead of the live room.
                if (ESportApp.login) {
                    Intent liveIntent = new Intent(this, ActivityLiveRoom.class);
                    liveIntent.putExtra("saishitopimg", detailData.getData().getDetail_img());
                    liveIntent.putExtra("gid", gameId).putExtra("name1", shareVs1Name).putExtra("name2", shareVs2Name);
                    startActivity(liveIntent);
                } else {
                    AppUtils.toLogin(this);
                }
                break;
        }
    }


    /**
     * Live support counts: the fetched values plus this screen's clicks.
     */
    int leftSupportCount;
    int rightSupportCount;
    int vs1_suppor;//原始值
    int vs2_suppor;
    /**
     * Set in setDetailView. It stays null until the detail loads, which the subscribe case checks.
     */
    ContestDetailData.ContestDetailDataBean.GameBean gameBean;
    @BindView(R.id.zhiboyuan)
    TextView zhiboyuan;
    boolean canUp; //可以点赞

    /**
     * Posts only the clicks added on this screen. For example, a fetched 10 that reaches 13 sends
     * vs1_suppor "3", and an unchanged right side sends "0". No response handler is given, and
     * exceptions are dropped. Leaving through btn_net_back calls finish, not this method, so
     * nothing is posted then.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Upload only the support clicks added on this screen
        if (leftSupportCount - vs1_suppor > 0 || rightSupportCount - vs2_suppor > 0) {
            try {
                RequestParams params = new RequestParams();
                params.put("game_id", gameId);
                params.put("vs1_suppor", leftSupportCount - vs1_suppor + "");
                params.put("vs2_suppor", rightSupportCount - vs2_suppor + "");
                AsyncHttpUtils.getIntance().post("https://api.esports.example/v2/index.php?m=Live&a=setSupporRedis", params, null);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending refresh messages so no fetch runs after the screen is destroyed.
        txtLiveHandler.removeCallbacksAndMessages(null);
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogin(LoginSuccessEvent event) {
        CommonUtils.getUserScore();
        CommonUtils2.initBet();
        // guessAdapter is null until the guess tab has been opened once. When it exists, the list
        // is redrawn after the user data calls above.
        if (guessAdapter != null) guessAdapter.notifyDataSetChanged();
    }

    /**
     * Starts from default title, text and app icon, and replaces each with contest data when it is
     * present. The missing-WeChat toast does not stop the share call.
     */
    private void showShare() {
        String title = "大电竞分享";
        String content = "大电竞分享";
        String imgUrl = ESportApp.AppIconUrl;
        if (!CommonUtils.isWechatValid()) {
            ToastShow.show(R.string.no_wechat_client_share);
        }
        if (!TextUtils.isEmpty(shareContent)) {
            content = shareContent + ", " + "小伙伴不要错过哦!";
        }
        if (!TextUtils.isEmpty(shareThumb)) {
            imgUrl = shareThumb;
        }
        if (!TextUtils.isEmpty(shareVs1Name) && !TextUtils.isEmpty(shareVs2Name)) {
            // The custom title is used only when both team names are known.
            title = shareVs1Name + " 对决 " + shareVs2Name;
        }
        CommonUtils.share(this, shareUrl, imgUrl, title, content);
    }
}
