/*
 * Hosts the app's five main tab screens as embedded activities in a TabHost, with a sliding side
 * menu that shows the signed-in user's avatar, level, coins, phone-binding state and
 * unread-message badge. onCreate starts the share, push and update services, restores a saved
 * session through login(), builds the views and tabs, and then registers on EventBus. onResume
 * calls refreshMainInfo, which redraws the menu from the global ESportApp state and
 * SharedPreferences. While the menu is showing, it also fires asynchronous POSTs whose callbacks
 * write straight into the menu views. Other screens steer this one through EventBus events that
 * switch tabs, close the menu, toggle the gray overlay or change the favourite tab icon.
 */
package com.evmefen.esports.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.contest.TabContest;
import com.evmefen.esports.activity.find.TabFindActivity;
import com.evmefen.esports.activity.forum.TabForum;
import com.evmefen.esports.activity.news.TabNews;
import com.evmefen.esports.activity.store.TabStore;
import com.evmefen.esports.activity.user.ActivityCollect;
import com.evmefen.esports.activity.user.ActivityMyConcern;
import com.evmefen.esports.activity.user.ActivityMyScore;
import com.evmefen.esports.activity.user.ActivitySetting;
import com.evmefen.esports.activity.user.MyGuessActivity;
import com.evmefen.esports.activity.user.MyMsgActivity;
import com.evmefen.esports.activity.user.RankListActivity;
import com.evmefen.esports.activity.user.account.ActivityAddress;
import com.evmefen.esports.activity.user.account.ActivityBindPhone;
import com.evmefen.esports.activity.user.account.ActivityUserSetting;
import com.evmefen.esports.activity.user.account.LoginActivity;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.api.InitHandler;
import com.evmefen.esports.domain.MyLevelExp;
import com.evmefen.esports.domain.UserBloodInfo;
import com.evmefen.esports.domain.find.MyFindFavourite;
import com.evmefen.esports.domain.user.UnReadMessageData;
import com.evmefen.esports.event.CloseMenuEvent;
import com.evmefen.esports.event.LoginSuccessEvent;
import com.evmefen.esports.event.MainActivityEvent;
import com.evmefen.esports.event.RefreshTabForumEvent;
import com.evmefen.esports.event.RefreshTabStoreEvent;
import com.evmefen.esports.event.ShowMyGameContentEvent;
import com.evmefen.esports.event.SwitchTabEvent;
import com.evmefen.esports.event.TabContestEvent;
import com.evmefen.esports.event.TabNewsEvent;
import com.evmefen.esports.manager.ImageManager;
import com.evmefen.esports.service.UmengPushService;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.EsTool;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.SpUtils;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.utils.UpdateUtils;
import com.evmefen.esports.utils.UserEncrypt;
import com.evmefen.esports.utils.open_longe;
import com.evmefen.esports.view.MySlideView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * ActivityGroup supplies the local activity manager that lets the TabHost embed whole activities
 * as tab content. The click listener is shared by every tab button and menu view, and the
 * checked-change callback does nothing.
 */
