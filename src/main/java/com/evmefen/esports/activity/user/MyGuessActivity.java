/*
 * Shows the user's bets on two pager pages, ongoing and ended, with a row of radio buttons as
 * tabs. onCreate builds the tabs, wires their listener, creates the pager and then requests the
 * bets by user id. The response's first array fills the ongoing page and its second the ended
 * page, each through updateList. Tabs and pages are kept in step both ways: checking a tab moves
 * the pager to the index in its tag, and selecting a page checks the tab at that index.
 */
package com.evmefen.esports.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.adapter.CommonFragmentPagerAdapter;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.domain.items.JingCaiItemNew;
import com.evmefen.esports.fragment.JingCaiFragment1;
import com.evmefen.esports.fragment.JingCaiFragment2;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.ToastShow;
import com.evmefen.esports.utils.UserEncrypt;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGuessActivity extends FragmentActivity implements
        CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * initData replaces both lists wholesale. The fragments receive the initial empty lists at
     * construction and the new ones through updateList.
     */
    List<JingCaiItemNew> ongoingBets = new ArrayList<JingCaiItemNew>();
    List<JingCaiItemNew> endedBets = new ArrayList<JingCaiItemNew>();

    private JingCaiFragment2 jingcaifragment2;
    private JingCaiFragment1 jingcaifragment1;
    private ViewPager mPager;//页卡内容
    private ArrayList<Fragment> fragmentList;//TabList
    public RadioGroup nav_ration;
    Stack<RadioButton> nav_stack = new Stack<RadioButton>();
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b1);
        nav_ration = findViewById(R.id.rg_nav);
        progressBar = findViewById(R.id.progressBar);
        PushAgent.getInstance(this).onAppStart();
        String[] titles = new String[2];
        titles[0] = "正在竞猜";
        titles[1] = "已结束";
        // The title order matches the page order set in InitViewPager, ongoing first and ended
        // second, since tabs and pages are matched by index.
        AppUtils.updateNavData(this, nav_ration, titles, R.layout.rb_forum_user);
        // initData must come after InitViewPager, because its callback calls updateList on
        // jingcaifragment1 and jingcaifragment2, which are only assigned there.
        setListener();
        InitViewPager();
        initData();
    }

    private void setListener() {
        // The first tab is checked before its listener is attached, so no onCheckedChanged call
        // reaches mPager, which is still null at this point.
        if ( nav_ration.getChildCount()>0){
            for (int i = 0; i<nav_ration.getChildCount(); i++){
                RadioButton rb  = (RadioButton) nav_ration.getChildAt(i);
                if (i == 0 ){
                    rb.setChecked(true);
                }
                rb.setOnCheckedChangeListener(this);
            }
        }

    }

    private void initData() {
        RequestParams params = new RequestParams();
        params.put("uid", ESportApp.user_id);
        AsyncHttpUtils.getIntance().post("https://mobile.esports-api.example/v2/index.php?m=Score&a=getUserBetsFormat2", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject object = new JSONObject(s);
                    int status = object.optInt("status");
                    if (status == 1) {
                        // data is read as a two-element array: index 0 holds ongoing bets, index 1
                        // ended bets.
                        JSONArray jsonArray = object.optJSONArray("data");
                        JSONArray jingCaiIng = jsonArray.optJSONArray(0);
                        JSONArray jingCaiEnd = jsonArray.optJSONArray(1);
                        MyLog.e("jingCaiIng", "" + jingCaiIng.toString());
                        ongoingBets = UserEncrypt.jiexiWodeJingCai(jingCaiIng);
                        endedBets = UserEncrypt.jiexiWodeJingCai(jingCaiEnd);
                        // Both pages get the freshly parsed lists; the progress bar is hidden only
                        // on this path, so it stays visible after a failure or a status other than
                        // 1.
                        jingcaifragment1.updateList(ongoingBets);
                        jingcaifragment2.updateList(endedBets);
                        progressBar.setVisibility(View.GONE);

                    } else {
                        // Any status other than 1 only shows a toast and leaves both pages as they
                        // were.
                        ToastShow.show("暂无数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                ToastShow.show("请求数据失败");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking; each onResume call here is paired with the onPause
        // call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    private void updateNavData() throws Exception {

        for (int i = 0; i < nav_ration.getChildCount(); i++) {
            nav_stack.add((RadioButton) nav_ration.getChildAt(i));
        }
        nav_ration.removeAllViews();
        String[] titles = new String[2];
        titles[0] = "\u3000正在竞猜\u3000";
        titles[1] = "\u3000已结束\u3000";
        RadioButton[] radioList = new RadioButton[titles.length];
        for (int j = 0; j < titles.length; j++) {
            RadioButton rb = getNavRaButton(titles[j]);
            rb.setTag(R.id.ic__load_id, j);
            radioList[j] = rb;
        }
        for (RadioButton r : radioList) {
            nav_ration.addView(r);
        }
    }


    private RadioButton getNavRaButton(String s) throws Exception {
        RadioButton button = null;
        if (!nav_stack.isEmpty()) {
            button = nav_stack.pop();
        } else {
            button = (RadioButton) View.inflate(getApplicationContext(), R.layout.item_nav_radiobutton_gray, null);
        }
        if (s != null) {
            button.setText(s);
        }
        button.setOnCheckedChangeListener(this);
        return button;
    }

    public void InitViewPager() {
        mPager = findViewById(R.id.viewpager);
        fragmentList = new ArrayList<Fragment>();
        jingcaifragment1 = new JingCaiFragment1(MyGuessActivity.this, ongoingBets);
        jingcaifragment2 = new JingCaiFragment2(MyGuessActivity.this, endedBets);
        // When the system recreates the screen, the pager shows the pages it restored, so those
        // are the ones initData fills.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof JingCaiFragment1) {
                jingcaifragment1 = (JingCaiFragment1) f;
            } else if (f instanceof JingCaiFragment2) {
                jingcaifragment2 = (JingCaiFragment2) f;
            }
        }
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(jingcaifragment1);
        fragmentList.add(jingcaifragment2);
        // The pager shows jingcaifragment1 at index 0 and jingcaifragment2 at index 1, the indexes
        // that the tab tags and onPageSelected rely on.
        mPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(this);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items keeps the options menu empty.
        return true;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Acts only when a button becomes checked and carries a page index under R.id.ic__load_id;
        // unchecking, or a button without that tag, does nothing.
        Object tag = buttonView.getTag(R.id.ic__load_id);
        if (isChecked && tag != null && !tag.equals(mPager.getCurrentItem() + "")) {
            mPager.setCurrentItem(Integer.valueOf(tag + ""));
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    @Override
    public void onPageSelected(int index) {
        // Keeps the tab row in step when the user swipes; checking the tab at the page index makes
        // the RadioGroup uncheck the others.
        RadioButton rb = (RadioButton) nav_ration.getChildAt(index);
        rb.setChecked(true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
         // Only the back icon is handled; any other click is ignored.
         case R.id.iv_back:
             finish();
             break;
        }
    }
}
