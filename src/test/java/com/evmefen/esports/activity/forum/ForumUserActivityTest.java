package com.evmefen.esports.activity.forum;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForumUserActivityTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** A user's page shows the user, the user's posts and replies; follow and unfollow. */
	@Test
	public void userPageFollow() throws Exception {
		ForumDetailWebActivityTest.loginAsBea(server);
		server.backend().add("forum_comments", new JSONObject().put("comment_id", "1").put("circle_id", "702")
				.put("uid", "1001").put("content", "Roster looks strong").put("datetime", "2024-05-12 10:00:00").put("type", 0)
				.put("content_type", "0").put("img_list", new JSONArray()).put("small_img_list", new JSONArray()));
		ForumUserActivity page = Robolectric.buildActivity(ForumUserActivity.class,
				new Intent().putExtra("userId", "1001")).setup().get();
		View root = page.getWindow().getDecorView();
		TestBackend.waitFor("user, posts and replies", () -> {
			List<String> t = TestBackend.texts(root);
			return t.contains("Alex") && t.contains("lv 1") && t.contains("Blue Foxes new roster")
					&& t.contains("Who wins the Spring League?") && t.contains("Roster looks strong");
		});

		View concern = page.findViewById(R.id.iv_concern);
		assertTrue(concern.getVisibility() == View.VISIBLE);
		concern.performClick();
		TestBackend.waitFor("followed", () -> ForumDetailWebActivityTest.follows(server));
		TestBackend.waitFor("icon", () -> page.isConcern);
		concern.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		TestBackend.waitFor("unfollowed", () -> !page.isConcern);
		assertFalse(ForumDetailWebActivityTest.follows(server));
	}

	/** A load-more that failed asks for the same page of posts on the next try: none is skipped. */
	@Test
	public void failedLoadMoreSkipsNoPosts() throws Exception {
		for (int i = 10; i < 25; i++) {
			server.backend().add("forum_posts", new JSONObject().put("id", "8" + i).put("uid", "1001").put("class_id", "1")
					.put("title", "Post " + i).put("content", "").put("ctime", "2024-01-01 00:00:" + i).put("content_type", "0")
					.put("img_list", new JSONArray()).put("small_img_list", new JSONArray()));
		}
		ForumUserActivity page = Robolectric.buildActivity(ForumUserActivity.class, new Intent().putExtra("userId", "1001")).setup().get();
		View posts = page.getSupportFragmentManager().getFragments().get(0).getView();
		RecyclerView list = posts.findViewById(R.id.swipe_target);
		TestBackend.waitFor("posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
		String up = System.getProperty(TestBackend.PROPERTY);
		System.setProperty(TestBackend.PROPERTY, "http://127.0.0.1:1");
		SwipeToLoadLayout swipe = posts.findViewById(R.id.swipeToLoadLayout);
		swipe.setLoadingMore(true);
		System.setProperty(TestBackend.PROPERTY, up);
		// Failed: the layout puts the list back in its place, above no loading footer.
		TestBackend.waitFor("failed", Duration.ofMillis(50), () -> !swipe.isLayoutRequested() && list.getTop() == 0);
		swipe.setLoadingMore(true);
		TestBackend.waitFor("page 2", () -> list.getAdapter().getItemCount() == 18);
	}

	/** Re-created by the system (e.g. on rotation), the user's page shows the user's posts again. */
	@Test
	public void recreatedPageShowsPosts() {
		ActivityController<ForumUserActivity> c = Robolectric.buildActivity(ForumUserActivity.class,
				new Intent().putExtra("userId", "1001")).setup();
		c.recreate();
		TestBackend.waitFor("posts", () -> TestBackend.texts(c.get().getWindow().getDecorView()).contains("Blue Foxes new roster"));
	}
}
