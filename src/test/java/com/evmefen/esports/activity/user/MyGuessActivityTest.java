/*
 * Checks the my-bets screen, whose two fragments split a logged-in user's bets into ongoing ones
 * (JingCaiFragment1) and settled ones (JingCaiFragment2). Tests seed matches and bets into the
 * backend, build MyGuessActivity, and poll each fragment's visible texts through page(). The
 * second test also rebinds one list row over another to check that the row's colour is reset. It
 * then recreates the activity to check that both lists load again.
 */
package com.evmefen.esports.activity.user;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmefen.esports.R;

import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.contest.TabContestTest;
import com.evmefen.esports.fragment.JingCaiFragment1;
import com.evmefen.esports.fragment.JingCaiFragment2;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyGuessActivityTest {

	@Rule
	public TestBackend server = new TestBackend();

	/**
	 * Collects the texts of the first attached fragment of the given type. It returns null while
	 * no such fragment is attached.
	 */
	static List<String> page(MyGuessActivity a, Class<? extends Fragment> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return TestBackend.texts(f.getView());
			}
		}
		return null;
	}

	/** A bet on a match to come is ongoing; one on a finished match is settled with its winnings. */
	@Test
	public void ongoingAndFinishedBets() throws Exception {
		ActivityMyScoreTest.login();
		// Gives match 503 odds of 1.8 on side 1. The 100-point bet below on that side is then
		// expected to show 180 (100 × 1.8) and 80 won (180 − 100) in the settled list.
		server.backend().find("matches", "id", "503").put("bet", new JSONObject().put("bet0", "0").put("bet1", "1.8").put("bet2", "2.0"));
		// A bet on match 501, a match still to come, which belongs only in the ongoing list.
		server.backend().add("bets", new JSONObject().put("id", "1").put("uid", "1001").put("gid", "501").put("side", 2)
				.put("score", 50).put("ctime", "2024-05-12 10:00:00"));
		server.backend().add("bets", new JSONObject().put("id", "2").put("uid", "1001").put("gid", "503").put("side", 1)
				.put("score", 100).put("ctime", "2024-05-05 10:00:00"));
		MyGuessActivity a = Robolectric.buildActivity(MyGuessActivity.class).setup().get();
		// Both lists load asynchronously, so the test waits until each shows its own bet before
		// asserting what each list must not contain.
		TestBackend.waitFor("bets", () -> page(a, JingCaiFragment1.class).contains("Blue Foxes")
				&& page(a, JingCaiFragment2.class).contains("Grey Hawks"));
		List<String> ongoing = page(a, JingCaiFragment1.class), finished = page(a, JingCaiFragment2.class);
		assertTrue(ongoing.toString(), ongoing.contains("Semi-final 1") && !ongoing.contains("Grey Hawks"));
		// The settled row must show the match score together with both derived amounts, 80 and
		// 180.
		assertTrue(finished.toString(), finished.contains("2:1") && finished.contains("80") && finished.contains("180"));
		assertFalse(finished.contains("Blue Foxes"));
	}

	/**
	 * A drawn match gives the stake back, shown in the plain colour also in a row that showed a
	 * win before; the screen the system recreates shows the bets again.
	 */
	@Test
	public void drawnBetAndRecreatedScreen() throws Exception {
		ActivityMyScoreTest.login();
		// Match 611 ends 1:1, which makes the bet on it a draw.
		server.backend().add("matches", TabContestTest.match("611", "2024-05-01 18:00:00", "Dune Cats")
				.put("score", new JSONObject().put("vs1", 1).put("vs2", 1)));
		server.backend().add("bets", new JSONObject().put("id", "1").put("uid", "1001").put("gid", "503").put("side", 1)
				.put("score", 100).put("ctime", "2024-05-05 10:00:00"));
		// A 20-point stake on the draw, expected back as 20 in the settled row.
		server.backend().add("bets", new JSONObject().put("id", "2").put("uid", "1001").put("gid", "611").put("side", 1)
				.put("score", 20).put("ctime", "2024-05-01 10:00:00"));
		ActivityController<MyGuessActivity> c = Robolectric.buildActivity(MyGuessActivity.class).setup();
		TestBackend.waitFor("bets", () -> page(c.get(), JingCaiFragment2.class).containsAll(java.util.Arrays.asList("Dune Cats", "Grey Hawks")));
		ListView ended = null;
		for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof JingCaiFragment2) {
				ended = (ListView) f.getView().findViewById(R.id.jingcai_list);
			}
		}
		// newest bet first: the draw, then the win
		View row = ended.getAdapter().getView(0, ended.getAdapter().getView(1, null, ended), ended);
		assertEquals("20", ((TextView) row.findViewById(R.id.text_8)).getText().toString());
		assertEquals(c.get().getResources().getColor(R.color.game_rec_gray), ((TextView) row.findViewById(R.id.text_8)).getCurrentTextColor());

		// After the system recreates the screen, both fragments must reattach and reload, not just
		// the one that was visible.
		c.recreate();
		TestBackend.waitFor("bets again", () -> page(c.get(), JingCaiFragment2.class).contains("Dune Cats")
				&& page(c.get(), JingCaiFragment1.class) != null);
	}
}
