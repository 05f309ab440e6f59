/*
 * onCreate inflates one radio button per title and adds one fragment per page in the same order.
 * It then wires the RadioGroup and the ViewPager so that each one drives the other by child index.
 * The titles array and fragmentList must keep the same length and order, or a button will point at
 * the wrong page.
 */
package com.evmefen.esports.activity.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evmefen.esports.R;
import com.evmefen.esports.activity.BaseFragmentActivity;
import com.evmefen.esports.adapter.CommonFragmentPagerAdapter;
import com.evmefen.esports.fragment.FragmentNewsCollect;
import com.evmefen.esports.fragment.FragmentWebCollect;

import java.util.ArrayList;

/**
 * 我的收藏: three pages, the local news favourites, the forum favourites (web, code 1) and the
 * store favourites (web, code 2). Radio buttons and pages keep each other in sync by index.
 */
public class ActivityCollect extends BaseFragmentActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, View.OnClickListener {
	RadioGroup rg_nav;
	ViewPager viewPager;

	@Override
	protected int getContentView() {
		return R.layout.activity_collect;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rg_nav = findViewById(R.id.rg_nav);
		viewPager = findViewById(R.id.viewpager);
		int[] titles = {R.string.scr_collect_news, R.string.scr_collect_forum, R.string.scr_collect_mall};
		for (int i = 0; i < titles.length; i++) {
			RadioButton rb = (RadioButton) View.inflate(this, R.layout.item_nav_radiobutton_gray, null);
			// Each button gets a fresh id so that onCheckedChanged can find the checked child
			// again. The width 0 and weight 1 below give the three buttons equal widths.
			rb.setId(View.generateViewId());
			rb.setText(titles[i]);
			rg_nav.addView(rb, new RadioGroup.LayoutParams(0, RadioGroup.LayoutParams.MATCH_PARENT, 1));
		}
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new FragmentNewsCollect(this));
		fragmentList.add(new FragmentWebCollect(this, 1));
		fragmentList.add(new FragmentWebCollect(this, 2));
		viewPager.setAdapter(new CommonFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		// A limit of 2 keeps all three pages alive: from page 0, pages 1 and 2 both stay loaded.
		viewPager.setOffscreenPageLimit(2);
		viewPager.addOnPageChangeListener(this);
		((RadioButton) rg_nav.getChildAt(0)).setChecked(true);
		// The first button is checked before this listener exists, so that first check never
		// reaches setCurrentItem.
		rg_nav.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Example: tapping the third button gives index 2 and shows page 2. onPageSelected then
		// checks that button again, but it is already checked, so the two listeners do not loop.
		viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
	}

	@Override
	public void onPageSelected(int index) {
		((RadioButton) rg_nav.getChildAt(index)).setChecked(true);
	}

	/**
	 * Needed only to satisfy the interface; scrolling is not tracked.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			finish();
		}
	}
}
