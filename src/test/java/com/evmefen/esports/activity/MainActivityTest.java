/*
 * Robolectric tests of the main screen, run against a fresh seeded server per test. They cover tab
 * switching by button and by SwitchTabEvent, the slide menu when logged out and with a session
 * restored from the preferences, the start-up exchange dialogs, and the update check through to
 * the install intent. Each test starts MainActivity through start(), which sets the device's IMEI
 * before creation. Because requests answer on other threads, the tests poll with
 * TestBackend.waitFor, checking either the server's records or the views. opened() pairs a click
 * with the activity it started.
 */
package com.evmefen.esports.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.user.ActivityCollect;
import com.evmefen.esports.activity.user.ActivityMyConcern;
import com.evmefen.esports.activity.user.ActivityMyScore;
import com.evmefen.esports.activity.user.ActivitySetting;
import com.evmefen.esports.activity.user.MyGuessActivity;
import com.evmefen.esports.activity.user.MyMsgActivity;
import com.evmefen.esports.activity.user.RankListActivity;
import com.evmefen.esports.activity.user.account.ActivityAddress;
import com.evmefen.esports.activity.user.account.ActivityBindPhone;
import com.evmefen.esports.activity.user.account.ActivityUserSetting;
import com.evmefen.esports.activity.user.account.LoginActivity;
import com.evmefen.esports.event.SwitchTabEvent;
import com.evmefen.esports.utils.SpUtils;
import com.evmefen.esports.utils.UpdateUtils;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import backend.Users;

