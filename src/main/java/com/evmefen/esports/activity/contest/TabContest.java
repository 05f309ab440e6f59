/*
 * Hosts a contest tab that pairs a horizontal RadioGroup of subscribed contests with a ViewPager.
 * The buttons are built from the app-wide contest JSON and the saved subscription codes. Checking
 * a button moves the pager and centers the button, and selecting a page checks the button at the
 * same child index, so the two stay in step. The nav image button opens the subscription screen,
 * or, for league entries (is_league 1), a popup that leads to a calendar, subscriptions or
 * sharing. Calendar month markers come from a per-contest, per-month cache, with a network request
 * filling that cache on a miss.
 */
package com.evmefen.esports.activity.contest;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.ActivityTab;
import com.evmefen.esports.adapter.contest.TabContestPageAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.contest.CaleanDateData;
import com.evmefen.esports.event.MainActivityEvent;
import com.evmefen.esports.event.TabContestEvent;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.ui.activity_new.SaishiDetail;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.CommonUtils2;
import com.evmefen.esports.utils.Constant;
import com.evmefen.esports.utils.GsonUtil;
import com.evmefen.esports.utils.SpUtils;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.view.NoClashViewPage;
import com.evmefen.esports.view.caleandar.MonthDateView;
import com.evmefen.esports.view.contest.TabContestPageList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class TabContest extends ActivityTab implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {


    @BindView(R.id.rg_nav)
    public RadioGroup nav_ration;
    @BindView(R.id.hsv_nav)
    HorizontalScrollView hsv;
    @BindView(R.id.imgbtn_nav)
    ImageButton imgbtnNav;
    @BindView(R.id.viewpager)
    NoClashViewPage viewPager;
    @BindView(R.id.rl_net_error)
    RelativeLayout noNetView;

    /**
     * Buttons removed from the RadioGroup during a rebuild wait here and are popped by
     * getNavRaButton, so a rebuild reuses them instead of inflating a new button per contest.
     */
    Stack<RadioButton> nav_stack = new Stack<RadioButton>();

    TabContestPageAdapter adapter;

    PopupWindow navPop, caleandarPop;
    View navPopView, caleandarPopView;
    MonthDateView monthDateView;
    /**
     * Days of the shown month that have games, passed to monthDateView as markers; it is cleared
     * before each month change so the old month's days are not drawn on the new one.
     */
    List<Integer> caleandarList = new ArrayList<>();
    /**
     * Set when the nav popup is dismissed in order to open the calendar, so the nav popup's
     * dismiss listener leaves the cancel icon in place.
     */
    boolean isCaleandarPopShow = false;
    /**
     * Id of the contest on the last checked nav button, used as league_type in calendar requests,
     * in cache keys and in share links.
     */
    String curId;
    /**
     * curMonth is the month index shown when the calendar opened (requests add one to it), and it
     * bounds forward paging; curtype is the checked contest's is_league value.
     */
    int curMonth, curtype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab03);
        ButterKnife.bind(this);
        // The nav is built here with isReSet false, which leaves the adapter alone; initViewShow
        // runs again once the pager has its adapter and listener.
        initViewcontent();

        // When the app was opened from a notification, the contest detail screen is started on top
        // with the contest id held in the app state.
        if (ESportApp.isNotifacation) {
            Intent intent = new Intent(this, SaishiDetail.class);
            intent.putExtra("id", ESportApp.isNotifacation_saishiId);
            startActivity(intent);
        }
        // Paired with unregister in onDestroy; while registered, onReceiveEvent handles
        // TabContestEvent messages.
        EventBus.getDefault().register(this);
    }

    private void initViewcontent() {
        updateNavData(false);

        adapter = new TabContestPageAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        initViewShow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ESportApp.login) {
            CommonUtils2.initBet();
        }
        // For league entries only, returning to the tab sends the current page back to its
        // first-load position when the app flag asks for it.
        if(curtype==1){
            if(ESportApp.resetContestListPos){
                // Pages are tagged with their position, so a null result means no page view for
                // the current item is attached and nothing is reset.
                TabContestPageList page = (TabContestPageList) viewPager.findViewWithTag(viewPager.getCurrentItem());
                if (page != null) {
                    page.toFirstLoadPos();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SpUtils.clearCleandar(this);
    }

    private void initViewShow() {
        // With at least one button, checking the first drives onCheckedChanged to page 0; with
        // none, the no-network view replaces the pager.
        if (nav_ration.getChildCount() > 0) {
            ((RadioButton) nav_ration.getChildAt(0)).setChecked(true);
            hsv.smoothScrollTo(0, 0);
            viewPager.setVisibility(View.VISIBLE);
            noNetView.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.GONE);
            noNetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the nav from the comma-separated codes saved under RSS_SAISHI and the data array of
     * ESportApp.contestObj. Buttons follow the order of the codes, not the JSON: with codes "7,3"
     * and contests [3, 7], the button for 7 fills slot 0 and the button for 3 fills slot 1. When
     * isReSet is true, a new adapter is also created so that pages match the new buttons. Any
     * exception is printed and leaves the nav as far as it got.
     */
    private void updateNavData(boolean isReSet) {
        try {
            int i = 0;
            // Current buttons are moved to the stack before removeAllViews, so that getNavRaButton
            // can reuse them below.
            for (i = 0; i < nav_ration.getChildCount(); i++) {
                nav_stack.add((RadioButton) nav_ration.getChildAt(i));
            }
            nav_ration.removeAllViews();

            String[] codes = ESportApp.spNav.getString("RSS_SAISHI", "").split(",");
            // One slot per saved code; slots whose code matches no contest stay null and are
            // skipped when adding.
            RadioButton[] radioList = new RadioButton[codes.length];

            JSONArray contests = null;
            if (ESportApp.contestObj != null && ESportApp.contestObj.has("data")) {
                contests = ESportApp.contestObj.getJSONArray("data");
            }


            // Without contest data the group stays empty and the method returns before
            // initViewShow, so pager and no-network visibility are left as they were.
            if (contests == null || contests.length() == 0) {
                return;
            }


            // Each contest is checked against each code, and a match fills slot j with a button
            // carrying that contest's JSON.
            for (i = 0; i < contests.length(); i++) {
                JSONObject obj = contests.getJSONObject(i);
                for (int j = 0; j < codes.length; j++) {
                    if (codes[j].equals(obj.getString("id"))) {//当前选项
                        RadioButton rb = getNavRaButton(obj);
                        // The slot index marks a nav button for onCheckedChanged. The pager
                        // position is the button's child index, which skips empty slots.
                        rb.setTag(R.id.ic__load_id, j);
                        rb.setTag(R.id.ic__load_object, obj);
                        radioList[j] = rb;
                    }
                }
            }

            for (RadioButton r : radioList) {
                if (r != null) {
                    // The margin is 15 dp converted to pixels; at density 2.0 that is 30 px.
                    float density = getResources().getDisplayMetrics().density;
                    RadioGroup.LayoutParams params_rb = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    int margin = (int) (15 * density);
                    // Compared by reference with slot 0, so the narrower left margin applies only
                    // when the first code produced a button.
                    if (r == radioList[0]) {
                        params_rb.setMargins(0, 0, margin, 0);
                    } else {
                        params_rb.setMargins(margin, 0, margin, 0);
                    }

                    nav_ration.addView(r, params_rb);
                }
            }
            // Page positions follow button child indices, so a changed nav needs a fresh adapter
            // before the first button is checked again.
            if (isReSet) {
                adapter = new TabContestPageAdapter(this);
                viewPager.setAdapter(adapter);
            }
            initViewShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops a reused button or inflates a new one, sets its text from the contest name, and stores
     * the whole JSON object as its untyped tag.
     */
    private RadioButton getNavRaButton(JSONObject obj) throws Exception {
        RadioButton button;
        if (!nav_stack.isEmpty()) {
            button = nav_stack.pop();
        } else {
            button = (RadioButton) View.inflate(getApplicationContext(), R.layout.rb_nav_common_tab, null);
        }

        // Without a name field, a reused button keeps its previous text.
        if (obj != null && obj.has("name")) {
            button.setText(obj.getString("name"));
        }
        button.setTag(obj);
        // Every returned button, whether reused or new, gets this activity as its check listener.
        button.setOnCheckedChangeListener(this);
        return button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Only a checked button that has a slot index moves the pager, to the button's own page.
        // Unchecking returns early.
        Object tag = buttonView.getTag(R.id.ic__load_id);

        // setCurrentItem triggers onPageSelected, which checks this same button again; because it
        // is already checked, that call does not notify the listener a second time.
        if (isChecked && tag != null && !tag.equals("" + viewPager.getCurrentItem())) {
            viewPager.setCurrentItem(nav_ration.indexOfChild(buttonView));
        } else {
            return;
        }


        // Centers the button in the scroll view. With left 600, scroll 200 and width 1080: 600 -
        // 200 = 400, and 400 - 540 = -140, a 140 px scroll to the left.
        int scrollX = hsv.getScrollX();
        int left = buttonView.getLeft();
        int leftScreen = left - scrollX;
        hsv.smoothScrollBy(leftScreen - Constant.Config.DISPLAY_WIDTH / 2, 0);
        // The contest JSON from the ic__load_object tag sets curId and curtype, which decide what
        // the nav image button and the calendar work with.
        JSONObject objTag = (JSONObject) buttonView.getTag(R.id.ic__load_object);
        if (objTag != null) {
            curId = objTag.optString("id");
            curtype = objTag.optInt("is_league");
            if(curtype==1){
                TabContestPageList page = (TabContestPageList) viewPager.findViewWithTag(viewPager.getCurrentItem());
                if (page != null) {
                    page.toFirstLoadPos();
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Checks the nav button at the selected position. This expects a button at every page
     * position, since the child is cast and used without a null check.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) nav_ration.getChildAt(position)).setChecked(true);
    }


    @Override
    public void onClick(View v) {
        // One handler for the nav image button, the refresh button and the items of both popups,
        // which register this activity in initNavPopView and initCaleandarPopView.
        switch (v.getId()) {
            case R.id.imgbtn_nav:
                // League contests toggle the nav popup and switch the icon to its cancel state;
                // other contests open the subscription screen directly.
                if (curtype == 1) {
                    isCaleandarPopShow = false;
                    if (navPop != null && navPop.isShowing()) {
                        navPop.dismiss();
                    } else {
                        showNavPop();
                        imgbtnNav.setImageResource(R.drawable.icon_nav_cancle_contest);
                    }
                } else {
                    startActivity(new Intent(this, ActivitySaiShiRss.class));
                }

                break;
            case R.id.btn_net_refresh:
                // After the contest info reloads, the subscription list is re-initialized before
                // the nav and adapter are rebuilt.
                AppUtils.InitContestTopInfo(new AppUtils.InitTopCallBack() {
                    @Override
                    public void onsuccess() {
                        CommonUtils.getIntance().initRss(2);
                        updateNavData(true);
                    }
                });


                break;
            case R.id.iv_left://日历
                // Backward paging stops at month index 0; markers are cleared first so the
                // previous month's days do not show on the new month.
                if (monthDateView != null && monthDateView.getmSelMonth() > 0) {
                    caleandarList.clear();
                    monthDateView.setDaysHasThingList(caleandarList);
                    monthDateView.onLeftClick();
                }
                break;
            case R.id.iv_right:
                // Forward paging stays within three months of curMonth. Starting from month 4, the
                // right arrow works while the selected month is 4, 5 or 6, so month 7 is the last
                // one reachable.
                if (monthDateView != null && (monthDateView.getmSelMonth() - curMonth) < 3) {
                    caleandarList.clear();
                    monthDateView.setDaysHasThingList(caleandarList);
                    monthDateView.onRightClick();
                }
                break;
            // isCaleandarPopShow is set before the nav popup is dismissed so its listener keeps
            // the cancel icon. showCaleandarPop must run before getCaleandarDate, because it sets
            // curMonth.
            case R.id.ll_caleandar:
                isCaleandarPopShow = true;
                navPop.dismiss();
                showCaleandarPop();
                getCaleandarDate(curMonth);
                break;
            case R.id.ll_sub:
                isCaleandarPopShow = false;
                startActivity(new Intent(this, ActivitySaiShiRss.class));
                navPop.dismiss();
                break;
            case R.id.ll_share:
                isCaleandarPopShow = false;
                navPop.dismiss();

                // Without a WeChat client a toast is shown, but sharing still proceeds when
                // external storage is mounted and the network is available.
                if (!CommonUtils.isWechatValid()) {
                    ToastShow.show(R.string.no_wechat_client_share);
                }
                if (Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())
                        && CommonUtils.getIntance().isNetworkAvailable()) {
                    showShare();
                }
                break;

        }
    }

    /**
     * Loads the markers for a month from the cache, keyed by curId followed by the month index,
     * and falls back to a network request when nothing is cached. A day string with a leading
     * zero, such as "05", has its zeros removed before parsing, which gives 5.
     */
    private void getCaleandarDate(final int month) {
        String s = SpUtils.getCaleandarStr(this, curId + month, "");
        if (!TextUtils.isEmpty(s)) {
            try {
                CaleanDateData caleanDate = GsonUtil.json2Bean(s, CaleanDateData.class);
                if (caleanDate != null && caleanDate.getData() != null) {
                    // Cached data is used as long as its data list is present; unlike the network
                    // path, there is no status check here.
                    caleandarList.clear();
                    for (int i = 0; i < caleanDate.getData().size(); i++) {
                        String str = caleanDate.getData().get(i);
                        if (!TextUtils.isEmpty(str)) {
                            if (str.startsWith("0")) {
                                str = str.replace("0", "");
                            }
                            caleandarList.add(Integer.parseInt(str));
                        }
                    }
                    if (monthDateView != null) {
                        monthDateView.setDaysHasThingList(caleandarList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                caleandarList.clear();
                if (monthDateView != null) {
                    monthDateView.setDaysHasThingList(caleandarList);
                }
            }

        } else {
            requestCaleandarData(month);
        }
    }

    /**
     * Posts league_type and the one-based month. The raw response is cached before it is parsed,
     * whatever its status, so later opens of the same month read it from the cache.
     */
    private void requestCaleandarData(final int month) {
        RequestParams params = new RequestParams();
        params.put("league_type", "" + curId);
        params.put("month", "" + (month + 1));
        String url = "https://mobile.esports-app.example/v2/index.php?m=";
        AsyncHttpUtils.getIntance()
                .post(url + "Score&a=getGameDate", params,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                MyLog.e("contest date: ", s);

                                SpUtils.putCaleandarStr(TabContest.this, curId + month, s);
                                try {
                                    CaleanDateData caleanDate = GsonUtil.json2Bean(s, CaleanDateData.class);
                                    // Only a response with status 1 and a data list replaces the
                                    // markers.
                                    if (caleanDate != null && caleanDate.getStatus() == 1 && caleanDate.getData() != null) {
                                        caleandarList.clear();
                                        for (int i = 0; i < caleanDate.getData().size(); i++) {
                                            String str = caleanDate.getData().get(i);
                                            if (!TextUtils.isEmpty(str)) {
                                                if (str.startsWith("0")) {
                                                    str = str.replace("0", "");
                                                }
                                                caleandarList.add(Integer.parseInt(str));
                                            }
                                        }
                                        if (monthDateView != null) {
                                            monthDateView.setDaysHasThingList(caleandarList);
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Throwable throwable, String s) {
                                super.onFailure(throwable, s);
                                MyLog.e("contest date: error ", s);
                            }
                        });
    }

    /**
     * A new PopupWindow is created on each show around a view inflated once; being focusable and
     * outside-touchable with a background drawable lets a tap outside dismiss it.
     */
    private void showNavPop() {
        initNavPopView();
        navPop = new PopupWindow(navPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        navPop.setFocusable(true);
        navPop.setOutsideTouchable(true);
        navPop.setBackgroundDrawable(new BitmapDrawable());
        navPop.showAsDropDown(imgbtnNav, -160, 10);
        navPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Skipped while the calendar is opening, so the icon stays in its cancel state.
                if (!isCaleandarPopShow) {
                    imgbtnNav.setImageResource(R.drawable.icon_nav_show_contest);
                }
            }
        });
    }

    /**
     * Inflates the popup content only on the first call; later shows reuse the same view and
     * listeners.
     */
    private void initNavPopView() {
        if (navPopView == null) {
            navPopView = View.inflate(this, R.layout.pop_contest_nav, null);
            LinearLayout llCaleandar = navPopView.findViewById(R.id.ll_caleandar);
            LinearLayout llSub = navPopView.findViewById(R.id.ll_sub);
            LinearLayout llShare = navPopView.findViewById(R.id.ll_share);

            llCaleandar.setOnClickListener(this);
            llSub.setOnClickListener(this);
            llShare.setOnClickListener(this);
        }

    }

    /**
     * "changebg" is posted both on show and on dismiss. curMonth is read after initCaleandarPopView
     * has reset a reused calendar to today.
     */
    private void showCaleandarPop() {
        initCaleandarPopView();
        caleandarPop = new PopupWindow(caleandarPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        caleandarPop.setFocusable(true);
        caleandarPop.setOutsideTouchable(true);
        caleandarPop.setBackgroundDrawable(new BitmapDrawable());
        caleandarPop.showAsDropDown(imgbtnNav, 0, 10);
        curMonth = monthDateView.getmSelMonth();
        EventBus.getDefault().post(new MainActivityEvent("changebg"));
        caleandarPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().post(new MainActivityEvent("changebg"));
                imgbtnNav.setImageResource(R.drawable.icon_nav_show_contest);
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Only a selected day whose number differs from today's reloads the page. The date
                // is built from the year, month plus one and day plus one, and
                // AppUtils.dateToStamp2 turns it into the timestamp the page uses.
                if (monthDateView.getmSelDay() > 0 && monthDateView.getmSelDay() != day) {
                    String date = monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + (monthDateView.getmSelDay() + 1);
                    String dateStamp = AppUtils.dateToStamp2(date);
                    TabContestPageList page = (TabContestPageList) viewPager.findViewWithTag(viewPager.getCurrentItem());
                    if (page != null) {
                        page.refreshView(dateStamp);
                    }
                }
            }
        });
    }

    /**
     * On the first call, inflates the calendar, wires its arrows to onClick and date taps to
     * getCaleandarDate for the selected month; on later calls it resets the reused calendar to
     * today.
     */
    private void initCaleandarPopView() {
        if (caleandarPopView == null) {
            caleandarPopView = View.inflate(this, R.layout.pop_contest_caleandar, null);
            monthDateView = caleandarPopView.findViewById(R.id.monthDateView);
            TextView tvTitle = caleandarPopView.findViewById(R.id.tv_title);
            monthDateView.setTextView(tvTitle);

            ImageView ivLeft = caleandarPopView.findViewById(R.id.iv_left);
            ImageView ivRight = caleandarPopView.findViewById(R.id.iv_right);
            ivLeft.setOnClickListener(this);
            ivRight.setOnClickListener(this);

            monthDateView.setDateClick(new MonthDateView.DateClick() {
                @Override
                public void onClickOnDate() {
                    getCaleandarDate(monthDateView.getmSelMonth());
                }
            });
        } else {
            monthDateView.setTodayToView();
        }

    }


    /**
     * refresh_contest reloads the current page, and update_nav rebuilds the nav along with a new
     * adapter; any other message is ignored.
     */
    @Subscribe
    public void onReceiveEvent(TabContestEvent event) {
        switch (event.getMsg()) {
            case "refresh_contest":
                TabContestPageList page = (TabContestPageList) viewPager.findViewWithTag(viewPager.getCurrentItem());
                if (page != null) {
                    page.refreshView();
                }
                break;
            case "update_nav":
                updateNavData(true);
                break;
        }
    }

    /**
     * Shares the league page for curId, taken from the last checked nav button; the title link,
     * the link and the site link are all built from it.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("示例赛事分享");
        // titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        String url = "https://mobile.esports-app.example/v2/index.php?m=";
        oks.setTitleUrl(url + "Score&a=getLeagueGamesShare&league_type=" + curId);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(getString(R.string.share_contestlist));
        if (TextUtils.isEmpty(ESportApp.AppIconUrl)) {
            oks.setImageUrl(ESportApp.AppIconUrl);
        } else {
            oks.setImageUrl(ESportApp.AppIconUrl);
        }
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(url + "Score&a=getLeagueGamesShare&league_type=" + curId);
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url + "Score&a=getLeagueGamesShare&league_type=" + curId);

        oks.show(this);
    }


}
