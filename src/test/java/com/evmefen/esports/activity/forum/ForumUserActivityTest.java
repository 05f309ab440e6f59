/*
 * These Robolectric tests drive ForumUserActivity against the TestBackend rule. Each test seeds
 * forum posts or replies, then builds the activity with a "userId" extra of 1001. Because the page
 * loads asynchronously, the tests poll the view tree or the adapters through TestBackend.waitFor
 * before acting. They cover following and unfollowing, a load-more that fails and is retried, one
 * view holder rebound across reply kinds, and recreating the activity. The follow test borrows its
 * login and follow-state helpers from ForumDetailWebActivityTest, so it relies on them.
 */
package com.evmefen.esports.activity.forum;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.news.WEBVideoPlayerActivity;
import com.evmefen.esports.activity.user.account.ImgGalleryScale;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumUserActivityTest {

	/**
	 * Each test gets its own backend through this rule. Records added through server.backend() go
	 * in before the activity is built, so the page's first load already sees them.
	 */
	@Rule
	public TestBackend server = new TestBackend();

	/** A user's page shows the user, the user's posts and replies; follow and unfollow. */
	@Test
	public void userPageFollow() throws Exception {
		// Bea is logged in as the viewer, and user 1001 (shown as "Alex") is the page's subject,
		// so the follow icon acts for a signed-in user on someone else's page.
		ForumDetailWebActivityTest.loginAsBea(server);
		// This adds one reply by user 1001 on circle 702, giving the replies tab the text "Roster
		// looks strong". The profile and the two posts checked below are not added here and come
		// from the backend's seeded data.
		server.backend().add("forum_comments", new JSONObject().put("comment_id", "1").put("circle_id", "702")
				.put("uid", "1001").put("content", "Roster looks strong").put("datetime", "2024-05-12 10:00:00").put("type", 0)
				.put("content_type", "0").put("img_list", new JSONArray()).put("small_img_list", new JSONArray()));
		ForumUserActivity page = Robolectric.buildActivity(ForumUserActivity.class,
				new Intent().putExtra("userId", "1001")).setup().get();
		View root = page.getWindow().getDecorView();
		// The wait passes only when all five texts appear somewhere in the decor view. That means
		// the header, the posts tab and the replies tab have all loaded.
		TestBackend.waitFor("user, posts and replies", () -> {
			List<String> t = TestBackend.texts(root);
			return t.contains("Alex") && t.contains("lv 1") && t.contains("Blue Foxes new roster")
					&& t.contains("Who wins the Spring League?") && t.contains("Roster looks strong");
		});

		View concern = page.findViewById(R.id.iv_concern);
		// The icon has to be showing before it is clicked; a hidden view would still take
		// performClick and hide a broken header.
		assertTrue(concern.getVisibility() == View.VISIBLE);
		concern.performClick();
		// Following happens on the first click with no dialog. The test waits first for the
		// backend's follow record and then for the activity's isConcern flag, because the two
		// change at different moments.
		TestBackend.waitFor("followed", () -> ForumDetailWebActivityTest.follows(server));
		TestBackend.waitFor("icon", () -> page.isConcern);
		concern.performClick();
		// Unfollowing goes through a confirmation dialog, and only its btn_yes sends the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		TestBackend.waitFor("unfollowed", () -> !page.isConcern);
		// Once the flag has cleared, the backend is checked as well, so a flag that changed
		// without the server's record changing would fail here.
		assertFalse(ForumDetailWebActivityTest.follows(server));
	}

	/** A load-more that failed asks for the same page of posts on the next try: none is skipped. */
	@Test
	public void failedLoadMoreSkipsNoPosts() throws Exception {
		// This adds fifteen posts by user 1001, ids 810 to 824, with ctime seconds 10 to 24. The
		// first page holds 10 items, as the wait below shows. Page 2 must bring the list to 18,
		// which counts the user's posts already seeded in the backend.
		for (int i = 10; i < 25; i++) {
			server.backend().add("forum_posts", new JSONObject().put("id", "8" + i).put("uid", "1001").put("class_id", "1")
					.put("title", "Post " + i).put("content", "").put("ctime", "2024-01-01 00:00:" + i).put("content_type", "0")
					.put("img_list", new JSONArray()).put("small_img_list", new JSONArray()));
		}
		ForumUserActivity page = Robolectric.buildActivity(ForumUserActivity.class, new Intent().putExtra("userId", "1001")).setup().get();
		// Fragment 0 is the posts tab. The replies test below uses fragment 1.
		View posts = page.getSupportFragmentManager().getFragments().get(0).getView();
		RecyclerView list = posts.findViewById(R.id.swipe_target);
		TestBackend.waitFor("posts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
		// The current backend address is saved so it can be put back after the one failing
		// request.
		String up = System.getProperty(TestBackend.PROPERTY);
		// Port 1 on localhost refuses the connection, so the load-more started next fails.
		System.setProperty(TestBackend.PROPERTY, "http://127.0.0.1:1");
		SwipeToLoadLayout swipe = posts.findViewById(R.id.swipeToLoadLayout);
		swipe.setLoadingMore(true);
		// The real address comes back right after setLoadingMore starts the request, so only that
		// one request sees the bad address.
		System.setProperty(TestBackend.PROPERTY, up);
		// Failed: the layout puts the list back in its place, above no loading footer.
		TestBackend.waitFor("failed", Duration.ofMillis(50), () -> !swipe.isLayoutRequested() && list.getTop() == 0);
		// This is the retry against the real backend. If the failed try had moved the page counter
		// on, this call would ask for page 3, get nothing, and the count would stay at 10 instead
		// of reaching 18.
		swipe.setLoadingMore(true);
		TestBackend.waitFor("page 2", () -> list.getAdapter().getItemCount() == 18);
	}

	/**
	 * A video reply bound where a reply with one gif was shown opens the video from its picture;
	 * the gif bound there again opens the gallery from its gif mark.
	 */
	@Test
	public void recycledVideoReplyOpensVideo() throws Exception {
		// Reply 1 is content_type "1" with one gif in both image lists. Reply 2 is content_type
		// "2" with a video and no images. Reply 1 has the later datetime and is bound below as
		// position 0, with the video reply at position 1.
		server.backend().add("forum_comments", new JSONObject().put("comment_id", "1").put("circle_id", "702").put("uid", "1001")
				.put("content", "Look").put("datetime", "2024-05-12 10:00:00").put("type", 0).put("content_type", "1")
				.put("img_list", new JSONArray().put("/img/r1.gif")).put("small_img_list", new JSONArray().put("/img/r1.gif")));
		server.backend().add("forum_comments", new JSONObject().put("comment_id", "2").put("circle_id", "702").put("uid", "1001")
				.put("content", "Watch").put("datetime", "2024-05-11 10:00:00").put("type", 0).put("content_type", "2")
				.put("video", "/video/r2.mp4").put("img_list", new JSONArray()).put("small_img_list", new JSONArray()));
		ForumUserActivity page = Robolectric.buildActivity(ForumUserActivity.class, new Intent().putExtra("userId", "1001")).setup().get();
		RecyclerView list = page.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.swipe_target);
		TestBackend.waitFor("replies", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
		// One holder is created by hand and bound to both positions, as RecyclerView does when it
		// recycles a row. View type 0 is passed for both replies.
		RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
		list.getAdapter().bindViewHolder(holder, 0);
		list.getAdapter().bindViewHolder(holder, 1);
		// The video reply is now bound over the gif reply, so the picture view must start the
		// video player. Gif state left over from the first bind must not take over the click.
		holder.itemView.findViewById(R.id.iv_img).performClick();
		assertEquals(WEBVideoPlayerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// Binding the gif reply again checks the reverse: its gif mark, iv_video, must open
		// ImgGalleryScale and not the player.
		list.getAdapter().bindViewHolder(holder, 0);
		holder.itemView.findViewById(R.id.iv_video).performClick();
		assertEquals(ImgGalleryScale.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/** Re-created by the system (e.g. on rotation), the user's page shows the user's posts again. */
	@Test
	public void recreatedPageShowsPosts() {
		ActivityController<ForumUserActivity> c = Robolectric.buildActivity(ForumUserActivity.class,
				new Intent().putExtra("userId", "1001")).setup();
		// recreate() destroys the activity and builds a new one from the same intent, as on a
		// configuration change. c.get() then returns the new instance, which must load the posts
		// again.
		c.recreate();
		TestBackend.waitFor("posts", () -> TestBackend.texts(c.get().getWindow().getDecorView()).contains("Blue Foxes new roster"));
	}
}
