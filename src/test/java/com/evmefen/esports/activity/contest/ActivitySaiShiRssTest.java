/*
 * Tests the league subscription screen against the contest tab's bar of leagues. The screen is
 * opened from the intent the tab's nav button starts, its grids are changed and saved, and the
 * tab's radio labels are then read back in order. The second round reuses the same intent on a
 * fresh screen to subscribe a league again.
 */
package com.evmefen.esports.activity.contest;

import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;

import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.view.dynamicgrid.BaseDynamicGridAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySaiShiRssTest {

	@Rule
	public TestBackend server = new TestBackend();

	/**
	 * The labels of the bar's radio buttons, in the order they are shown.
	 */
	static List<String> nav(TabContest tab) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < tab.nav_ration.getChildCount(); i++) {
			out.add(((RadioButton) tab.nav_ration.getChildAt(i)).getText().toString());
		}
		return out;
	}

	static void click(GridView grid, int position) {
		// performItemClick needs a row view, so one is made through the adapter as the grid would
		// make it.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** Reordering, then unsubscribing, and subscribing leagues, saved, rebuild the contest tab's bar. */
	@Test
	public void subscribeAndReorder() {
		TabContest tab = TabContestTest.openTab();
		assertEquals(Arrays.asList("LOL", "DOTA2", "Spring League", "Winter Cup"), nav(tab));
		tab.findViewById(R.id.imgbtn_nav).performClick();
		Intent intent = shadowOf(tab).getNextStartedActivity();
		ActivitySaiShiRss rss = Robolectric.buildActivity(ActivitySaiShiRss.class, intent).setup().get();
		GridView selected = rss.findViewById(R.id.selected_grid);
		((BaseDynamicGridAdapter) selected.getAdapter()).reorderItems(2, 0);
		// After the move Winter Cup sits at position 3, and clicking it drops it from the
		// subscriptions.
		click(selected, 3);
		rss.findViewById(R.id.btn_save).performClick();
		assertEquals(Arrays.asList("Spring League", "LOL", "DOTA2"), nav(tab));

		rss = Robolectric.buildActivity(ActivitySaiShiRss.class, intent).setup().get();
		// The dropped Winter Cup is now the first unsubscribed league, and saving appends it to
		// the end of the bar.
		click((GridView) rss.findViewById(R.id.unselected_grid), 0);
		rss.findViewById(R.id.btn_save).performClick();
		assertEquals(Arrays.asList("Spring League", "LOL", "DOTA2", "Winter Cup"), nav(tab));
	}
}
