/*
 * These tests cover TabForum, opened as tab "3" in MainActivity's tab host by openTab. The
 * backend's seed holds posts in several forums, and two of them belong to the default chosen
 * forums. The tests check that list, a refresh through EventBus, opening a post, the forum popup,
 * and loading past the last page. shows collects every text in a view tree and is also used by
 * PostActivityTest.
 */
package com.evmefen.esports.activity.forum;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.event.RefreshTabForumEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabForumTest {

	@Rule
	public TestBackend server = new TestBackend();

	static TabForum openTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// startTab builds the tab's activity inside the host under tag "3" and returns it typed as
		// TabForum.
		return TestBackend.startTab(main, main.mHost, "3", TabForum.class);
	}

	static boolean shows(View v, String text) {
		return TestBackend.texts(v).contains(text);
	}

	/** The forum tab lists the posts of the chosen forums, reloads on refresh and opens a post. */
	@Test
	public void listsPostsAndOpensOne() throws Exception {
		TabForum tab = openTab();
		View root = tab.getWindow().getDecorView();
		TestBackend.waitFor("posts", () -> shows(root, "Who wins the Spring League?"));
		assertTrue(shows(root, "Best plays of the week"));
		// "Blue Foxes new roster" is in the backend but not in the chosen forums, so its absence
		// shows the list is filtered by forum.
		assertFalse(shows(root, "Blue Foxes new roster"));

		// Post 801 has weight "1" and a ctime older than the seeded posts, yet the test expects it
		// at index 0 after the refresh.
		server.backend().add("forum_posts", new JSONObject().put("id", "801").put("uid", "1001").put("class_id", "1")
				.put("cname", "General").put("title", "Pinned rules").put("content", "Be kind.").put("ctime", "2024-01-01 00:00:00")
				.put("weight", "1").put("comment_count", "0").put("img_list", new JSONArray())
				.put("small_img_list", new JSONArray()).put("content_type", "0"));
		// The tab reloads when a RefreshTabForumEvent is posted on the default EventBus.
		EventBus.getDefault().post(new RefreshTabForumEvent());
		TestBackend.waitFor("refreshed", () -> shows(root, "Pinned rules"));
		assertEquals("Pinned rules", tab.forumLists.get(0).getTitle());

		ListView list = (ListView) tab.findViewById(R.id.swipe_target);
		// getView builds row 0 afresh, and clicking its root view must start
		// ForumDetailWebActivity with that post's id "801" as circleId.
		list.getAdapter().getView(0, null, list).findViewById(R.id.root).performClick();
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(ForumDetailWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("801", next.getStringExtra("circleId"));
	}

	/** A choice left unconfirmed when the forum popup was closed with back is not confirmed later. */
	@Test
	public void popupClosedWithBackDropsChoice() {
		TabForum tab = openTab();
		TestBackend.waitFor("posts", () -> tab.forumLists.size() == 2);
		tab.findViewById(R.id.btn_forum).performClick();
		// Grid item 1 is selected but not confirmed, and the back press then closes the popup.
		tab.navGridView.performItemClick(null, 1, 1);
		tab.onBackPressed();
		tab.findViewById(R.id.btn_forum).performClick();
		tab.btnPopConfirm.performClick();
		// When the popup is reopened and confirmed with no new choice, chooseNavId must still be
		// the original "1,13", so the dropped selection was not applied.
		assertEquals("1,13", tab.chooseNavId);
	}

	/** Loading more past the last page keeps the list and says it is all loaded. */
	@Test
	public void pagingPastTheEnd() {
		TabForum tab = openTab();
		TestBackend.waitFor("posts", () -> tab.forumLists.size() == 2);
		// Both listed posts arrived on page 1, so the next page is empty. The tab must toast
		// loding_finish and keep its 2 items.
		tab.onLoadMore();
		TestBackend.waitFor("end", () -> ShadowToast.getLatestToast() != null);
		assertEquals(tab.getString(R.string.loding_finish), ShadowToast.getTextOfLatestToast());
		assertEquals(2, tab.forumLists.size());
	}
}
