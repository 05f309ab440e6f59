/*
 * Tests ContestUtils' bet dialog and CommonUtils2.initBet against the TestBackend rule's fake
 * server, mostly by reading views, toasts and the local bet table. Matches come from
 * ContestListActivityTest.openLeague, which takes a logged-in flag and opens the contest list.
 * Each asynchronous step is followed by TestBackend.waitFor, which polls a condition, so the
 * asserts run only once the app has answered.
 */
package com.evmefen.esports.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.contest.ContestListActivity;
import com.evmefen.esports.activity.user.account.LoginActivity;
import com.evmefen.esports.database.DatabaseUtils;
import com.evmefen.esports.domain.items.XiazhuInfoItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static com.evmefen.esports.activity.contest.ContestListActivityTest.openLeague;
import static com.evmefen.esports.TestBackend.text;
import static com.evmefen.esports.activity.contest.ContestListActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContestUtilsTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** Not logged in opens the login; a started match takes no bet; a stake is held to the coins. */
	@Test
	public void betChecks() throws Exception {
		// Logged out, a bet button does not open a dialog; it starts the login activity instead.
		ContestListActivity list = openLeague(server, false);
		row(list, "601").findViewById(R.id.btn_left_bet).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		list = openLeague(server, true);
		// Keeping the latest dialog lets the next assert prove that pressing the button on a
		// paused match opened none.
		Dialog before = ShadowDialog.getLatestDialog();
		row(list, "502").findViewById(R.id.btn_left_bet).performClick();
		assertSame(before, ShadowDialog.getLatestDialog());
		TestBackend.waitFor("paused", () -> "该场比赛暂停下注".equals(ShadowToast.getTextOfLatestToast()));

		row(list, "601").findViewById(R.id.btn_left_bet).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog shows the user's 500 coins.
		assertEquals("500", text(dialog, R.id.tv_coin));
		((EditText) dialog.findViewById(R.id.edt_coin)).setText("9999");
		// A stake of 9999 is cut down to the coins the user holds, so the field reads 500.
		assertEquals("500", text(dialog, R.id.edt_coin));
		// A profit of 925.0 on a stake of 500 means odds of 1.85 for this side, by the rule tested
		// in expectedProfit.
		assertEquals("925.0", text(dialog, R.id.tv_profit));

		// Only the server's coin count is lowered to 50, while the app still believes it has 500,
		// so the refusal below has to come from the server.
		server.backend().user("1001").put("coin", 50);
		((EditText) dialog.findViewById(R.id.edt_coin)).setText("100");
		dialog.findViewById(R.id.btn_bet).performClick();
		String refused = ESportApp.context.getString(R.string.no_enough_score);
		TestBackend.waitFor("refused", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
		// A refused bet takes nothing on the server and leaves the app's own balance unchanged.
		assertEquals(50, server.backend().user("1001").getInt("coin"));
		assertEquals(500, ESportApp.JifenAll);
	}

	/** Expected profit = odds x stake, rounded to two decimals, then cut to one; odds 0 show none. */
	@Test
	public void expectedProfit() throws Exception {
		ContestListActivity list = openLeague(server, true);
		ContestUtils.getInstance().showABetDialog(list, "", "601", "2.35", ContestUtils.RIGHT_BET, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_coin)).setText("3");
		// 2.35 x 3 = 7.05, which rounds to 7.05 at two decimals and is then cut to 7.0, not
		// rounded up to 7.1.
		assertEquals("7.0", text(dialog, R.id.tv_profit));
		((EditText) dialog.findViewById(R.id.edt_coin)).setText("33");
		// 2.35 x 33 = 77.55, which is cut to 77.5.
		assertEquals("77.5", text(dialog, R.id.tv_profit));

		ContestUtils.getInstance().showABetDialog(list, "", "601", "0", ContestUtils.RIGHT_BET, null);
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ll_profit).getVisibility());
	}

	/** initBet replaces the local bet table with the user's summed stakes per match from the server; a bad answer keeps it. */
	@Test
	public void betTableFollowsServer() throws Exception {
		TestBackend.logIn();
		// User 1001 bets 30 and 20 on the left side of match 501 and 5 on the right, so the table
		// should hold the sums 50 and 5.
		server.backend().add("bets", new JSONObject().put("uid", "1001").put("gid", "501").put("side", 1).put("score", 30));
		server.backend().add("bets", new JSONObject().put("uid", "1001").put("gid", "501").put("side", 1).put("score", 20));
		server.backend().add("bets", new JSONObject().put("uid", "1001").put("gid", "501").put("side", 2).put("score", 5));
		// This row belongs to another user, so it must not reach the local table.
		server.backend().add("bets", new JSONObject().put("uid", "1002").put("gid", "504").put("side", 1).put("score", 9));
		CommonUtils2.initBet();
		TestBackend.waitFor("bets", () -> DatabaseUtils.getJifenById("501", "0") != null);
		XiazhuInfoItem item = DatabaseUtils.getJifenById("501", "0");
		assertEquals("50", item.score1);
		assertEquals("5", item.score2);
		assertNull(DatabaseUtils.getJifenById("504", "0"));

		// An empty list from the server must empty the local table, not leave the old rows.
		server.backend().store().put("bets", new JSONArray());
		CommonUtils2.initBet();
		TestBackend.waitFor("emptied", () -> DatabaseUtils.getJifenById("501", "0") == null);

		server.backend().add("bets", new JSONObject().put("uid", "1001").put("gid", "502").put("side", 1).put("score", 40));
		CommonUtils2.initBet();
		TestBackend.waitFor("bet again", () -> DatabaseUtils.getJifenById("502", "0") != null);
		AtomicInteger calls = new AtomicInteger();
		// The bet query now returns text that is not JSON, and the counter records that the app
		// called it.
		server.backend().action("Score", "getUserBetByUid", r -> calls.incrementAndGet() + " busy");
		CommonUtils2.initBet();
		// Waiting over a second after the single call gives the app time to handle the bad answer
		// before the table is checked.
		long handled = System.currentTimeMillis() + 1000;
		TestBackend.waitFor("bad answer", () -> calls.get() == 1 && System.currentTimeMillis() > handled);
		// The bad answer left the earlier stake of 40 in place.
		assertEquals("40", DatabaseUtils.getJifenById("502", "0").score1);
	}
}
