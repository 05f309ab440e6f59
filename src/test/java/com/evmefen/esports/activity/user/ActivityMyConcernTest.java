/*
 * Drives the followed-users screen against the TestBackend rule after seeding follows from user
 * 1001. The first test waits for the adapter and the count line, checks the rows and header, then
 * unfollows the first row through its confirm dialog. The count, the remaining row and the
 * backend's user_follows must all drop to one. The second test breaks the server address for a
 * single load-more, then restores it, so a retry must still bring in every follow.
 */
package com.evmefen.esports.activity.user;

import android.view.View;

import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityMyConcernTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** The users the user follows, with the count; unfollowing one drops it from the list and the server. */
	@Test
	public void followsAndUnfollow() throws Exception {
		ActivityMyScoreTest.login();
		// Each pair becomes a user plus a follow from 1001 to that user.
		for (String[] u : new String[][]{{"1002", "Bea"}, {"1003", "Cy"}}) {
			server.backend().add("users", new JSONObject().put("uid", u[0]).put("nick_name", u[1]).put("avatar", ""));
			server.backend().add("user_follows", new JSONObject().put("uid", "1001").put("to_uid", u[0]));
		}
		ActivityMyConcern a = Robolectric.buildActivity(ActivityMyConcern.class).setup().get();
		// Both the adapter and the count text arrive asynchronously, so the wait needs both.
		TestBackend.waitFor("follows", () -> a.mRecycleView.getAdapter() != null && a.tvNum.getText().toString().equals("已关注  2人"));
		List<View> rows = TestBackend.rows(a.mRecycleView);
		assertTrue(MyMsgActivityTest.texts(rows).containsAll(java.util.Arrays.asList("Bea", "Cy", "lv.1")));
		assertEquals("Alex", a.tvName.getText().toString());

		rows.get(0).findViewById(R.id.iv_concern).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		TestBackend.waitFor("unfollowed", () -> a.tvNum.getText().toString().equals("已关注  1人"));
		// With the first row gone, only Cy's name, level and unfollow button remain.
		assertEquals("[Cy, lv.1, 取消关注]", MyMsgActivityTest.texts(TestBackend.rows(a.mRecycleView)).toString());
		assertEquals(1, server.backend().list("user_follows").length());
	}

	/** A load-more that fails (no server) is asked for again by the next one: no page of follows is skipped. */
	@Test
	public void failedLoadMoreIsRetried() throws Exception {
		ActivityMyScoreTest.login();
		for (int i = 0; i < 11; i++) {
			server.backend().add("users", new JSONObject().put("uid", "" + (1100 + i)).put("nick_name", "Fan " + i).put("avatar", ""));
			server.backend().add("user_follows", new JSONObject().put("uid", "1001").put("to_uid", "" + (1100 + i)));
		}
		ActivityMyConcern a = Robolectric.buildActivity(ActivityMyConcern.class).setup().get();
		TestBackend.waitFor("first page", () -> a.mRecycleView.getAdapter() != null);
		// Port 1 on loopback refuses connections, so the next load-more fails with the network
		// error toast; the old value is saved to restore it.
		String up = System.getProperty(TestBackend.PROPERTY);
		System.setProperty(TestBackend.PROPERTY, "http://127.0.0.1:1");
		a.swipeLoadLayout.setLoadingMore(true);
		TestBackend.waitFor("failed", () -> a.getString(R.string.net_error_forlogin).equals(ShadowToast.getTextOfLatestToast()));
		System.setProperty(TestBackend.PROPERTY, up);
		a.swipeLoadLayout.setLoadingMore(true);
		// Reaching all 11 follows shows that the failed page was asked for again rather than
		// skipped.
		TestBackend.waitFor("second page", () -> a.mRecycleView.getAdapter().getItemCount() == 11);
	}
}
