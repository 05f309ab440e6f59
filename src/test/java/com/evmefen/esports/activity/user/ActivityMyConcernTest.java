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
		for (String[] u : new String[][]{{"1002", "Bea"}, {"1003", "Cy"}}) {
			server.backend().add("users", new JSONObject().put("uid", u[0]).put("nick_name", u[1]).put("avatar", ""));
			server.backend().add("user_follows", new JSONObject().put("uid", "1001").put("to_uid", u[0]));
		}
		ActivityMyConcern a = Robolectric.buildActivity(ActivityMyConcern.class).setup().get();
		TestBackend.waitFor("follows", () -> a.mRecycleView.getAdapter() != null && a.tvNum.getText().toString().equals("已关注  2人"));
		List<View> rows = TestBackend.rows(a.mRecycleView);
		assertTrue(MyMsgActivityTest.texts(rows).containsAll(java.util.Arrays.asList("Bea", "Cy", "lv.1")));
		assertEquals("Alex", a.tvName.getText().toString());

		rows.get(0).findViewById(R.id.iv_concern).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		TestBackend.waitFor("unfollowed", () -> a.tvNum.getText().toString().equals("已关注  1人"));
		assertEquals("[Cy, lv.1, 取消关注]", MyMsgActivityTest.texts(TestBackend.rows(a.mRecycleView)).toString());
		assertEquals(1, server.backend().list("user_follows").length());
	}
}
