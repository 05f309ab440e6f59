/*
 * Supplies a ViewPager with one page per child of the tab's nav_ration bar, building each page
 * from the JSON tag stored on that child. Pages are created eagerly in initPage and rebuilt
 * whenever notifyDataSetChanged is called. Together with POSITION_NONE, this makes the pager
 * discard and reattach every page.
 */
package com.evmefen.esports.adapter.contest;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evmefen.esports.activity.contest.TabContest;
import com.evmefen.esports.view.contest.TabContestPageList;
import com.evmefen.esports.view.contest.TabContestPageList2;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class TabContestPageAdapter extends PagerAdapter {
    TabContest tabContest;
    TabContestPageList[] pages;

    public TabContestPageAdapter(TabContest tabContest) {
        this.tabContest = new WeakReference<TabContest>(tabContest).get();

        initPage();
    }

    private void initPage() {
        // The array length is the child count at the time of this call, while getCount reads the
        // count live, so notifyDataSetChanged must follow any change to the bar's children.
        pages = new TabContestPageList[tabContest.nav_ration.getChildCount()];

        for (int i = 0; i < tabContest.nav_ration.getChildCount(); i++) {
            View v = tabContest.nav_ration.getChildAt(i);
            JSONObject tag = (JSONObject) v.getTag();
            // A tag with is_league 1 gets the league page. A missing tag still gets a
            // TabContestPageList, built with a null tag.
            if ( tag != null && tag.optInt("is_league") == 1) {
                pages[i] = new TabContestPageList2 (tag, tabContest);
            } else {
                pages[i] = new TabContestPageList(tag, tabContest);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding before calling super means the pager's refresh sees the new array.
        initPage();
        super.notifyDataSetChanged();
    }

    /**
     * Every page the pager holds is an old one once initPage has run, so each is dropped and the
     * rebuilt pages are attached in its place.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        if (pages[position] != null) {
            pages[position].setTag(position);
            container.addView(pages[position], ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return pages[position];
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Also detaches the array's view at this position if it is still in the container. This
        // matters after a rebuild, when the array holds a different view than the one passed in.
        if (pages[position].getParent() == container) {
            container.removeView(pages[position]);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        return tabContest.nav_ration.getChildCount();
    }

}