import static com.evmefen.esports.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Before each test the rule clears the app's static session state and starts a server seeded
	 * from the default file; after the test it stops the server.
	 */
	@Rule
	public TestBackend server = new TestBackend();

	/** The main screen as the splash opens it, on a device with this IMEI. */
	static MainActivity start(String imei) {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
		// The IMEI is set on the shadow TelephonyManager before setup(), so it is already in place
		// when the activity is created; the device records checked later carry this value.
		shadowOf((TelephonyManager) c.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
		return c.setup().get();
	}

	static String opened(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// getNextStartedActivity consumes the recorded intent, so each call sees only what its own
		// click started; a click that starts nothing makes getComponent throw.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tabButtonsAndSwitchTabEventSwitchTabs() {
		MainActivity main = start("imei-1");
		// Paired by index with tabs below: the i-th button must select the i-th tab, e.g.
		// iv_faourite selects TAB_FIND.
		int[] buttons = {R.id.tabContest, R.id.iv_faourite, R.id.tabForum, R.id.tabStore, R.id.tabNews};
		int[] tabs = {MainActivity.TAB_CONTEST, MainActivity.TAB_FIND, MainActivity.TAB_FORUM, MainActivity.TAB_SHOP,
				MainActivity.TAB_NEWS};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(tabs[i], main.mHost.getCurrentTab());
		}
		// The loop ends on tabNews, so only that button's selected state is checked.
		assertEquals(true, main.buttonNews.isSelected());
		// The assertion right after each post relies on the subscriber having switched the tab
		// before post returns; the order differs from the buttons' so each event really changes
		// tab.
		for (int tab : new int[]{MainActivity.TAB_SHOP, MainActivity.TAB_FORUM, MainActivity.TAB_FIND,
				MainActivity.TAB_CONTEST, MainActivity.TAB_NEWS}) {
			EventBus.getDefault().post(new SwitchTabEvent(tab));
			assertEquals(tab, main.mHost.getCurrentTab());
		}
	}

	/**
	 * Logged out: a drag from the left edge pulls the menu out by its whole width, and the menu
	 * shows its defaults; its entries ask for a login (settings and rankings do not).
	 */
	@Test
	public void slideMenuLoggedOutShowsDefaults() {
		MainActivity main = start("imei-1");
		View screen = main.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// A drag that starts 10 px from the left edge and moves right by 300 px, 50 ms per step,
		// all at y 300.
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
		int[] xs = {10, 60, 310};
		for (int i = 0; i < actions.length; i++) {
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], xs[i], 300, 0));
		}
		View menu = main.slideMenu.getChildAt(0);
		assertTrue(menu.getWidth() > 0);
		// A fully opened menu appears as the slide view scrolled left by exactly the menu's width,
		// hence the negative scroll value.
		assertEquals(-menu.getWidth(), main.slideMenu.getScrollX());
		main.findViewById(R.id.iv_me).performClick();
		assertEquals("0", text(main, R.id.tv_level));
		assertEquals("0/0", text(main, R.id.tv_exp));
		assertEquals("", text(main, R.id.tv_mycoin));
		assertEquals(View.GONE, main.findViewById(R.id.tv_myinfo).getVisibility());
		// Coins and the name need a session, so logged out they lead to LoginActivity, while
		// settings and rankings open directly.
		assertEquals(LoginActivity.class.getName(), opened(main, R.id.ll_coin));
		assertEquals(LoginActivity.class.getName(), opened(main, R.id.name));
		assertEquals(ActivitySetting.class.getName(), opened(main, R.id.tv_setting));
		assertEquals(RankListActivity.class.getName(), opened(main, R.id.paihang));
	}

	/**
	 * A session restored at start (sp UID/SID/NICKNAME, openway 0) sends the start-up calls, which the
	 * server keeps; the menu then shows the user's nickname, coins (with the exchanges and the day's
	 * sign-in), level, unread badge and favourite, and each entry opens its screen.
	 */
	@Test
	public void restoredSessionSendsStartUpCallsAndMenuShowsUser() throws Exception {
		// commit() writes synchronously, so UID, SID and NICKNAME are in the preferences before
		// the activity starts and restores the session from them.
		ESportApp.sp.edit().putString("UID", "1001").putString("SID", "sid-1001").putString("NICKNAME", "Alex")
				.putInt("openway", 0).commit();
		// A record in the server's store; the waits below read it under the store's lock while the
		// server's handlers change it.
		JSONObject user = server.backend().user("1001");
		MainActivity main = start("imei-1");
		// 500 + 1200 old score / 100 + 3 old blood * 10 + 10 for the sign-in
		TestBackend.waitFor("coins", () -> user.optInt("coin") == 552);
		// The device registration arrives separately from the coin calls, so it gets its own wait
		// before its fields are read.
		TestBackend.waitFor("device code", () -> server.backend().find("devices", "imei", "imei-1") != null);
		assertEquals("1001", server.backend().find("devices", "imei", "imei-1").getString("uid"));
		// The device log entry ties the IMEI to user 1001, with is_login "1" for a start with a
		// session.
		JSONObject device = server.backend().find("device_log", "code", "imei-1");
		assertEquals("1001", device.getString("uid"));
		assertEquals("1", device.getString("is_login"));
		// The push registration id this device reports must appear among the server's stored
		// tokens.
		assertNotNull(server.backend().find("push_tokens", "device_tokens", PushAgent.getInstance(main).getRegistrationId()));
		assertEquals(Users.today(), user.getString("sign_date"));

		main.findViewById(R.id.iv_me).performClick();
		// Menu values load asynchronously, so all of them are awaited together: 552 coins,
		// experience 155 of 200, one unread message and the favourite's image set.
		TestBackend.waitFor("menu", () -> text(main, R.id.tv_mycoin).equals("552")
				&& text(main, R.id.tv_exp).equals("155/200") && text(main, R.id.tv_myinfo).equals("1")
				&& main.findViewById(R.id.iv_faourite).getBackground() != null);
		assertEquals("Alex", text(main, R.id.name));
		assertEquals("1", text(main, R.id.tv_level));
		// The progress bar carries the same 155 as the experience text.
		assertEquals(155, main.pb_exp.getProgress());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_myinfo).getVisibility());
		// The first concern's thumb is saved in the common preferences as the favourite's image.
		assertEquals(user.getJSONArray("concerns").getJSONObject(0).getString("thumb"),
				SpUtils.getCommonString(main, "favourite_concern_url", ""));

		// past 99 unread the badge shows "99+"
		for (int i = 0; i < 99; i++) {
			// With the seed's one unread message these 99 make 100, one past the 99 the badge
			// shows in full.
			server.backend().add("comments", new JSONObject().put("to_uid", "1001").put("is_read", "0"));
		}
		// The menu is closed and opened again so it asks the server for the unread count anew.
		main.back();
		main.findViewById(R.id.iv_me).performClick();
		TestBackend.waitFor("badge", () -> text(main, R.id.tv_myinfo).equals("99+"));

		// Paired by index with screens: with a session, the name opens the user's settings instead
		// of the login screen.
		int[] entries = {R.id.name, R.id.ll_coin, R.id.tv_myguess, R.id.ll_info, R.id.tv_myconcern, R.id.tv_mycollect,
				R.id.tv_myaddress, R.id.tv_setting, R.id.paihang, R.id.rl_bindPhone};
		Class<?>[] screens = {ActivityUserSetting.class, ActivityMyScore.class, MyGuessActivity.class,
				MyMsgActivity.class, ActivityMyConcern.class, ActivityCollect.class, ActivityAddress.class,
				ActivitySetting.class, RankListActivity.class, ActivityBindPhone.class};
		for (int i = 0; i < entries.length; i++) {
			assertEquals(screens[i].getName(), opened(main, entries[i]));
		}

		// the sign-in counts once a day: a second start adds no coins
		start("imei-1");
		// Each start adds one device log entry, so 2 means the second start's calls have been
		// handled before the coins are checked.
		TestBackend.waitFor("second start", () -> server.backend().list("device_log").length() == 2);
		assertEquals(552, user.optInt("coin"));
	}

	/** The start-up exchanges of score and blood each show a dialog, and each closes with its own button. */
	@Test
	public void exchangeDialogsCloseEachWithItsOwnButton() {
		// The same restored session as above, so the score and blood exchanges take place and each
		// shows a dialog.
		ESportApp.sp.edit().putString("UID", "1001").putString("SID", "sid-1001").putString("NICKNAME", "Alex")
				.putInt("openway", 0).commit();
		start("imei-1");
		TestBackend.waitFor("both dialogs", () -> ShadowDialog.getShownDialogs().size() == 2);
		Dialog first = ShadowDialog.getShownDialogs().get(0), second = ShadowDialog.getShownDialogs().get(1);
		// Cancelling the first dialog must leave the second one open: each button is bound to its
		// own dialog.
		first.findViewById(R.id.btn_cancel).performClick();
		assertEquals(false, first.isShowing());
		assertEquals(true, second.isShowing());
		second.findViewById(R.id.btn_cancel).performClick();
		assertEquals(false, second.isShowing());
	}

	/**
	 * The update check: none offered (the seed's version is the app's) shows nothing; a newer one shows
	 * the dialog and downloads the file, which is installed only when it matches the offered md5.
	 */
	@Test
	public void updateCheckShowsDialogAndDownloadsNewerVersion() throws Exception {
		// Started without a session; the seed's version equals the app's, so no update is offered.
		MainActivity main = start("imei-1");
		// Called with true, an up-to-date check ends in a toast and no dialog.
		UpdateUtils.checkUpdate(main, true);
		TestBackend.waitFor("up-to-date toast", () -> ShadowToast.getLatestToast() != null);
		assertNull(ShadowDialog.getLatestDialog());

		// Raising the stored version_code above the app's own makes the next check offer the
		// update.
		server.backend().store().getJSONObject("version").put("version_code", "461");
		UpdateUtils.checkUpdate(main, false);
		TestBackend.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
		// a file that does not match the offered md5 is not installed
		server.backend().putFile("/files/esports-4.6.0.apk", "other bytes".getBytes());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
		Dialog download = ShadowDialog.getLatestDialog();
		TestBackend.waitFor("download", () -> !download.isShowing());
		// peek leaves the intent in place, so nothing is consumed if an install did start.
		assertNull(shadowOf(main).peekNextStartedActivity());

		// These bytes match the md5 in the version record, so this download is expected to
		// install.
		server.backend().putFile("/files/esports-4.6.0.apk", "new build".getBytes());
		UpdateUtils.checkUpdate(main, false);
		// Waits for a dialog other than the earlier download dialog, i.e. the newly offered
		// update.
		TestBackend.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != download);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
		TestBackend.waitFor("install", () -> shadowOf(main).peekNextStartedActivity() != null);
		// The install is an ACTION_VIEW intent typed as an Android package archive.
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
