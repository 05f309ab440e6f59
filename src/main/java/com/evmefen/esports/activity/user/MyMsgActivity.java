/*
 * Shows the user's messages on three pager pages: private messages, news comments and forum
 * comments, with a matching row of radio buttons as tabs. onCreate builds the tabs first, then the
 * pager, then the page listener. Checking a tab moves the pager to the index stored in that tab's
 * tag, and swiping to a page checks the tab at that index.
 */
package com.evmefen.esports.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseFragmentActivity;
import com.evmefen.esports.adapter.CommonFragmentPagerAdapter;
import com.evmefen.esports.fragment.msg.ForumCommentFragment;
import com.evmefen.esports.fragment.msg.NewsCommentFragment;
import com.evmefen.esports.fragment.msg.PersonalMsgFragment;
import com.evmefen.esports.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息页面
 */

public class MyMsgActivity extends BaseFragmentActivity implements View.OnClickListener {
    private CommonFragmentPagerAdapter commonFragmentPagerAdapter;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rg_msg)
    RadioGroup rgMsg;
    @BindView(R.id.vp_msg)
    ViewPager vpMsg;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();


    @Override
    protected int getContentView() {
        return R.layout.activity_msg;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRgMsgView();
        initViewPager();
        setListener();
    }

    /**
     * 初始化RadiotGroup
     */
    private void initRgMsgView() {
        List<String> titles = new ArrayList<>();
        titles.add("    私信    ");
        titles.add("资讯评论");
        titles.add("论坛评论");
        AppUtils.initRadioBtn(MyMsgActivity.this, rgMsg, titles, R.layout.rb_game_num);
        if (rgMsg.getChildCount() > 0) {
            for (int i = 0; i < rgMsg.getChildCount(); i++) {
                RadioButton rb = (RadioButton) rgMsg.getChildAt(i);
                // The first tab is checked before its listener is attached, so no page switch is
                // requested during setup.
                if (i == 0) {
                    rb.setChecked(true);
                }
                rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        Object tag = compoundButton.getTag(R.id.ic__load_id);
                        // Only a newly checked button with an index tag moves the pager, e.g.
                        // checking the third tab (tag 2) shows ForumCommentFragment.
                        if (isChecked && tag != null) {
                            int page = Integer.valueOf(tag + "");
                            vpMsg.setCurrentItem(page);
                        }
                    }
                });
            }
        }
    }


    /**
     * 初始化ViewPager
     */

    private void initViewPager() {
        fragmentList.clear();
        // Fragments and adapter are built only on the first call, in the same order as the tab
        // titles; a later call only notifies the existing adapter.
        if (commonFragmentPagerAdapter == null) {
            fragmentList.add(new PersonalMsgFragment(this));
            fragmentList.add(new NewsCommentFragment(this));
            fragmentList.add(new ForumCommentFragment(this));
            commonFragmentPagerAdapter = new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
            vpMsg.setAdapter(commonFragmentPagerAdapter);
            vpMsg.setCurrentItem(0);
        } else {
            commonFragmentPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        vpMsg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                RadioButton rb = (RadioButton) (rgMsg.getChildAt(position));
                // The null check covers a page index that has no matching tab.
                if (rb != null) {
                    rb.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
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

}
