/*
 * Robolectric test of the native forum post screen for post 701, run as user 1002 against the
 * TestBackend rule's backend: it likes and unlikes a reply, follows and unfollows the post's
 * author through a confirm dialog, then replies through PostActivity and checks the stored counts.
 * Login and the follow check are shared with the web post screen's test.
 */
package com.evmefen.esports.activity.forum;

import android.content.Intent;
import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;

import backend.Users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumDetailActivityTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** The post with its replies; like and unlike a reply, follow and unfollow the author, reply (the reply task counts). */
	@Test
	public void detailLikeFollowReply() throws Exception {
		ForumDetailWebActivityTest.loginAsBea(server);
		// A reply by user 1001 on post 701; the test later reads likes from the returned object,
		// relying on it being the stored record.
		JSONObject comment = server.backend().add("forum_comments", new JSONObject().put("comment_id", "1")
				.put("circle_id", "701").put("uid", "1001").put("content", "Red Wolves for sure").put("datetime", "2024-05-12 10:00:00")
				.put("type", 0).put("content_type", "0").put("img_list", new JSONArray()).put("small_img_list", new JSONArray()));
		// Makes the post's reply count match the one added reply; the reply sent below must raise
		// it to 2.
		server.backend().find("forum_posts", "id", "701").put("comment_count", "1");
		ForumDetailActivity page = Robolectric.buildActivity(ForumDetailActivity.class,
				new Intent().putExtra("circleId", "701")).setup().get();
		View root = page.getWindow().getDecorView();
		TestBackend.waitFor("post", () -> TestBackend.texts(root).contains("Who wins the Spring League?"));
		TestBackend.waitFor("replies", () -> TestBackend.texts(root).contains("Red Wolves for sure"));

		// getView with no recycled view binds a fresh row from commentList.
		View row = page.commentAdapter.getView(0, null, page.lvComments);
		row.findViewById(R.id.iv_praise).performClick();
		TestBackend.waitFor("liked", () -> "1".equals(page.commentList.get(0).getIs_like()));
		// The like is stored under the id of the logged-in user 1002.
		assertEquals("[\"1002\"]", comment.getJSONArray("likes").toString());
		assertEquals("1", page.commentList.get(0).getLike_count());
		// A new row is bound for the second click so its state reflects the like.
		page.commentAdapter.getView(0, null, page.lvComments).findViewById(R.id.iv_praise).performClick();
		TestBackend.waitFor("unliked", () -> "0".equals(page.commentList.get(0).getIs_like()));
		assertEquals(0, comment.getJSONArray("likes").length());

		page.ivConcern.performClick();
		TestBackend.waitFor("followed", () -> page.isConcern);
		assertTrue(ForumDetailWebActivityTest.follows(server));
		page.ivConcern.performClick();
		// Unfollowing asks for confirmation; btn_yes on the latest dialog confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		TestBackend.waitFor("unfollowed", () -> !page.isConcern);
		assertFalse(ForumDetailWebActivityTest.follows(server));

		page.findViewById(R.id.btn_reply).performClick();
		PostActivity post = PostActivityTest.open(shadowOf(page).getNextStartedActivity());
		post.etContent.setText("Agreed!");
		post.findViewById(R.id.btn_pub).performClick();
		TestBackend.waitFor("reply shown", () -> TestBackend.texts(root).contains("Agreed!"));
		assertEquals("2", server.backend().find("forum_posts", "id", "701").getString("comment_count"));
		// The REPLY task counter of user 1002 counts this single reply.
		assertEquals(1, Users.tasks(server.backend().user("1002")).getInt("REPLY"));
	}
}
