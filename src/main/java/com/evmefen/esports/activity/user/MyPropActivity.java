/*
 * Shows the user's tickets on a two-page pager, own tickets first and shop tickets second, under a
 * row of radio-button tabs. onCreate records whether the launch intent carries the BUY extra, tags
 * each existing tab with its index and wires the shared listener, then builds the pager. Tabs and
 * pages follow each other through onCheckedChanged and onPageSelected. Any returning activity
 * result goes back through initViewPager, which then refreshes the pages in place.
 */
package com.evmefen.esports.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.evmefen.esports.R;
import com.evmefen.esports.adapter.CommonFragmentPagerAdapter;
import com.evmefen.esports.fragment.FragmentMyTicket;
import com.evmefen.esports.fragment.FragmentShopTicket;

import java.util.ArrayList;
import java.util.Stack;

public class MyPropActivity extends FragmentActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    /**
     * Intent extra key; only its presence is checked, not its value.
     */
    public static final String BUY = "buy";
    boolean isBuy;
    private FragmentMyTicket myTicketFragment;
    @BindView(R.id.viewpager)
    ViewPager viewPager;//页卡内容
    private ArrayList<Fragment> fragmentList;//TabList
    Stack<RadioButton> nav_stack = new Stack<RadioButton>();
    @BindView(R.id.nav_ration)
    RadioGroup navRation;
    CommonFragmentPagerAdapter myFragmentPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mytool);
        ButterKnife.bind(this);
        // isBuy is true whenever the extra is present, even if the value stored under it is false.
        if (getIntent().hasExtra(BUY)) {
            isBuy = true;
        } else {
            isBuy = false;
        }

        navRation = findViewById(R.id.nav_ration);
        // Each tab's tag is its child index, e.g. the second button gets 1, which onCheckedChanged
        // turns into that pager page.
        for (int i = 0; i < navRation.getChildCount(); i++) {
            navRation.getChildAt(i).setTag(R.id.ic__load_id, i);
            ((RadioButton) navRation.getChildAt(i)).setOnCheckedChangeListener(this);
        }

        initViewPager();

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void updateNavData() throws Exception {
        for (int i = 0; i < navRation.getChildCount(); i++) {
            nav_stack.add((RadioButton) navRation.getChildAt(i));
        }
        navRation.removeAllViews();
        String[] titles = new String[1];
        titles[0] = "   我的票券";
        RadioButton[] radioList = new RadioButton[titles.length];
        for (int j = 0; j < titles.length; j++) {
            RadioButton rb = getNavRaButton(titles[j]);
            rb.setTag(R.id.ic__load_id, j);
            radioList[j] = rb;
        }
        for (RadioButton r : radioList) {
            navRation.addView(r);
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

    /**
     * Each call creates a new FragmentMyTicket and list. Once the adapter exists, it is only
     * notified and is not handed the new list: the pager keeps the fragments it shows, and those
     * reload their data instead.
     */
    public void initViewPager() {
        viewPager = findViewById(R.id.viewpager);
        fragmentList = new ArrayList<Fragment>();
        fragmentList.clear();
        myTicketFragment = new FragmentMyTicket(this);
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(myTicketFragment);
        fragmentList.add(new FragmentShopTicket(this));

        if (myFragmentPagerAdapter == null) {
            myFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
            viewPager.setAdapter(myFragmentPagerAdapter);
            viewPager.setCurrentItem(0);
            viewPager.setOnPageChangeListener(this);
        } else {
            myFragmentPagerAdapter.notifyDataSetChanged();
            // Refreshes every FragmentMyTicket the fragment manager holds; the shop page is
            // refreshed through its static refresh.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof FragmentMyTicket) {
                    ((FragmentMyTicket) f).refresh();
                }
            }
            FragmentShopTicket.refresh();
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always just finishes this screen, without the default back handling.
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Object tag = buttonView.getTag(R.id.ic__load_id);
        // The viewPager null check covers a tab change before initViewPager has run; only a newly
        // checked, tagged button moves the pager.
        if (viewPager != null && isChecked && tag != null && !tag.equals(viewPager.getCurrentItem() + "")) {
            viewPager.setCurrentItem(Integer.valueOf(tag + ""));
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
        // Swiping checks the tab at the same index, so the tab row shows the current page.
        RadioButton rb = (RadioButton) navRation.getChildAt(index);
        rb.setChecked(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, whatever its request or result code, reaches initViewPager; the adapter
        // already exists from onCreate, so this takes the refresh branch and reloads both pages.
        super.onActivityResult(requestCode, resultCode, data);
        //进行数据刷新
        initViewPager();
    }


}
