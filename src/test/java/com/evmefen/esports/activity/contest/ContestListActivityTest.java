/*
 * Tests a league's match list: placing a bet from a row, opening a match's detail, passing over a
 * null match entry, and showing pool stakes in a locale with a comma decimal separator. openLeague
 * sets up the session, makes sure match 601 exists, opens the list and waits for it to load. row()
 * then builds a match's row through the list's adapter, so the checks read fresh views.
 */
package com.evmefen.esports.activity.contest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.user.MyGuessActivity;
import com.evmefen.esports.database.DatabaseUtils;
import com.evmefen.esports.domain.contest.ContestListData;
import com.evmefen.esports.ui.activity_new.SaishiDetail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import static com.evmefen.esports.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContestListActivityTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** Logs user 1001 in, adds a match of league 31 starting in two days, and opens the league's list. */
	public static ContestListActivity openLeague(TestBackend server, boolean login) throws Exception {
		if (login) {
			TestBackend.logIn();
		} else {
			// Clears the session fields, so the list loads without a user.
			ESportApp.login = false;
			ESportApp.user_id = null;
			ESportApp.sid = null;
		}
		// Zeroed so that, when logged in, the wait below only passes once the coins have been
		// reloaded from the server.
		ESportApp.JifenAll = 0;
		// 172800000 ms is 48 hours, so the match starts two days from now, formatted in the
		// default time zone.
		String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 172800000L));
		// The match is added only once, so a second openLeague in the same test reuses it and
		// keeps any stakes already placed.
		if (server.backend().find("matches", "id", "601") == null) {
			server.backend().add("matches", TabContestTest.match("601", start, "Ice Wolves").put("status", "1"));
		}
		Intent intent = new Intent().putExtra("code", "31").putExtra("title", "Spring League");
		ContestListActivity list = Robolectric.buildActivity(ContestListActivity.class, intent).setup().get();
		TestBackend.waitFor("league list", () -> TestBackend.texts(list.lvContest).contains("Ice Wolves")
				&& (!login || ESportApp.JifenAll == server.backend().user("1001").optInt("coin")));
		return list;
	}

	/** The row of a match, as the list makes it. */
	public static View row(ContestListActivity list, String id) {
		ListView lv = list.lvContest;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each adapter item is a HashMap; match rows hold their bean under "data", and items
			// without it, such as day titles, are skipped.
			Object bean = ((HashMap) lv.getAdapter().getItem(i)).get("data");
			if (bean != null && id.equals(((ContestListData.ContestData.DataBean) bean).getId())) {
				// getView with no view to reuse builds a new row from the current data.
				return lv.getAdapter().getView(i, null, lv);
			}
		}
		throw new AssertionError("no row " + id);
	}

	/** A bet on the right side shows its odds, takes the coins (the day's bet task pays), and shows in the pool, the row and my guesses. */
	@Test
	public void betFromLeagueList() throws Exception {
		ContestListActivity list = openLeague(server, true);
		assertTrue(TestBackend.texts(list.lvContest).contains("Red Wolves"));
		row(list, "601").findViewById(R.id.btn_right_bet).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_coin)).setText("100");
		assertEquals("235.0", text(dialog, R.id.tv_profit));
		dialog.findViewById(R.id.btn_bet).performClick();
		JSONObject user = server.backend().user("1001");
		// The app's count reaches 400, the 500 less the stake; the server's record checked below
		// also includes the task reward.
		TestBackend.waitFor("bet", () -> ESportApp.JifenAll == 400);
		// 500 - 100 + the bet task's 10
		assertEquals(410, user.getInt("coin"));
		// The local database keeps the stakes per side for match 601: nothing on the left, 100 on
		// the right.
		assertEquals("0", DatabaseUtils.getJifenById("601", "0").score1);
		assertEquals("100", DatabaseUtils.getJifenById("601", "0").score2);
		View row = row(list, "601");
		assertEquals("100竞豆", ((TextView) row.findViewById(R.id.tv_right_coin)).getText().toString());
		assertEquals("已押注: 100竞豆", ((TextView) row.findViewById(R.id.tv_right_bet)).getText().toString());

		// A freshly opened list reads the pool from the server again, so the stake shows after a
		// reload too.
		ContestListActivity again = openLeague(server, true);
		assertEquals("100竞豆", ((TextView) row(again, "601").findViewById(R.id.tv_right_coin)).getText().toString());
		Activity guesses = Robolectric.buildActivity(MyGuessActivity.class).setup().get();
		TestBackend.waitFor("my guesses", () -> TestBackend.texts(guesses.getWindow().getDecorView()).contains("Ice Wolves"));
	}

	/** A tap on a match row opens that match's detail. */
	@Test
	public void rowOpensMatchDetail() throws Exception {
		ContestListActivity list = openLeague(server, false);
		row(list, "601").performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(SaishiDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("601", detail.getStringExtra("id"));
	}

	/** A null match entry in the league's answer leaves a blank row; the list still shows. */
	@Test
	public void nullMatchEntryIsPassedOver() throws Exception {
		JSONObject m = TabContestTest.match("601", "2030-01-01 12:00:00", "Ice Wolves").put("status", "1");
		// The league n1 page answers one day whose data array holds a JSON null ahead of the real
		// match.
		server.backend().page("/v2/league/new/n1\\.html", r -> new JSONObject().put("status", 1).put("listData", new JSONArray()
				.put(new JSONObject().put("name", "2030-01-01").put("data", new JSONArray().put(JSONObject.NULL).put(m)))));
		Intent intent = new Intent().putExtra("code", "n1").putExtra("title", "Spring League");
		ContestListActivity list = Robolectric.buildActivity(ContestListActivity.class, intent).setup().get();
		// The test passes only if the match after the null entry still appears in the list.
		TestBackend.waitFor("league list", () -> TestBackend.texts(list.lvContest).contains("Ice Wolves"));
	}

	/** With a comma decimal separator, a row with stakes in its pool shows, its bars split by the stakes. */
	@Test
	public void poolInCommaLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// The German locale uses a comma as decimal separator; the old default is restored in
		// finally so later tests are unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			// Another user's 30-coin stake on side 1 of match 601 puts coins on the left side of
			// the pool.
			server.backend().add("bets", new JSONObject().put("uid", "1002").put("gid", "601").put("side", 1).put("score", 30));
			View row = row(openLeague(server, false), "601");
			assertEquals("30竞豆", ((TextView) row.findViewById(R.id.tv_left_coin)).getText().toString());
			// Only the left side holds stakes, and the left bar gets weight 1 from those 30 coins
			// even under the comma locale.
			assertEquals(1f, ((LinearLayout.LayoutParams) row.findViewById(R.id.skb_left_coin).getLayoutParams()).weight, 0);
		} finally {
			Locale.setDefault(locale);
		}
	}
}