public class MainActivity extends ActivityGroup implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    // 资讯
    public final static int TAB_NEWS = 0;
    // 赛事
    public final static int TAB_CONTEST = 1;
    // 发现
    public final static int TAB_FIND = 2;
    // 论坛
    public final static int TAB_FORUM = 3;
    // 商店
    public final static int TAB_SHOP = 4;

    /**
     * Side-menu widgets: name is bound in initLeftSlideView and the rest in initView, so all of
     * them are null until onCreate has run both.
     */
    TextView name, tv_coin, tv_level, tv_exp;
    RelativeLayout rl_bindphone;
    TextView tv_phone;
    ImageView iv_level, iv_remind, ivFavourite;
    /**
     * Small avatar in the tab bar; tapping it toggles the slide menu, but only while
     * ESportApp.canSwipeMenu is true.
     */
    public ImageView iv_me;
    ImageView headPic;
    /**
     * Slide menu that receives a back reference to this activity in initView; back() hides it.
     */
    MySlideView slideMenu;
    ImageButton buttonNews, buttonContest, buttonMyGame, buttonStore, buttonForum;
    /**
     * Gray overlay toggled by the "changebg" event; while it is visible, menu swiping is disabled.
     */
    View grayBgView;
    ProgressBar pb_exp;
    TextView tv_myinfo;

    PushAgent mPushAgent;
    /**
     * Tabs are registered with the string tags "0" to "4", matching the TAB_ constants, so callers
     * switch tabs with tag + "".
     */
    public TabHost mHost;

    /**
     * Last unread-count payload from getMessageData; it stays null until a successful response,
     * and the message screen is then opened without counts.
     */
    UnReadMessageData.UnReadMessage unReadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before login() can build SinaWeibo or QQ platform objects, which need the
        // SDK ready.
        ShareSDK.initSDK(this);
        setContentView(R.layout.activity_base);
        mPushAgent = PushAgent.getInstance(this);
        // Clears the first-launch flag once the main screen is reached.
        SpUtils.setFirst(this, false);
        MobclickAgent.setDebugMode(false);
        UpdateUtils.checkUpdate(this, false);
        // Push is on by default: a missing "PUSH" preference reads as true, and only an explicit
        // false skips enabling the agent and starting the push service.
        if (ESportApp.sp.getBoolean("PUSH", true)) {
            mPushAgent.enable(null);
            Intent intent = new Intent(MainActivity.this, UmengPushService.class);
            startService(intent);
        }
        // The device ID is stored globally; updateLoginState skips the device-code post when it is
        // empty, and sendInfo receives it as is.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
        ESportApp.mImei = telephonyManager.getDeviceId();
        // Without network no stored session is restored, so ESportApp.login keeps whatever value
        // it already had.
        if (CommonUtils.getIntance().isNetworkAvailable()) {
            login();
        } else {
            ToastShow.show(R.string.toast_network_error);
        }
        // initView must run first, because initTab uses mHost and reset() touches all five tab
        // buttons and ivFavourite, all of which it assigns.
        initView();
        initLeftSlideView();
        initTab();
        // Login-dependent startup work runs only after login() has had the chance to restore a
        // saved session and set ESportApp.login.
        if (ESportApp.login) {
            ESportApp.channel = CommonUtils.getChannel(this);
            AppUtils.sendInfo(ESportApp.mImei);
            AppUtils.exchangeScore(this);
            AppUtils.exchangeBlood(this);
            AppUtils.doSignTask(this);
            setFavouriteView();
        }
        MyLog.e("umeng token: ", mPushAgent.getRegistrationId());
        // The push registration ID is sent on every creation; it may be empty if the push agent
        // has not registered yet.
        AppUtils.sendDeviceToken(mPushAgent.getRegistrationId());
        // Registering last keeps events from reaching the handlers before every view they touch
        // has been looked up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ESportApp) getApplication()).destroy();
        EsTool.tintManager = null;
        ESportApp.setHead = true;
        // Unregistering pairs with the registration at the end of onCreate, so EventBus drops its
        // reference to this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Event-driven tab switch: delegates to toAct, which also closes the menu and updates the
     * button highlights.
     */
    @Subscribe
    public void handleSwitchEvent(SwitchTabEvent switchTabEvent) {
        toAct(switchTabEvent.getTag());
    }

    /**
     * Lets other screens close the side menu without holding a reference to this activity.
     */
    @Subscribe
    public void handleCloseMenu(CloseMenuEvent closeMenuEvent) {
        back();
    }

    /**
     * Once a login completes elsewhere, the favourite tab icon is reloaded for the new user.
     */
    @Subscribe
    public void onLongin(LoginSuccessEvent event) {
        setFavouriteView();
    }

    /**
     * Dispatches on a plain string message; any string other than the three below is ignored.
     */
    @Subscribe
    public void handleEvent(MainActivityEvent event) {
        String msg = event.getMsg();
        switch (msg) {
            // Toggle: when the overlay is hidden it is shown and swiping is blocked, and the
            // reverse on the next event, so senders must pair their posts.
            case "changebg":
                if (grayBgView.getVisibility() == View.GONE) {
                    grayBgView.setVisibility(View.VISIBLE);
                    ESportApp.canSwipeMenu = false;
                } else {
                    grayBgView.setVisibility(View.GONE);
                    ESportApp.canSwipeMenu = true;
                }
                break;
            case "setFavourite":
                setFavouriteView();
                break;
            // Clearing both stored keys to empty strings makes the next setFavouriteView call
            // fetch the favourite from the server again instead of using the cache.
            case "removeFavourite":
                ivFavourite.setBackgroundColor(Color.TRANSPARENT);
                ivFavourite.setImageResource(R.drawable.icon_tab_favourite);
                SpUtils.putCommonString(MainActivity.this, "favourite_concern_id", "");
                SpUtils.putCommonString(MainActivity.this, "favourite_concern_url", "");
                break;
        }
    }

    /**
     * Wires the menu header: the avatar and name open login or user settings depending on login
     * state, and the ranking entry opens the rank list.
     */
    private void initLeftSlideView() {
        ESportApp.isUserSet = false;
        name = findViewById(R.id.name);
        headPic = findViewById(R.id.touxiang);
        name.setOnClickListener(this);
        headPic.setOnClickListener(this);
        findViewById(R.id.paihang).setOnClickListener(this);
    }

    private void initView() {
        tv_myinfo = findViewById(R.id.tv_myinfo);
        slideMenu = findViewById(R.id.msv);
        // The slide menu receives this activity so it can call back into it.
        slideMenu.setMainActivity(this);
        buttonNews = findViewById(R.id.tabNews);
        buttonContest = findViewById(R.id.tabContest);
        buttonStore = findViewById(R.id.tabStore);
        buttonMyGame = findViewById(R.id.tabMyConcern);
        buttonForum = findViewById(R.id.tabForum);
        iv_me = findViewById(R.id.iv_me);
        // TabHost must use the framework id android.R.id.tabhost for setup() to find its tab
        // widget and content frame.
        mHost = findViewById(android.R.id.tabhost);
        ivFavourite = findViewById(R.id.iv_faourite);
        buttonNews.setOnClickListener(this);
        buttonContest.setOnClickListener(this);
        buttonStore.setOnClickListener(this);
        buttonMyGame.setOnClickListener(this);
        buttonForum.setOnClickListener(this);
        ivFavourite.setOnClickListener(this);
        // Marks the news tab as selected at startup; this must come after all five tab buttons and
        // ivFavourite are assigned, since reset() dereferences each of them.
        reset(buttonNews);
        tv_phone = findViewById(R.id.tv_phone);
        rl_bindphone = findViewById(R.id.rl_bindPhone);
        iv_remind = findViewById(R.id.iv_remind);
        iv_level = findViewById(R.id.iv_level);
        tv_level = findViewById(R.id.tv_level);
        tv_exp = findViewById(R.id.tv_exp);
        pb_exp = findViewById(R.id.pb_exp);
        tv_coin = findViewById(R.id.tv_mycoin);
        grayBgView = findViewById(R.id.gray_layout);
        // Screen metrics are handed to InitHandler once, at view setup.
        InitHandler.initScreenInfo(getResources().getDisplayMetrics());


    }

    @SuppressWarnings("unchecked")
    private void initTab() {
        // setup with the local activity manager is required before addTab can accept Intent
        // content.
        mHost.setup(getLocalActivityManager());
        // Array order fixes each tab's index and tag: TabNews is 0, TabContest 1, TabFindActivity
        // 2, TabForum 3 and TabStore 4, matching the TAB_ constants. Reordering it would break
        // changeAct and toAct.
        final Class<? extends Activity> acts[] = new Class[]{TabNews.class, TabContest.class, TabFindActivity.class,
                TabForum.class, TabStore.class};
        for (int i = 0; i < acts.length; i++) {
            // Tag and indicator are both the index as a string, so TAB_FORUM (3) is reached
            // through tag "3".
            mHost.addTab(mHost.newTabSpec(i + "").setIndicator(i + "").setContent(new Intent(this, acts[i])));
        }


        // Intent extras are read only while the global flag is still false. If the launching
        // intent carries "testseverce" as true, the contest id and title are kept for the contest
        // tab and that tab is selected.
        if (!ESportApp.isNotifacation) {
            ESportApp.isNotifacation = getIntent().getBooleanExtra("testseverce", false);
            if (ESportApp.isNotifacation) {
                ESportApp.isNotifacation_saishiId = getIntent().getStringExtra("saishiId");
                ESportApp.isNotifacatio_saiShiTitle = getIntent().getStringExtra("saishiTitle");
                changeAct(TAB_CONTEST);
                ImageButton contestButton = findViewById(R.id.tabContest);
                reset(contestButton);
            }
        }

        // The flag is not cleared here, so whenever it is already true from an earlier launch,
        // this block alone opens the contest tab. When it was set just above, the same tab is
        // selected a second time.
        if (ESportApp.isNotifacation) {
            changeAct(TAB_CONTEST);
            ImageButton contestButton = findViewById(R.id.tabContest);
            reset(contestButton);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session and page timing, paired with the calls in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        // The menu is redrawn on every resume, so changes made on other screens, such as login,
        // binding or avatar, show up on return.
        refreshMainInfo();
    }

    /**
     * Refills user_id and sid from preferences when the globals are empty, then redraws the menu.
     * The three network requests are sent only when logged in and the menu is currently shown.
     */
    private void refreshMainInfo() {
        if (ESportApp.login) {
            if (TextUtils.isEmpty(ESportApp.user_id)) {
                ESportApp.user_id = ESportApp.sp.getString("UID", "");
            }
            if (TextUtils.isEmpty(ESportApp.sid)) {
                ESportApp.sid = ESportApp.sp.getString("SID", "");
            }
            // Task data is fetched for logged-in users on each refresh.
            CommonUtils.getTaskData(this);
        }
        updateState();
        updateLoginState();
        if (ESportApp.login) {
            if (ESportApp.isMenuShow) {
                getLevelExp();
                getUserBloodInfo();
                getMessageData();
            }
        }
    }

    private void updateState() {
        if (ESportApp.login) {
            // The stored "openicon" avatar URL is drawn into both avatar views; when it is empty,
            // the views keep their current images.
            if (!TextUtils.isEmpty(ESportApp.sp.getString("openicon", ""))) {
                String headUrl = ESportApp.sp.getString("openicon", "");
                ImageManager.displayCircleImg(headPic, headUrl, R.drawable.default_avatar_big);
                ImageManager.displayCircleImg(iv_me, headUrl, R.drawable.default_avatar);
            }
            // A non-empty phone or email in memory is persisted as a bound flag, which checkBind
            // later reads.
            if (!TextUtils.isEmpty(ESportApp.phone)) {
                open_longe.saveSP(MainActivity.this, "phone", true);
            }
            if (!TextUtils.isEmpty(ESportApp.email)) {
                open_longe.saveSP(MainActivity.this, "email", true);
            }
            // Each bind id is passed to saveBindState, which parses it as an int; a non-numeric id
            // throws NumberFormatException out of onResume.
            if (ESportApp.bindIds.size() > 0) {
                for (int i = 0; i < ESportApp.bindIds.size(); i++) {
                    saveBindState(ESportApp.bindIds.get(i), true);
                }
            }
            // A bound phone hides both the bind row and the reminder dot. When the phone is
            // unbound, the row is shown and the dot is left for getLevelExp to decide.
            if (open_longe.checkBind("phone", this)) {
                rl_bindphone.setVisibility(View.GONE);
                iv_remind.setVisibility(View.GONE);
                tv_phone.setText("已绑定");
            } else {
                tv_phone.setText("可以解锁更多功能哦");
                rl_bindphone.setVisibility(View.VISIBLE);
            }
        } else {
            iv_me.setImageResource(R.drawable.default_avatar);
            headPic.setImageResource(R.drawable.default_avatar_big);
        }
        // Runs on every refresh whatever the login state, so user_id may be null or empty here.
        UserEncrypt.getIsQiandao(ESportApp.user_id);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * Two paths. If already logged in, the session is written to preferences when no UID is stored
     * yet. Otherwise a saved session is restored into the globals according to the stored
     * "openway" login type.
     */
    public void login() {
        if (ESportApp.login) {
            if (ESportApp.user_id != null) {
                // Writes only when the UID key is absent. Each key is written through its own
                // edit().commit(), which makes four separate synchronous writes.
                if (!ESportApp.sp.contains("UID") || (ESportApp.sp.contains("UID")) && ESportApp.sp.getString("UID", "") == null) {
                    ESportApp.sp.edit().putString("SID", ESportApp.sid).commit();
                    ESportApp.sp.edit().putString("UID", ESportApp.user_id).commit();
                    ESportApp.sp.edit().putString("NICKNAME", ESportApp.NickName).commit();
                    ESportApp.sp.edit().putString("openicon", ESportApp.avatar).commit();
                }
            }
        } else {
            // openway defaults to 0 when it was never stored.
            int type = ESportApp.sp.getInt("openway", 0);
            // Type 0 with both NICKNAME and UID stored restores the session directly. The
            // getString results are checked only for null, so empty stored strings still log the
            // user in.
            if (ESportApp.sp.contains("NICKNAME") && ESportApp.sp.contains("UID") && type == 0) {
                String userName = ESportApp.sp.getString("NICKNAME", "");
                String userId = ESportApp.sp.getString("UID", "");
                if (userName != null && userId != null) {
                    ESportApp.NickName = userName;
                    ESportApp.user_id = userId;
                    ESportApp.login = true;
                    ToastShow.show(R.string.login_success);
                }
            } else {
                // Reached when type is not 0 or a key is missing. Type 1 needs a valid Sina Weibo
                // token and type 3 a valid QQ token. Type 5 needs non-empty stored values. Type 0
                // with a missing key, type 4 and any other value leave the user logged out. For
                // example, openway 3 with a valid QQ token and a stored UID of "" logs in with an
                // empty user_id, because only null is checked.
                switch (type) {
                    case 0:
                        break;
                    case 1:
                        Platform weibo = new SinaWeibo(this);
                        if (weibo.isValid()) {
                            String userName = ESportApp.sp.getString("NICKNAME", "");
                            String userId = ESportApp.sp.getString("UID", "");
                            if (userName != null && userId != null) {
                                ESportApp.login = true;
                                ESportApp.NickName = userName;
                                ESportApp.user_id = userId;
                                ToastShow.show(R.string.login_success);
                            }
                        }
                        break;
                    case 3:
                        Platform qq = new QQ(this);
                        if (qq.isValid()) {
                            String userName = ESportApp.sp.getString("NICKNAME", "");
                            String userId = ESportApp.sp.getString("UID", "");
                            if (userName != null && userId != null) {
                                ESportApp.login = true;
                                ESportApp.NickName = userName;
                                ESportApp.user_id = userId;
                                ToastShow.show(R.string.login_success);
                            }
                        }
                        break;
                    case 4:
                        break;
                    case 5:
                        // Unlike the other branches, type 5 rejects empty strings: NICKNAME "abc"
                        // with an empty UID stays logged out.
                        String userName = ESportApp.sp.getString("NICKNAME", "");
                        String userId = ESportApp.sp.getString("UID", "");
                        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userId)) {
                            ESportApp.login = true;
                            ESportApp.NickName = userName;
                            ESportApp.user_id = userId;
                            ToastShow.show(R.string.login_success);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Routes every click by view id. Menu entries that need an account send logged-out users to
     * login through showLoginDialog; settings and rankings open without login.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The header avatar and name share one branch: login screen when logged out, user
            // settings when logged in.
            case R.id.touxiang:
            case R.id.name:
                if (!ESportApp.login) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    toActivity(ActivityUserSetting.class);
                }
                break;

            case R.id.iv_remind:
                ToastShow.show("请绑定手机！");
                break;

            // The three bind flags are set before the bound check, so they stay set even when only
            // the "already bound" toast appears.
            case R.id.rl_bindPhone:  //手机绑定
                if (!ESportApp.login) {
                    showLoginDialog();
                } else {
                    if (ESportApp.login) {
                        ESportApp.isBind = true;
                    }
                    ESportApp.isBindPhone = true;
                    ESportApp.isBindMyPhone = true;
                    if (open_longe.checkBind("phone", this)) {
                        ToastShow.show("手机号已绑定");
                    } else {
                        Intent bindPhoneIntent = new Intent(this, ActivityBindPhone.class);
                        startActivity(bindPhoneIntent);
                    }
                }
                break;

            case R.id.ll_coin:  //我的金币
                if (!ESportApp.login) {
                    showLoginDialog();
                } else {
                    Intent coinIntent = new Intent(this, ActivityMyScore.class);
                    // The score screen is opened with the "code" extra "1".
                    coinIntent.putExtra("code", "1");
                    startActivity(coinIntent);
                }
                break;

            case R.id.tv_myguess:  //我的竞猜
                if (!ESportApp.login) {
                    showLoginDialog();
                } else {
                    toActivity(MyGuessActivity.class);
                }
                break;

            case R.id.ll_info://我的消息
                if (!ESportApp.login) {
                    showLoginDialog();
                } else {
                    // The counts from the last getMessageData response are forwarded only when one
                    // has arrived.
                    Intent infoIntent = new Intent(this, MyMsgActivity.class);
                    infoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (unReadMessage != null) {
                        infoIntent.putExtra("commentCount", unReadMessage.getComment_count());
                        infoIntent.putExtra("messageCount", unReadMessage.getMessage_count());
                    }
                    startActivity(infoIntent);
                }
                break;

            case R.id.tv_myconcern:  //我的关注
                if (!ESportApp.login) {
                    showLoginDialog();
                } else {
                    toActivity(ActivityMyConcern.class);
                }
                break;

            case R.id.tv_mycollect:  //我的收藏
                if (!ESportApp.login) {
                    showLoginDialog();
                } else {
                    toActivity(ActivityCollect.class);
                }
                break;

            case R.id.tv_myaddress:  //收货地址
                if (!ESportApp.login) {
                    showLoginDialog();
                } else {
                    toActivity(ActivityAddress.class);
                }
                break;

            case R.id.tv_setting:  //设置
                toActivity(ActivitySetting.class);
                break;

            case R.id.paihang:
                toActivity(RankListActivity.class);
                break;


            case R.id.iv_me:  //左侧滑菜单
                // Toggling is ignored while the gray overlay is showing, because the "changebg"
                // event set canSwipeMenu to false.
                if (ESportApp.canSwipeMenu)
                    slideMenu.changeState();
                break;

            // The news tab first closes the side menu. Tapping the tab that is already current
            // posts a refresh event instead of switching; the contest, forum and store tabs follow
            // the same rule.
            case R.id.tabNews:
                MobclickAgent.onEvent(MainActivity.this, "click_tab_news");
                back();
                if (mHost.getCurrentTab() != TAB_NEWS) {
                    changeAct(TAB_NEWS);
                    reset(buttonNews);
                } else {
                    EventBus.getDefault().post(new TabNewsEvent("refreshNews"));
                }
                break;

            case R.id.tabContest:
                MobclickAgent.onEvent(MainActivity.this, "click_tab_contest");
                if (mHost.getCurrentTab() != TAB_CONTEST) {
                    changeAct(TAB_CONTEST);
                    reset(buttonContest);
                } else {
                    EventBus.getDefault().post(new TabContestEvent("refresh_contest"));
                }
                break;

            case R.id.tabForum:
                MobclickAgent.onEvent(MainActivity.this, "click_tab_forum");
                if (mHost.getCurrentTab() == TAB_FORUM) {
                    EventBus.getDefault().post(new RefreshTabForumEvent());
                } else {
                    reset(buttonForum);
                    changeAct(TAB_FORUM);
                }
                break;

            // The store tab posts no analytics event, unlike the other tab buttons.
            case R.id.tabStore:
                if (mHost.getCurrentTab() != TAB_SHOP) {
                    changeAct(TAB_SHOP);
                    reset(buttonStore);
                } else {
                    EventBus.getDefault().post(new RefreshTabStoreEvent());
                }
                break;

            // The favourite icon maps to the find tab and highlights buttonMyGame. When find is
            // already current, it asks that tab to show its game content instead of switching.
            case R.id.iv_faourite:
                MobclickAgent.onEvent(MainActivity.this, "click_tab_concern");
                if (mHost.getCurrentTab() == TAB_FIND) {
                    EventBus.getDefault().post(new ShowMyGameContentEvent());
                } else {
                    reset(buttonMyGame);
                    changeAct(TAB_FIND);
                }
                break;
        }
    }

    /**
     * Closes the side menu; it is used by tab clicks, toAct and the CloseMenuEvent handler.
     */
    public void back() {
        slideMenu.HideMenu();
    }

    /**
     * Every switch made through changeAct sets the global resetContestListPos flag before changing
     * tabs. For example, TAB_FORUM (3) selects the tab tagged "3".
     */
    public void changeAct(int tag) {
        if (!ESportApp.resetContestListPos)
            ESportApp.resetContestListPos = true;
        mHost.setCurrentTabByTag(tag + "");
    }

    /**
     * Event-driven switch: it closes the menu, selects the tab, and updates the highlights only
     * for news, contest and shop. Tags 2 and 3 switch the tab but leave the old highlight, and
     * unlike changeAct this does not touch resetContestListPos.
     */
    public void toAct(int tag) {
        back();
        mHost.setCurrentTabByTag(tag + "");
        switch (tag) {
            case TAB_NEWS: {
                reset(buttonNews);
            }
            break;
            case TAB_CONTEST: {
                reset(buttonContest);
            }
            break;
            case TAB_SHOP: {
                reset(buttonStore);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Clears all five tab highlights, then selects the given button, so exactly one stays
     * selected. ivFavourite's selected state follows buttonMyGame. A null argument throws after
     * the clearing has already run.
     */
    public void reset(ImageButton imageButton) {
        buttonNews.setSelected(false);
        buttonContest.setSelected(false);
        buttonMyGame.setSelected(false);
        buttonStore.setSelected(false);
        buttonForum.setSelected(false);
        imageButton.setSelected(true);

        if (imageButton == buttonMyGame) {
            ivFavourite.setSelected(true);
        } else {
            ivFavourite.setSelected(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * For a logged-in user it shows the nickname and registers the device code with the server
     * when no UID is stored locally or the stored one differs. It then saves the current UID, so
     * the post happens once per user change on this device. The request needs both user_id and the
     * device ID to be non-empty. A logged-out user gets the menu reset to defaults.
     */
    private void updateLoginState() {
        if (ESportApp.login) {
            name.setText(ESportApp.NickName);
            String storedUid = SpUtils.getUid(this, "");
            String time;
            if (!TextUtils.isEmpty(ESportApp.user_id) && !TextUtils.isEmpty(ESportApp.mImei)) {
                if (!TextUtils.isEmpty(storedUid)) {
                    if (!storedUid.equals(ESportApp.user_id)) {
                        RequestParams params = new RequestParams();
                        // One timestamp feeds both the auth code and the "date" parameter, so the
                        // two sent values match. The null handler means the response is ignored.
                        time = UserEncrypt.getTime();
                        params.put("code", UserEncrypt.authCodeDevice(ESportApp.user_id, ESportApp.mImei, time));
                        params.put("date", time);
                        AsyncHttpUtils.getIntance().post("https://mobile.esports.example/v2/index.php?m=Login&a=writeDeviceCode", params, null);
                        SpUtils.setUid(this, ESportApp.user_id);
                    }
                } else {
                    RequestParams params = new RequestParams();
                    time = UserEncrypt.getTime();
                    params.put("code", UserEncrypt.authCodeDevice(ESportApp.user_id, ESportApp.mImei, time));
                    params.put("date", time);
                    AsyncHttpUtils.getIntance().post("https://mobile.esports.example/v2/index.php?m=Login&a=writeDeviceCode", params, null);
                    SpUtils.setUid(this, ESportApp.user_id);
                }
            }
        } else {
            rl_bindphone.setVisibility(View.GONE);
            tv_level.setText("0");
            tv_exp.setText("0/0");
            iv_level.setImageResource(R.drawable.icon_level0);
            pb_exp.setProgress(0);
            tv_coin.setText("");
            tv_myinfo.setVisibility(View.GONE);
            ESportApp.isThird = false;
            name.setText("大电竞用户");
            headPic.setImageResource(R.drawable.default_avatar_big);
            iv_me.setImageResource(R.drawable.default_avatar);
        }
    }

    /**
     * The bind id arrives as a string and is parsed to an int for open_longe.saveThird; this parse
     * throws on non-numeric input.
     */
    private void saveBindState(String bindId, boolean state) {
        open_longe.saveThird(this, Integer.parseInt(bindId), state);
    }

    /**
     * Uses the cached favourite thumbnail URL when one is stored. Otherwise it asks the server,
     * caches the returned thumb and tid, and draws the thumbnail once it is non-empty. Logged-out
     * users see the plain tab icon.
     */
    private void setFavouriteView() {
        if (ESportApp.login) {
            String favouriteUrl = SpUtils.getCommonString(this, "favourite_concern_url", "");
            if (TextUtils.isEmpty(favouriteUrl)) {
                RequestParams params = new RequestParams();
                params.put("uid", ESportApp.user_id);
                AsyncHttpUtils.getIntance().post("https://mobile.esports.example/v2/index.php?m=MyFavourite&a=getFavourite", params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(final String s) {
                        super.onSuccess(s);
                        try {
                            MyFindFavourite favourite = GsonUtil.json2Bean(s, MyFindFavourite.class);
                            // Status 1 with data is treated as success. An empty thumb is still
                            // cached, and because the cache check tests for empty, the next call
                            // fetches again.
                            if (favourite != null && favourite.getStatus() == 1 && favourite.getData() != null) {
                                String imgUrl = favourite.getData().getThumb();
                                String id = favourite.getData().getTid();
                                SpUtils.putCommonString(MainActivity.this, "favourite_concern_url", imgUrl);
                                SpUtils.putCommonString(MainActivity.this, "favourite_concern_id", id);
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    ivFavourite.setBackgroundResource(R.drawable.bg_tab_favourite);
                                    ImageManager.displayCircleImg(ivFavourite, imgUrl, R.drawable.default_avatar_big);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ivFavourite.setBackgroundResource(R.drawable.bg_tab_favourite);
                ImageManager.displayCircleImg(ivFavourite, favouriteUrl, R.drawable.default_avatar_big);
            }
        } else {
            ivFavourite.setBackgroundColor(Color.TRANSPARENT);
            ivFavourite.setImageResource(R.drawable.icon_tab_favourite);
        }
    }

    /**
     * Fetches level and experience and fills the level text, progress bar and "exp/max" label. It
     * also shows the bind reminder when experience is above 93 percent of the level cap and the
     * phone is unbound.
     */
    public void getLevelExp() {
        RequestParams params = new RequestParams();
        params.put("uid", ESportApp.user_id);
        AsyncHttpUtils.getIntance().post("https://mobile.esports.example/v2/index.php?m=Experience&a=getExperienceAndLevel", params, new AsyncHttpResponseHandler() {
            @SuppressWarnings("deprecation")
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    int status = obj.optInt("status");
                    if (status == 1) {
                        JSONObject object = obj.getJSONObject("data");
                        MyLevelExp levelExp = GsonUtil.json2Bean(object.toString(), MyLevelExp.class);
                        if (levelExp != null) {
                            // The level icon is always set to icon_level1, whatever level the
                            // response reports.
                            iv_level.setImageResource(R.drawable.icon_level1);
                            int type = Integer.parseInt(levelExp.type);
                            // Type 1 uses a fixed cap of 200. For example, experience 186 gives
                            // exactly 93.0 percent, which is not above 93, so the reminder stays
                            // hidden; 187 gives 93.5 and shows it if the phone is unbound.
                            if (type == 1) {
                                int progress = Integer.parseInt(levelExp.experience);
                                pb_exp.setMax(200);
                                pb_exp.setProgress(progress);
                                tv_level.setText("1");
                                tv_exp.setText(levelExp.experience + "/200");
                                double percent = progress / 200.0 * 100;
                                if (percent > 93) {
                                    if (!open_longe.checkBind("phone", MainActivity.this)) {
                                        iv_remind.setVisibility(View.VISIBLE);
                                    } else {
                                        iv_remind.setVisibility(View.GONE);
                                    }
                                } else {
                                    iv_remind.setVisibility(View.GONE);
                                }
                            } else {
                                // Other types take their cap from next_experience. When it is
                                // empty, the method returns early, leaving the previous values on
                                // screen and skipping the super.onSuccess call at the end.
                                if (TextUtils.isEmpty(levelExp.next_experience)) {
                                    return;
                                } else {
                                    // Non-numeric experience or cap values throw
                                    // NumberFormatException, which the surrounding catch swallows,
                                    // so the widgets stay as they were.
                                    int progress = Integer.parseInt(levelExp.experience);
                                    int max = Integer.parseInt(levelExp.next_experience);
                                    tv_level.setText("" + levelExp.level);
                                    pb_exp.setMax(max);
                                    pb_exp.setProgress(progress);
                                    tv_exp.setText(levelExp.experience + "/" + levelExp.next_experience);
                                    double percent = progress / (double) max * 100;
                                    if (percent > 93) {
                                        if (!open_longe.checkBind("phone", MainActivity.this)) {
                                            iv_remind.setVisibility(View.VISIBLE);
                                        } else {
                                            iv_remind.setVisibility(View.GONE);
                                        }
                                    } else {
                                        iv_remind.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(response);
            }
        });
    }

    /**
     * Only the coin field of the user-info response is used; it is placed in tv_coin as the
     * returned string, and only when status is 1.
     */
    public void getUserBloodInfo() {//获取用户信息并显示金币
        RequestParams params = new RequestParams();
        params.put("uid", ESportApp.user_id);
        AsyncHttpUtils.getIntance().post("https://mobile.esports.example/v2/index.php?m=User&a=getUserInfo", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.optInt("status");
                    if (status == 1) {
                        JSONObject obj = object.getJSONObject("data");
                        UserBloodInfo bloodInfo = GsonUtil.json2Bean(obj.toString(), UserBloodInfo.class);
                        if (bloodInfo != null) {
                            tv_coin.setText(bloodInfo.coin);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the level and coin requests, this one is keyed by sid rather than uid. The response
     * is kept in unReadMessage for the message screen, and comment and message counts are summed
     * for the menu badge.
     */
    private void getMessageData() {  //统计各种消息的条数
        RequestParams params = new RequestParams();
        params.put("sid", ESportApp.sid);
        AsyncHttpUtils.getIntance().post("https://mobile.esports.example/v2/index.php?m=MobileMessage&a=unreadMessage", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                MyLog.e("message: ", s);
                try {
                    UnReadMessageData messageData = GsonUtil.json2Bean(s, UnReadMessageData.class);
                    if (messageData != null && messageData.getStatus() == 1) {
                        unReadMessage = messageData.getData();
                        if (unReadMessage != null) {
                            int totalCount = unReadMessage.getComment_count() + unReadMessage.getMessage_count();
                            // The badge is hidden at zero and capped in text above 99. For
                            // example, 60 comments plus 45 messages gives 105, shown as "99+".
                            if (totalCount > 0) {
                                if (totalCount > 99) {
                                    tv_myinfo.setText("99+");
                                } else {
                                    tv_myinfo.setText(totalCount + "");
                                }
                                tv_myinfo.setVisibility(View.VISIBLE);
                            } else {
                                tv_myinfo.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The login screen is opened with CLEAR_TOP, so an existing instance in the task is reused,
     * and a prompt toast is shown alongside it.
     */
    private void showLoginDialog() {
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        ToastShow.show(R.string.to_login);
    }

    /**
     * Every menu destination opens with CLEAR_TOP, so repeated taps bring back an existing
     * instance in the task instead of stacking new copies.
     */
    public void toActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Static, so it writes through the application context rather than an activity and can be
     * called without an instance.
     */
    public static void saveWeChatInfo() {
        SpUtils.putCommonString(ESportApp.context, "wechatSDK", ESportApp.wechatSDK);
    }

    /**
     * Public entry point that lets other code rerun the same refresh that onResume performs.
     */
    public void initMine() {
        refreshMainInfo();
    }

}
