/*
 * Checks the rank list screen against the test backend. It logs in, seeds ten users whose coin and
 * present values rise with their index, and opens the activity. It waits for the header to show
 * the default ranking and the user's own values, then switches to the coin tab and checks which
 * users appear in the rendered views.
 */
package com.evmefen.esports.activity.user;

import com.evmefen.esports.TestBackend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankListActivityTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** Each ranking holds the top 9 of its field; the header shows the user's coins and places. */
	@Test
	public void topNineAndOwnPlace() throws Exception {
		ActivityMyScoreTest.login();
		// Each index i from 1 to 10 gives uid "20"+i, coin 500+100i (600 up to 1500) and present
		// i, so U10 leads the coin list with 1500 and U1 is tenth.
		for (int i = 1; i <= 10; i++) {
			server.backend().add("users", new JSONObject().put("uid", "20" + i).put("nick_name", "U" + i).put("avatar", "")
					.put("coin", 500 + 100 * i).put("present", i));
		}
		RankListActivity a = Robolectric.buildActivity(RankListActivity.class).setup().get();
		// Waits until the header shows the default ranking's title and the value 500 in text_jd_2.
		TestBackend.waitFor("own place", () -> a.text_rank_isin.getText().toString().equals("血量榜")
				&& a.text_jd_2.getText().toString().equals("500"));
		assertEquals("未上榜", a.text_rank_ds.getText().toString());
		TestBackend.waitFor("rich list", () -> {
			// The tap sits inside the wait, so a tap that lands before the list has loaded is
			// simply tried again.
			a.tab_cf.performClick();
			return TestBackend.texts(a.getWindow().getDecorView()).contains("U10");
		});
		List<String> rich = TestBackend.texts(a.getWindow().getDecorView());
		assertTrue(rich.toString(), rich.contains("U10") && rich.contains("1500") && rich.contains("U2"));
		// U1 has the lowest coin value of the ten, so a nine-entry list leaves it out; contains
		// compares whole texts, so U10 does not count as U1.
		assertFalse(rich.contains("U1"));
	}
}
