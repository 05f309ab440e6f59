/*
 * These tests cover PostActivity, which composes a new post or, given a "circleId" extra, a reply.
 * A @Before step logs in before every test. The helpers open the screen and wait for its two
 * forums, confirm the forum popup's default choice, and capture the toast that a click leads to.
 * The tests follow a publish with an image all the way into the backend, republish after the
 * server refused a first try, and check the messages that stop a publish.
 */
package com.evmefen.esports.activity.forum;

import android.content.Intent;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.yancy.gallerypick.config.GalleryPick;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Users;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {

	@Rule
	public TestBackend server = new TestBackend();

	@Before
	public void login() {
		TestBackend.logIn();
	}

	static PostActivity open(Intent intent) {
		PostActivity post = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
		// The forum popup has nothing to offer until the forum list is loaded, so open waits for
		// it.
		TestBackend.waitFor("forums", () -> post.forumNavList.size() == 2);
		return post;
	}

	static void chooseForum(PostActivity post) {
		post.findViewById(R.id.btn_pub_to).performClick();
		// The popup's submit is clicked without picking a row, so the default choice is confirmed.
		// The first test shows this stores forum "1".
		post.popupWindow.getContentView().findViewById(R.id.btnSubmit).performClick();
	}

	static String toastAfter(Runnable click) {
		// Clearing the shadow toast first means the wait only sees a toast from this click, even
		// when that toast comes later after a network reply.
		ShadowToast.reset();
		click.run();
		TestBackend.waitFor("toast", () -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A new post with a picked image: the image is uploaded, the post stored and shown in the forum list, the topic task counted. */
	@Test
	public void publishesPostWithImage() throws Exception {
		// The test starts from the forum tab so that it can later check the new post appears in
		// that tab's list.
		TabForum tab = TabForumTest.openTab();
		TestBackend.waitFor("posts", () -> tab.forumLists.size() == 2);
		tab.findViewById(R.id.btn_post).performClick();
		// PostActivity is built from the intent the tab's post button really started.
		PostActivity post = open(shadowOf(tab).getNextStartedActivity());
		File img = File.createTempFile("pick", ".png");
		Files.write(img.toPath(), new byte[]{1, 2, 3});
		// The picked path is set before ibt_img is clicked, and the assertion below shows the
		// click adds exactly one image to imgList.
		GalleryPick.setPickedPaths(Collections.singletonList(img.getPath()));
		post.findViewById(R.id.ibt_img).performClick();
		assertEquals(1, post.imgList.size());
		post.etTitle.setText("Road to the final");
		post.etContent.setText("Our hopes.");
		chooseForum(post);
		post.findViewById(R.id.btn_pub).performClick();

		TestBackend.waitFor("new post listed", () -> TabForumTest.shows(tab.getWindow().getDecorView(), "Road to the final"));
		assertTrue(post.isFinishing());
		// The stored post must carry the logged-in uid 1001 and forum 1. Its content_type is "1",
		// the kind for a post with images.
		JSONObject stored = server.backend().find("forum_posts", "title", "Road to the final");
		assertEquals("1001", stored.getString("uid"));
		assertEquals("1", stored.getString("class_id"));
		assertEquals("1", stored.getString("content_type"));
		// The first upload lands at /img/upload/1.png under the backend url, and the stored file's
		// bytes must match the three bytes written to the temp file.
		assertEquals(server.backend().url() + "/img/upload/1.png", stored.getJSONArray("img_list").getString(0));
		assertArrayEquals(Files.readAllBytes(img.toPath()), server.backend().file("/img/upload/1.png"));
		// Publishing also counts one TOPIC task for user 1001 in the backend.
		assertEquals(1, Users.tasks(server.backend().user("1001")).getInt("TOPIC"));
	}

	/** A post with an image that the server refused, published again, holds the image once. */
	@Test
	public void republishedPostHoldsImageOnce() throws Exception {
		PostActivity post = open(new Intent());
		File img = File.createTempFile("pick", ".png");
		GalleryPick.setPickedPaths(Collections.singletonList(img.getPath()));
		post.findViewById(R.id.ibt_img).performClick();
		post.etTitle.setText("Road to the final");
		chooseForum(post);
		// An expired session makes the server refuse the publish, and the app shows its login
		// message.
		ESportApp.sid = "expired";
		assertEquals("请先登录", toastAfter(() -> post.findViewById(R.id.btn_pub).performClick()));
		ESportApp.sid = "sid-1001";
		// After a valid session is restored, the same screen publishes again. If each try added
		// the uploaded image to the post, img_list would end with 2 entries instead of 1.
		post.findViewById(R.id.btn_pub).performClick();
		TestBackend.waitFor("published", post::isFinishing);
		assertEquals(1, server.backend().find("forum_posts", "title", "Road to the final").getJSONArray("img_list").length());
	}

	/** A post needs a title and a forum, a reply needs text; a refused publish shows the server's text. */
	@Test
	public void publishChecksAndServerError() {
		PostActivity post = open(new Intent());
		// The checks fire in order. With no title the click gives the title message. With a title
		// but no forum it gives the forum message. With both, the expired session gives the
		// server's login message.
		assertEquals("请输入标题", toastAfter(() -> post.findViewById(R.id.btn_pub).performClick()));
		post.etTitle.setText("No forum yet");
		assertEquals("请选择要发布的栏目", toastAfter(() -> post.findViewById(R.id.btn_pub).performClick()));
		chooseForum(post);
		ESportApp.sid = "expired";
		assertEquals("请先登录", toastAfter(() -> post.findViewById(R.id.btn_pub).performClick()));
		// A refused publish leaves the screen open and stores no post.
		assertFalse(post.isFinishing());
		assertEquals(null, server.backend().find("forum_posts", "title", "No forum yet"));

		// The circleId extra opens reply mode, where the check is on the content and not the
		// title.
		PostActivity reply = open(new Intent().putExtra("circleId", "701"));
		assertEquals("请输入内容", toastAfter(() -> reply.findViewById(R.id.btn_pub).performClick()));
	}
}
