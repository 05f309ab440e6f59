/*
 * One test covers ActivityZixunRss, the channel subscription screen reached from the news tab's
 * nav button. Channel 5 is added with order "-1" and starts in the unselected grid. The test moves
 * it in, drags it, takes LOL out and saves. It then checks the saved id string and the bar of the
 * news tab that is still open.
 */
package com.evmefen.esports.activity.news;

import android.content.Intent;
import android.widget.GridView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.view.dynamicgrid.BaseDynamicGridAdapter;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.evmefen.esports.TestBackend.texts;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ActivityZixunRssTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** Channels moved in and out and dragged, in any order, are saved, and the news tab's bar follows. */
	@Test
	public void subscriptionIsSavedAndTheBarFollows() throws Exception {
		server.backend().add("news_channels", new JSONObject().put("id", 5).put("name", "Overwatch").put("order", "-1"));
		TabNews news = TabNewsTest.openNews(true);
		news.findViewById(R.id.imgbtn_nav).performClick();
		Intent intent = TabNewsTest.started();
		assertEquals(ActivityZixunRss.class.getName(), intent.getComponent().getClassName());
		ActivityZixunRss rss = Robolectric.buildActivity(ActivityZixunRss.class, intent).setup().get();
		GridView selected = (GridView) rss.findViewById(R.id.selected_grid);
		GridView unselected = (GridView) rss.findViewById(R.id.unselected_grid);
		assertEquals(Arrays.asList("Headlines", "LOL", "DOTA2", "Features"), texts(selected));
		assertEquals(Arrays.asList("Overwatch"), texts(unselected));

		// Tapping Overwatch in the unselected grid appends it to the selected grid at index 4.
		unselected.performItemClick(null, 0, 0);
		// A drag moves Overwatch to the second place; a tap then takes LOL out.
		((BaseDynamicGridAdapter) selected.getAdapter()).reorderItems(4, 1);
		// After the drag the selected order is Headlines, Overwatch, LOL, DOTA2, Features, so
		// index 2 is LOL.
		selected.performItemClick(null, 2, 2);
		assertEquals(Arrays.asList("LOL"), texts(unselected));
		rss.findViewById(R.id.btn_save).performClick();

		// The saved ids follow the bar order: Headlines 1, Overwatch 5, DOTA2 3, Features 4,
		// giving "1,5,3,4". LOL, id 2, is left out.
		assertEquals("1,5,3,4", ESportApp.spNav.getString("RSS_ZIXUN", ""));
		// The news tab opened earlier rebuilds its bar without being restarted.
		assertEquals(Arrays.asList("Headlines", "Overwatch", "DOTA2", "Features"), texts(news.nav_ration));
	}
}
