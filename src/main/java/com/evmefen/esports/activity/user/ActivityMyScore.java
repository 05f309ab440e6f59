/*
 * Hosts two fragment pages, daily tasks then coin history, in a view pager with a row of radio tab
 * buttons kept in sync in both directions. onCreate builds the pager first, then rebuilds the
 * radio group's buttons, tagging each with its page index under R.id.ic__load_id, and checks the
 * first. Checking a button moves the pager to its tagged page. Selecting a page checks the button
 * at the same child index, so labels and fragments must stay in the same order. Resume and pause
 * are also reported to Umeng analytics, and Umeng push is told the app started.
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

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.evmefen.esports.R;
import com.evmefen.esports.adapter.CommonFragmentPagerAdapter;
import com.evmefen.esports.fragment.FragmentCoinHistory;
import com.evmefen.esports.fragment.TaskFragment;
import com.evmefen.esports.view.NoClashViewPage;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityMyScore extends FragmentActivity implements CompoundButton.OnCheckedChangeListener,ViewPager.OnPageChangeListener,View.OnClickListener {
    private NoClashViewPage mPager;
    RadioGroup nav_ration; 
    /**
     * Pool of buttons taken from the layout's radio group, reused before any new one is inflated.
     */
    Stack<RadioButton> nav_stack = new Stack<RadioButton>();
	private ArrayList<Fragment> fragmentList;
	private TaskFragment dailyFragment;
	private FragmentCoinHistory coinHisFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myscore);
		// The pager is built first so that checking the first button below finds mPager set and
		// can switch pages.
		InitViewPager();
		this.nav_ration = this.findViewById(R.id.rg_nav);
		PushAgent.getInstance(this).onAppStart();
		try {
			updateNavData();
			// Checking the first button fires onCheckedChanged, which selects page 0.
			if(nav_ration.getChildCount() > 0) ((RadioButton) nav_ration.getChildAt(0)).setChecked(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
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


	/**
	 * Moves every existing child into nav_stack, empties the group, then adds one button per
	 * label. If the layout held two buttons both are reused; if it held none, both are inflated.
	 */
	private void updateNavData() throws Exception {
		for (int i = 0; i < nav_ration.getChildCount(); i++) {
			nav_stack.add((RadioButton) nav_ration.getChildAt(i));
		}
		nav_ration.removeAllViews();
		String[] nav_tag = new String[] { "  每日任务  ", "  竞豆历史  " };
		RadioButton[] buttons = new RadioButton[nav_tag.length];
		for (int index = 0; index < buttons.length; index++) {
			RadioButton r = getNavRaButton(nav_tag[index]);
			// The Integer index stored here is what onCheckedChanged turns into a pager position.
			r.setTag(R.id.ic__load_id, index);
			buttons[index] = r;
		}
		for (RadioButton r : buttons) {
			nav_ration.addView(r);
		}
	}

	/**
	 * Pops a pooled button when one is left, otherwise inflates the gray nav button layout. A null
	 * label keeps the button's existing text.
	 */
	private RadioButton getNavRaButton(String s) throws Exception {
		RadioButton button; 
		if (!nav_stack.isEmpty()) {
			button = nav_stack.pop();
		} else {
			
			 button = (RadioButton) View.inflate(getApplicationContext(), R.layout.item_nav_radiobutton_gray, null); 
			
		}
		if (s != null)
			button.setText(s);
		button.setOnCheckedChangeListener(this);
		return button;
	}
	

	 public void InitViewPager()
	{
		mPager = findViewById(R.id.viewpager);
		fragmentList = new ArrayList<Fragment>();
		
		// The order of fragmentList sets the page index: 0 is tasks and 1 is coin history,
		// matching the order of nav_tag.
		dailyFragment = new TaskFragment(this, 1);
		coinHisFragment = new  FragmentCoinHistory(this);
		fragmentList = new ArrayList<Fragment>();
		
		fragmentList.add(dailyFragment);
		fragmentList.add(coinHisFragment);

		mPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(this);
	}
	 

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Object tag = buttonView.getTag(R.id.ic__load_id);
		if(mPager != null && isChecked) {
			// The tag is an Integer compared with a String, so the two never match and
			// setCurrentItem runs on every check.
			if(tag!=null && !tag.equals(""+ mPager.getCurrentItem())) {
				mPager.setCurrentItem(Integer.valueOf(""+tag)); 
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
	 * Relies on child index matching page index, so a swipe checks the matching tab, which in turn
	 * calls onCheckedChanged.
	 */
	@Override
	public void onPageSelected(int position) {
		((RadioButton)nav_ration.getChildAt(position)).setChecked(true);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}
