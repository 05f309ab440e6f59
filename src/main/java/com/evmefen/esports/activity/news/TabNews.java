/*
 * Hosts the news tab: a horizontal bar of radio buttons, one per selected channel, above a
 * ViewPager whose pages come from TabNewsAdapter. updateNavData builds the bar by matching the
 * comma-joined RSS_ZIXUN ids against the "1" array of InitHandler.initInfo. Each button's
 * ic__load_id tag holds its index, so checking a button selects that page and selecting a page
 * checks its button. The activity is registered with EventBus from onCreate to onDestroy. It
 * rebuilds the bar and pager on "updateNav", which ActivityZixunRss posts after saving, and after
 * a successful network retry.
 */
package com.evmefen.esports.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.badoo.mobile.util.WeakHandler;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.ActivityTab;
import com.evmefen.esports.adapter.news.TabNewsAdapter;
import com.evmefen.esports.adapter.news.TabNewsPageList;
import com.evmefen.esports.api.InitHandler;
import com.evmefen.esports.event.TabNewsEvent;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.Constant;
import com.evmefen.esports.view.NoClashViewPage;

import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class TabNews extends ActivityTab implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {
    @BindView(R.id.viewpager)
    NoClashViewPage viewPager;

    @BindView(R.id.rl_net_error)
    RelativeLayout notNetView;

    @BindView(R.id.rg_nav)
    public RadioGroup nav_ration;

    @BindView(R.id.hsv_nav)
    HorizontalScrollView hsvNav;

    TabNewsAdapter adapter;
    /**
     * Buttons taken off the bar wait here until getNavRaButton reuses them, so a rebuild can reuse
     * views instead of inflating new ones.
     */
    Stack<RadioButton> nav_stack = new Stack<>();

    /**
     * Runs the delayed adapter creation in initViewContent.
     */
    WeakHandler weakHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_news);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        weakHandler = new WeakHandler();
        initViewContent();
        viewPager.setOnPageChangeListener(this);
    }

    private void initViewContent() {

        // Passing false leaves the adapter creation below as the only one during startup.
        updateNavData(false);

        // With delayNewsPager set, the pager adapter is created 100 ms later; the nav buttons are
        // already built by then.
        if (ESportApp.delayNewsPager) {
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter = new TabNewsAdapter(TabNews.this);
                    viewPager.setAdapter(adapter);
                }
            }, 100);
        } else {
            adapter = new TabNewsAdapter(this);
            viewPager.setAdapter(adapter);
        }

        initViewShow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * isResult true also replaces the pager adapter, for rebuilds after startup. Any exception is
     * logged and skips the rest, including initViewShow.
     */
    private void updateNavData(boolean isResult) {
        try {

            // Current buttons go onto nav_stack before the bar is cleared so getNavRaButton can
            // pop them back.
            for (int i = 0; i < nav_ration.getChildCount(); i++) {
                RadioButton button = (RadioButton) nav_ration.getChildAt(i);
                nav_stack.add(button);
            }

            nav_ration.removeAllViews();

            StringBuffer rssBuffer = new StringBuffer(ESportApp.spNav.getString("RSS_ZIXUN", ""));
            String[] codes = rssBuffer.toString().split(",");
            // Slots follow the stored id order: for RSS_ZIXUN "7,3" and an array listing 3 then 7,
            // radioList[0] holds channel 7 and radioList[1] holds channel 3.
            RadioButton[] radioList = new RadioButton[codes.length];

            // A null InitHandler.initInfo throws here; the outer catch only logs it.
            JSONArray ja = InitHandler.initInfo.getJSONArray("1");
            if (ja != null) {
                for (int i = 0; i < ja.length(); i++) {

                    JSONObject obj = ja.getJSONObject(i);
                    for (int j = 0; j < codes.length; j++) {
                        if (codes[j].equals(obj.getString("id"))) {
                            radioList[j] = getNavRaButton(obj);
                        }
                    }
                }

                // Slots whose id matched no channel stay null and are skipped, so the indexes on
                // the bar stay contiguous.
                for (RadioButton r : radioList) {
                    if (r != null) {
                        float density = getResources().getDisplayMetrics().density;
                        RadioGroup.LayoutParams params =
                                new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                                        RadioGroup.LayoutParams.MATCH_PARENT);
                        // 15 dp in pixels, e.g. 30 at density 2.0; the first button gets only a
                        // right margin and later ones get it on both sides.
                        int margin = (int) (density * 15);
                        // The tag is the button's index in the bar, which is its page index.
                        r.setTag(R.id.ic__load_id, nav_ration.getChildCount());
                        if (nav_ration.getChildCount() == 0) {
                            params.setMargins(0, 0, margin, 0);
                        } else {
                            params.setMargins(margin, 0, margin, 0);
                        }
                        nav_ration.addView(r, params);
                    }
                }

                if (isResult) {
                    adapter = new TabNewsAdapter(this);
                    viewPager.setAdapter(adapter);
                }
            }

            initViewShow();
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.e("exception: ", e.toString());
        }
    }

    private void initViewShow() {
        // Checking the first button triggers onCheckedChanged, which moves the pager to page 0;
        // with no buttons the error view replaces the pager.
        if (nav_ration.getChildCount() > 0) {
            ((RadioButton) nav_ration.getChildAt(0)).setChecked(true);
            hsvNav.smoothScrollTo(0, 0);
            viewPager.setVisibility(View.VISIBLE);
            notNetView.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.GONE);
            notNetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pops a recycled button when one is waiting, otherwise inflates rb_nav_common_tab. The
     * channel object goes in the plain tag, apart from the keyed ic__load_id index tag that
     * updateNavData sets.
     */
    private RadioButton getNavRaButton(JSONObject obj) throws Exception {
        RadioButton button = null;
        if (!nav_stack.isEmpty()) {
            button = nav_stack.pop();
        } else {
            button = (RadioButton) View.inflate(getApplicationContext(), R.layout.rb_nav_common_tab, null);
        }
        if (obj != null && obj.has("name")) {
            button.setText(obj.getString("name"));
        }
        button.setTag(obj);
        button.setOnCheckedChangeListener(this);
        return button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored; only the newly checked button moves the pager.
        Object tag = buttonView.getTag(R.id.ic__load_id);
        if (isChecked && tag != null && !tag.equals("" + viewPager.getCurrentItem())) {
            viewPager.setCurrentItem(Integer.valueOf("" + tag));
            int scrollX = hsvNav.getScrollX();
            int left = buttonView.getLeft();

            // Scrolls the bar so the button's left edge lands mid-screen: left 600, scroll 100 and
            // width 1080 give 500 on screen and a scroll by -40.
            int leftScreen = left - scrollX;
            hsvNav.smoothScrollBy(leftScreen - Constant.Config.DISPLAY_WIDTH / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the bar in step with swipes; checking the button also scrolls the bar through
        // onCheckedChanged, and its title is stored in ESportApp.newsType.
        RadioButton child = (RadioButton) nav_ration.getChildAt(position);
        child.setChecked(true);
        ESportApp.newsType = child.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_nav:
                startActivity(new Intent(this, ActivityZixunRss.class));
                break;
            case R.id.btn_net_refresh:

                // After a successful reload the bar is rebuilt with a new adapter, the same as
                // after a channel change.
                AppUtils.InitNewsTopInfo(new AppUtils.InitTopCallBack() {
                    @Override
                    public void onsuccess() {
                        updateNavData(true);
                    }
                });
                break;
        }
    }

    @Subscribe
    public void onReceiveEvent(TabNewsEvent event) {
        String msg = event.getMsg();
        switch (msg) {
            case "updateNav":
                updateNavData(true);
                break;
            case "refreshNews":
                // Pages are looked up by a view tag equal to their index, here the current index
                // as an Integer, so only the visible page is refreshed.
                TabNewsPageList page = viewPager.findViewWithTag(viewPager.getCurrentItem());
                if (page != null) {
                    page.refreshView(page);
                }
                break;
            // "countAd" and any unmatched message do nothing.
            case "countAd":
                break;
        }
    }
}
