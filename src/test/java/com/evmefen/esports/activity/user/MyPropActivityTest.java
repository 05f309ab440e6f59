/*
 * Covers the props screen: the user's balances and owned tickets, exchanging coins for blood and
 * lottery tickets, the lottery page and its draw, paging of owned tickets, recreation, and the
 * ticket shop that sells for blood. Each test logs in first and keeps user 1001's live backend
 * record, so assertions on it see what requests changed. Dialog-based exchanges go through
 * exchange(). The lottery draw is made directly against the backend's HTML pages, parsing the link
 * and the prize name out of them.
 */
package com.evmefen.esports.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.domain.ShopTickets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Users;

import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.evmefen.esports.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPropActivityTest {

	@Rule
	public TestBackend server = new TestBackend();

	/**
	 * The backend's own record for user 1001, read after requests to check balances such as coin,
	 * blood_num and lottery_num.
	 */
	JSONObject user;

	@Before
	public void logIn() {
		// Runs before every test so each screen loads as logged in.
		TestBackend.logIn();
		user = server.backend().user("1001");
	}

	/**
	 * Idles the main looper first, so posted UI updates are shown before the window's texts are
	 * read.
	 */
	List<String> shows(MyPropActivity act) {
		shadowOf(Looper.getMainLooper()).idle();
		return TestBackend.texts(act.getWindow().getDecorView());
	}

	/**
	 * Opens the exchange dialog with the given button, types the amount into the newest dialog and
	 * confirms it.
	 */
	void exchange(MyPropActivity act, int button, String num) {
		act.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_num)).setText(num);
		dialog.findViewById(R.id.btn_duihuan).performClick();
	}

	/**
	 * Props and owned tickets listed; blood bought with coins changes both balances; too few coins
	 * changes nothing; the ticket icon opens the lottery, whose draw takes the ticket bought, grants
	 * a prize and counts the lottery task; with no ticket it draws nothing.
	 */
	@Test
	public void propsExchangeAndLottery() throws Exception {
		// Gives the user one owned ticket, so the owned list is expected to hold exactly one row.
		user.put("mall_bonus", new JSONArray().put(new JSONObject().put("name", "Gift voucher").put("value", "0")
				.put("discount", "1").put("description", "Any|item").put("start_time", "2024-05-01").put("end_time", "2030-01-01")));
		MyPropActivity act = Robolectric.buildActivity(MyPropActivity.class).setup().get();
		// The starting balances are 500 coins and 2 blood.
		TestBackend.waitFor("props", () -> text(act, R.id.tv_cost).equals("竞豆 500 个")
				&& ((ListView) act.findViewById(R.id.lv_myticket)).getCount() == 1);
		assertTrue(shows(act).containsAll(Arrays.asList("Gift voucher", "血量 2 滴")));

		// Three blood cost 30 coins (500 − 470), or 10 coins each, and raise blood from 2 to 5.
		exchange(act, R.id.tv_blood_buy, "3");
		TestBackend.waitFor("exchange", () -> text(act, R.id.tv_cost).equals("竞豆 470 个"));
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertEquals(5, user.getInt("blood_num"));
		assertTrue(shows(act).contains("血量 5 滴"));

		// A ticket costs 50 coins (470 − 420 below), so 10 would cost 500, more than the 470 left.
		// Both coins and tickets must stay unchanged.
		exchange(act, R.id.tv_ticket_buy, "10");
		TestBackend.waitFor("too few coins", () -> "竞豆不足".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(470, user.getInt("coin"));
		assertEquals(0, user.optInt("lottery_num"));
		exchange(act, R.id.tv_ticket_buy, "1");
		TestBackend.waitFor("ticket", () -> text(act, R.id.tv_cost).equals("竞豆 420 个"));

		act.findViewById(R.id.iv_ticket).performClick();
		Intent lottery = shadowOf(act).getNextStartedActivity();
		assertEquals(ActivityLottery.class.getName(), lottery.getComponent().getClassName());
		// The lottery link points at the showLottery action, and the page's WebView must load
		// exactly that URL.
		assertTrue(lottery.getStringExtra("url").endsWith("m=Lottery&a=showLottery"));
		ActivityLottery page = Robolectric.buildActivity(ActivityLottery.class, lottery).setup().get();
		assertEquals(lottery.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.wv_page)).getLastLoadedUrl());
		URL url = new URL(lottery.getStringExtra("url"));
		// The page is fetched straight from the backend with the user's session, and must show the
		// one ticket just bought.
		String shown = TestBackend.get(url.getFile() + "&sid=sid-1001");
		assertTrue(shown.contains("抽奖券: 1"));
		// The draw link's href is cut out of the page and joined to the lottery path to form the
		// draw request.
		String draw = url.getPath() + shown.replaceAll("(?s).*href='([^']*)'.*", "$1");
		// The prize is found in the backend by the name that the draw page reports.
		JSONObject prize = server.backend().find("lottery_prizes", "name", TestBackend.get(draw).replaceAll("(?s).*抽中: ([^<]*)<.*", "$1"));
		String field = prize.getString("field");
		// The prize raises either coin from 420 or blood from 5 by its num. Meanwhile the ticket
		// is spent and the lottery task is counted once.
		assertEquals((field.equals("coin") ? 420 : 5) + prize.getInt("num"), user.getInt(field));
		assertEquals(0, user.getInt("lottery_num"));
		assertEquals(1, Users.tasks(user).getInt("LOTTERY"));
		// A second draw with no ticket left must be refused.
		assertTrue(TestBackend.get(draw).contains("没有抽奖券"));

		// Back from the lottery the screen reloads: the ticket drawn is gone from the count.
		assertEquals("1", text(act, R.id.tv_ticket_num));
		// Only the result from the lottery screen triggers the reload, which is why the count
		// still read 1 before it.
		shadowOf(act).receiveResult(lottery, Activity.RESULT_OK, null);
		TestBackend.waitFor("reloaded", () -> text(act, R.id.tv_ticket_num).equals("0"));
	}

	/** A next page of owned tickets that fails (no server) is asked for again by the next load-more. */
	@Test
	@Config(qualifiers = "h2000dp")
	public void failedTicketPageRetried() throws Exception {
		// Eleven owned vouchers: the first page lists 10, and the 11th arrives only with the
		// second page.
		JSONArray mine = new JSONArray();
		for (int i = 0; i < 11; i++) {
			mine.put(new JSONObject().put("name", "Voucher " + i).put("value", "0").put("discount", "1")
					.put("description", "Any").put("start_time", "2024-05-01").put("end_time", "2030-01-01"));
		}
		user.put("mall_bonus", mine);
		MyPropActivity act = Robolectric.buildActivity(MyPropActivity.class).setup().get();
		ListView list = (ListView) act.findViewById(R.id.lv_myticket);
		TestBackend.waitFor("first page", () -> list.getCount() == 10);
		Fragment tickets = act.getSupportFragmentManager().getFragments().get(0);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// Reporting the last of the 10 rows as visible arms load-more for the idle event that
		// follows.
		scroll.onScroll(list, 0, 10, 10);
		String up = System.getProperty(TestBackend.PROPERTY);
		System.setProperty(TestBackend.PROPERTY, "http://127.0.0.1:1");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The fragment's page stays at 1 after the failed request, so the next load-more asks for
		// page 2 again.
		TestBackend.waitFor("failed", () -> (int) ReflectionHelpers.getField(tickets, "page") == 1);
		System.setProperty(TestBackend.PROPERTY, up);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestBackend.waitFor("page 2", () -> list.getCount() == 11);
	}

	/**
	 * Recreated by the system (e.g. on rotation), the screen shows the props and the shop again,
	 * and the shop of the screen that was closed stops redrawing its countdowns.
	 */
	@Test
	public void recreatedScreenShowsPropsAndShop() {
		ActivityController<MyPropActivity> c = Robolectric.buildActivity(MyPropActivity.class).setup();
		ListView closed = (ListView) c.get().findViewById(R.id.lv_ticket);
		TestBackend.waitFor("shop", () -> closed.getAdapter() != null);
		// The counter is a one-element array so the anonymous observer can increment it.
		int[] redraws = {0};
		closed.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				redraws[0]++;
			}
		});
		// The closed activity's shop adapter keeps the observer, so any countdown redraw it still
		// makes would raise the count.
		c.recreate();
		MyPropActivity act = c.get();
		ListView shop = (ListView) act.findViewById(R.id.lv_ticket);
		TestBackend.waitFor("props and shop", () -> text(act, R.id.tv_cost).equals("竞豆 500 个") && shop.getAdapter() != null);
		// Three seconds of main-looper time let any running countdown tick; the old adapter must
		// report no change at all.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(0, redraws[0]);
	}

	/** The shop's tab; its ticket bought with blood (coins untouched) and listed; too little blood; logged out. */
	@Test
	public void ticketShopSellsForBlood() throws Exception {
		// Two shop tickets paid in blood: id 12 has a start time and shows a countdown, while id
		// 13 has none.
		for (String[] t : new String[][]{{"12", "23:59:59"}, {"13", ""}}) {
			server.backend().add("mall_bonus", new JSONObject().put("id", t[0]).put("name", "Half price").put("value", "5")
					.put("discount", "1").put("description", "Any item").put("daliy_limit", 3).put("pay_type", "1")
					.put("price", 1).put("start_time", t[1]).put("end_time", "2030-01-01"));
		}
		MyPropActivity act = Robolectric.buildActivity(MyPropActivity.class).setup().get();
		((RadioGroup) act.findViewById(R.id.nav_ration)).getChildAt(1).performClick();
		assertEquals(1, act.viewPager.getCurrentItem());
		ListView shop = (ListView) act.findViewById(R.id.lv_ticket);
		TestBackend.waitFor("shop", () -> shop.getAdapter() != null);
		assertTrue(shows(act).contains("（限5份）"));
		// A row that showed a countdown, reused for a ticket without a start time, shows the buy button.
		View row = shop.getAdapter().getView(1, null, shop);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ll_timer).getVisibility());
		row = shop.getAdapter().getView(2, row, shop);
		assertEquals(View.GONE, row.findViewById(R.id.ll_timer).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_buy).getVisibility());
		// The first shop row is bought; its stored daliy_limit must read "4" afterwards.
		shop.getAdapter().getView(0, null, shop).findViewById(R.id.btn_buy).performClick();
		TestBackend.waitFor("bought", () -> ((ShopTickets.ShopTicket) shop.getAdapter().getItem(0)).daliy_limit.equals("4"));
		assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		// The price is paid in blood: blood falls to 0, coins stay at 500, and the bought ticket
		// becomes the user's first owned one.
		assertEquals(0, user.getInt("blood_num"));
		assertEquals(500, user.getInt("coin"));
		assertEquals("Free shipping", user.getJSONArray("mall_bonus").getJSONObject(0).getString("name"));

		shop.getAdapter().getView(0, null, shop).findViewById(R.id.btn_buy).performClick();
		TestBackend.waitFor("no blood", () -> "血量不足".equals(ShadowToast.getTextOfLatestToast()));

		user.put("blood_num", 2);
		// Clearing the app's login fields sends the purchase without a session. It must fail and
		// leave blood and owned tickets unchanged.
		ESportApp.login = false;
		ESportApp.user_id = null;
		ESportApp.sid = null;
		shop.getAdapter().getView(0, null, shop).findViewById(R.id.btn_buy).performClick();
		TestBackend.waitFor("logged out", () -> "购买失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, user.getInt("blood_num"));
		assertEquals(1, user.getJSONArray("mall_bonus").length());
	}
}
