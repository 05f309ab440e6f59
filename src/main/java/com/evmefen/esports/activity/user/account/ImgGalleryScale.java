/*
 * A ViewPager whose adapter creates one ImageView per page when the pager asks for it and removes
 * it when the page is dropped. Each page's click listener is the activity, so any tap on an image
 * closes the screen. The counter text follows the selected page through onPageSelected.
 */
package com.evmefen.esports.activity.user.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmefen.esports.R;
import com.evmefen.esports.manager.ImageManager;

/**
 * 图片浏览: full-screen pager over the "imgs" extra (URLs, or local paths when "isLocal" is true),
 * opened at the String index "position". A tap closes it.
 */
public class ImgGalleryScale extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	String[] imgs;
	boolean isLocal;
	TextView tv_index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_gallery);
		imgs = getIntent().getStringArrayExtra("imgs");
		isLocal = getIntent().getBooleanExtra("isLocal", false);
		// position stays 0 when the extra is missing or is not a number, since parseInt then
		// throws and the catch ignores it.
		int position = 0;
		try {
			position = Integer.parseInt(getIntent().getStringExtra("position"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_index = findViewById(R.id.tv_index);
		ViewPager pager = findViewById(R.id.vp_gallery);
		pager.setAdapter(new GalleryAdapter());
		pager.addOnPageChangeListener(this);
		pager.setCurrentItem(position);
		// The counter is filled once by hand, from the page the pager actually shows. For position
		// 2 of five images it reads "3/5".
		onPageSelected(pager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onPageSelected(int index) {
		// The index is zero-based and is shown one-based.
		tv_index.setText((index + 1) + "/" + imgs.length);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Each page object is its ImageView itself, which is why isViewFromObject compares by identity
	 * and destroyItem removes that view.
	 */
	private class GalleryAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imgs.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(ImgGalleryScale.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setOnClickListener(ImgGalleryScale.this);
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Local paths go to the local loader. URLs go to the gallery loader, which shows
			// default_gallery as a placeholder.
			if (isLocal) {
				ImageManager.displayLocal(iv, imgs[position]);
			} else {
				ImageManager.displayGalleryImg(iv, imgs[position], R.drawable.default_gallery);
			}
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
