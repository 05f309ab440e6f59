/*
 * Supplies the news pager with one page per child of the activity's nav_ration bar, each built
 * from the JSONObject tag on that child. Pages are created up front into an array and reused:
 * instantiateItem attaches and resumes a stored view, and destroyItem only detaches it. After the
 * nav children change, notifyDataSetChanged has to be called so the array is rebuilt to match
 * getCount.
 */
package com.evmefen.esports.adapter.news;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evmefen.esports.activity.news.TabNews;
import com.evmefen.esports.view.FeatureNewsView;

import org.json.JSONObject;

public class TabNewsAdapter extends PagerAdapter {
	TabNews tabNews;
	TabNewsPageList[] pages;

	public TabNewsAdapter(TabNews activity) {
		super();
		this.tabNews = activity;
		initPage();
	}

	private void initPage() {
		pages = new TabNewsPageList[tabNews.nav_ration.getChildCount()];
		for (int i = 0; i < tabNews.nav_ration.getChildCount(); i++) {
			View navButton = tabNews.nav_ration.getChildAt(i);
			JSONObject tag = (JSONObject) navButton.getTag();

			try {
				// A tab whose tag name equals this literal gets a FeatureNewsView, which fits the
				// array as a TabNewsPageList subtype; every other tab gets a plain list page.
				if(tag.getString("name").equals("特写")){
					pages[i] = new FeatureNewsView(tabNews,tag);
				}else{
					pages[i]=new TabNewsPageList(tabNews, tag);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Rebuilding before super keeps pages sized to the current tab count by the time the pager
		// calls getCount and instantiateItem.
		initPage();
		super.notifyDataSetChanged();
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		if (pages[position] != null) {
			container.addView(pages[position], ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			pages[position].setTag(position);
			pages[position].resume();
			return pages[position];
		}
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		if (pages[position] != null && pages[position].getParent() == container) {
			container.removeView(pages[position]);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return tabNews.nav_ration.getChildCount();
	}

}
