/*
 * Tests the match detail screen and what it leads to. openDetail seeds the backend with match 601
 * and its game, ban/pick, text live, video and live room, opens SaishiDetail and waits until the
 * loaded data shows; most tests start from there. tab lays out the nav row so its children exist,
 * then taps one to switch the content list. The tests cover the detail's parts, the support
 * counter, game switching, betting from the guess tab, and the live room. They also cover the
 * subscription reminder, which a service posts as a notification and which reopens the match
 * through InitActivity and MainActivity.
 */
package com.evmefen.esports.ui.activity_new;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.activity.contest.ActivityLiveRoom;
import com.evmefen.esports.activity.contest.TabContest;
import com.evmefen.esports.activity.contest.TabContestTest;
import com.evmefen.esports.activity.news.SpaceImageDetailActivity;
import com.evmefen.esports.activity.user.InitActivity;
import com.evmefen.esports.database.DatabaseUtils;
import com.evmefen.esports.utils.ActivitySaishiDetail_Service;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Users;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaishiDetailTest {

	@Rule
	public TestBackend server = new TestBackend();

	/**
	 * Two days in milliseconds, 2 × 86,400,000, the usual start offset for the seeded match.
	 */
	static final long DAYS2 = 172800000L;

	/**
	 * Logs user 1001 in, adds match 601 (starting ahead ms from now) with one game, its ban/pick,
	 * text live and a picture, a video and a live room, and opens its detail as the lists do.
	 */
	public static SaishiDetail openDetail(TestBackend server, long ahead) throws Exception {
		TestBackend.logIn();
		String url = server.backend().url();
		// Two ban icons for the first team and empty lists for the rest; the wait below counts
		// llLeftBan's children against these two.
		JSONObject bp = new JSONObject().put("vs1_ban", new JSONArray("[{\"icon\":\"/img/ban1.png\"},{\"icon\":\"/img/ban2.png\"}]"))
				.put("vs1_pick", new JSONArray()).put("vs2_ban", new JSONArray()).put("vs2_pick", new JSONArray());
		// The second text-live entry holds JSON with a thumbnail in url1 and a full picture in
		// url2; matchDetail checks that a tap passes url2.
		JSONArray texts = new JSONArray().put(new JSONObject().put("content", "First blood to Ice Wolves"))
				.put(new JSONObject().put("content", "{\"data\":[{\"url1\":\"" + url + "/img/s.png\",\"url2\":\"" + url + "/img/full.png\"}]}"));
		// The start is formatted in local time, ahead ms from now, so the reminder test can put it
		// just over 5 minutes away.
		String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + ahead));
		// vs1_suppor 3 and vs2_suppor 5 are the counts the detail shows before any tap.
		server.backend().add("matches", TabContestTest.match("601", start, "Ice Wolves").put("status", "1")
				.put("vs1_suppor", 3).put("vs2_suppor", 5).put("have_video", 1)
				.put("videos", new JSONArray().put(new JSONObject().put("order", "1").put("url", "/video/601.mp4")))
				.put("detail", new JSONArray().put(new JSONObject().put("gdid", "9001").put("gid", "601").put("order", "1")
						.put("status", "1").put("bp", bp).put("texts", texts))));
		server.backend().add("live_rooms", new JSONObject().put("gid", "601").put("name", "Host Kim")
				.put("avatar", "/img/host.png").put("like", 7));
		// Only the id extra is passed, as the list screens pass it.
		SaishiDetail d = Robolectric.buildActivity(SaishiDetail.class, new Intent().putExtra("id", "601")).setup().get();
		// Waits for the first team's name, its support count of 3, the first text-live line and
		// both ban icons.
		TestBackend.waitFor("detail", () -> TestBackend.texts(d.getWindow().getDecorView()).containsAll(
				java.util.Arrays.asList("Ice Wolves", "3次", "First blood to Ice Wolves")) && d.llLeftBan.getChildCount() == 2);
		return d;
	}

	/** Opens a tab of the detail (0 process, 1 guess, 2 video, 3 live) as a tap on it does. */
	static void tab(SaishiDetail d, int position) {
		// Without a measure and layout the nav list has no child views, so a fixed 720×100 layout
		// is forced to bind its items before getChildAt.
		d.rvNav.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		d.rvNav.layout(0, 0, 720, 100);
		d.rvNav.getChildAt(position).findViewById(R.id.rl).performClick();
	}

	/** Teams, support, ban/pick and text live show; a picture opens full-screen; taps on support reach the server. */
	@Test
	public void matchDetail() throws Exception {
		SaishiDetail d = openDetail(server, DAYS2);
		assertTrue(TestBackend.texts(d.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Stone Bears", "5次")));
		// Row 1, the picture entry, is built straight from the adapter, since the list is never
		// laid out.
		View picture = d.lvTxtLive.getAdapter().getView(1, null, d.lvTxtLive).findViewById(R.id.jifen_image2);
		// The picture view must get a positive size, or the tap below would have nothing visible
		// to hit.
		assertTrue(picture.getLayoutParams().width > 0 && picture.getLayoutParams().height > 0);
		picture.performClick();
		Intent image = shadowOf(d).getNextStartedActivity();
		assertEquals(SpaceImageDetailActivity.class.getName(), image.getComponent().getClassName());
		assertEquals(server.backend().url() + "/img/full.png", image.getStringExtra("images"));

		tab(d, 2);
		// The video tab lists the seeded video under its play label.
		TestBackend.waitFor("videos", () -> TestBackend.texts(d.lvContent).contains("点击播放视频一"));

		d.findViewById(R.id.btn_left_support).performClick();
		d.findViewById(R.id.btn_left_support).performClick();
		// Two taps take the left count from 3 to 5 on screen at once.
		assertEquals("5次", ((TextView) d.tvLeftSupport).getText().toString());
		// Leaving the screen sends the taps; the backend value waited on is 3 + 2 = 5, and the
		// right team's 5 is unchanged.
		d.onBackPressed();
		JSONObject m = server.backend().find("matches", "id", "601");
		TestBackend.waitFor("support sent", () -> m.optInt("vs1_suppor") == 5);
		assertEquals(5, m.optInt("vs2_suppor"));
	}

	/** With a comma decimal separator, a tap on support counts and splits the bars by the taps. */
	@Test
	public void supportInCommaLocale() throws Exception {
		Locale locale = Locale.getDefault();
		// Germany's locale writes decimals with a comma, which is the case under test; the old
		// default is put back in finally so later tests are unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			SaishiDetail d = openDetail(server, DAYS2);
			d.findViewById(R.id.btn_left_support).performClick();
			// One tap takes the left count from 3 to 4.
			assertEquals("4次", d.tvLeftSupport.getText().toString());
			// The left bar's weight is 4 / (4 + 5) = 0.444…, which must arrive as exactly 0.44f
			// despite the comma separator.
			assertEquals(0.44f, ((LinearLayout.LayoutParams) d.skbLeftSupport.getLayoutParams()).weight, 0);
		} finally {
			Locale.setDefault(locale);
		}
	}

	/** A game without ban/pick shows the empty text; a game with them, picked next, shows its ban/pick and text live. */
	@Test
	public void gameWithBanPickAfterOneWithout() throws Exception {
		JSONObject bp = new JSONObject().put("vs1_ban", new JSONArray("[{\"icon\":\"/img/ban1.png\"}]"))
				.put("vs1_pick", new JSONArray()).put("vs2_ban", new JSONArray()).put("vs2_pick", new JSONArray());
		// Game 1 has no ban/pick or texts; game 2 has one left ban icon and one text-live line.
		server.backend().add("matches", TabContestTest.match("602", "2030-01-01 12:00:00", "Ice Wolves").put("detail", new JSONArray()
				.put(new JSONObject().put("gdid", "9101").put("gid", "602").put("order", "1"))
				.put(new JSONObject().put("gdid", "9102").put("gid", "602").put("order", "2").put("bp", bp)
						.put("texts", new JSONArray().put(new JSONObject().put("content", "Baron to Stone Bears"))))));
		SaishiDetail d = Robolectric.buildActivity(SaishiDetail.class, new Intent().putExtra("id", "602")).setup().get();
		TestBackend.waitFor("no ban/pick", () -> d.tvNoProcess.getVisibility() == View.VISIBLE);
		// Taps the second game's button in the radio group.
		d.rgGameNum.getChildAt(1).performClick();
		// Game 2's single ban icon means its ban/pick has been drawn.
		TestBackend.waitFor("second game", () -> d.llLeftBan.getChildCount() == 1);
		assertEquals(View.GONE, d.tvNoProcess.getVisibility());
		TestBackend.waitFor("its text live", () -> TestBackend.texts(d.lvTxtLive).contains("Baron to Stone Bears"));
	}

	/** The guess tab shows the pools; a bet there takes the coins, pays the day's bet task and shows the stake. */
	@Test
	public void betFromGuessTab() throws Exception {
		SaishiDetail d = openDetail(server, DAYS2);
		// Sets the client's coin balance that the bet dialog draws on to 500.
		ESportApp.JifenAll = 500;
		tab(d, 1);
		View row = d.lvContent.getAdapter().getView(0, null, d.lvContent);
		assertEquals("当前赔率: 1.85 : 2.35", ((TextView) row.findViewById(R.id.tv_odds)).getText().toString());
		row.findViewById(R.id.btn_left_bet).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_coin)).setText("40");
		dialog.findViewById(R.id.btn_bet).performClick();
		// The client balance drops by the stake only: 500 - 40 = 460.
		TestBackend.waitFor("bet", () -> ESportApp.JifenAll == 460);
		// 500 - 40 + the bet task's 10, and its 5 experience
		JSONObject user = server.backend().user("1001");
		assertEquals(470, user.getInt("coin"));
		// The starting experience plus the bet task's 5 comes to 155.
		assertEquals(155, user.getInt("experience"));
		// The newest ledger entry for the user must carry the bet task's reason.
		assertEquals("Place a bet", server.backend().newest("ledger", "uid", "1001", "ctime").get(0).getString("reson"));
		// The row is rebuilt so it reads the stake now held.
		row = d.lvContent.getAdapter().getView(0, null, d.lvContent);
		assertEquals("已押注: 40竞豆", ((TextView) row.findViewById(R.id.tv_left_bet)).getText().toString());
	}

	/** The detail opens the match's room: host, score, likes and messages show; a like and a barrage reach the server, the barrage counts the live task. */
	@Test
	public void liveRoomFromDetail() throws Exception {
		SaishiDetail d = openDetail(server, DAYS2);
		d.findViewById(R.id.btn_to_live).performClick();
		Intent intent = shadowOf(d).getNextStartedActivity();
		// The live room button passes the match's id as gid.
		assertEquals("601", intent.getStringExtra("gid"));
		// A host message with uid -1 and its time in seconds since the epoch, added before the
		// room opens so its first load includes it.
		server.backend().add("live_texts", new JSONObject().put("gid", "601").put("uid", "-1").put("nick_name", "Host Kim")
				.put("content", "Welcome to the room").put("time", System.currentTimeMillis() / 1000));
		ActivityLiveRoom room = Robolectric.buildActivity(ActivityLiveRoom.class, intent).setup().get();
		// 7 is the seeded like count and the message is the one added above.
		TestBackend.waitFor("room", () -> TestBackend.texts(room.getWindow().getDecorView()).containsAll(
				java.util.Arrays.asList("Ice Wolves", "Stone Bears", "Host Kim", "1 : 0", "7", "Welcome to the room")));

		room.findViewById(R.id.iv_zan).performClick();
		JSONObject r = server.backend().find("live_rooms", "gid", "601");
		// The like must raise the backend count from 7 to 8.
		TestBackend.waitFor("like", () -> r.optInt("like") == 8);

		room.findViewById(R.id.command_static_bg).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.mEditText)).setText("Go wolves");
		// The Enter key in the dialog sends the barrage.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		TestBackend.waitFor("barrage", () -> TestBackend.texts(room.getWindow().getDecorView()).contains("Go wolves"));
		assertEquals("1001", server.backend().find("live_texts", "content", "Go wolves").getString("uid"));
		// One barrage counts once toward the user's LIVE task.
		assertEquals(1, Users.tasks(server.backend().user("1001")).getInt("LIVE"));
	}

	/** A match subscribed on its detail is announced 5 minutes before it starts; the tap opens it. */
	@Test
	public void reminderOpensMatch() throws Exception {
		// The start is 5 minutes and 25 seconds away, so the 5-minute reminder is due about 25
		// seconds into the test.
		SaishiDetail d = openDetail(server, 5 * 60000 + 25000);
		d.findViewById(R.id.btn_subscribe).performClick();
		d.findViewById(R.id.btn_subscribe).performClick();
		// The first tap subscribes and the second unsubscribes, so the button toggles; the third
		// leaves the match subscribed.
		assertFalse(DatabaseUtils.isContestSub("601"));
		d.findViewById(R.id.btn_subscribe).performClick();
		assertTrue(DatabaseUtils.isContestSub("601"));

		// startCommand runs the service's start, whose work goes to a worker thread named with the
		// IntentService[ prefix.
		ActivitySaishiDetail_Service service = Robolectric.buildService(ActivitySaishiDetail_Service.class)
				.create().startCommand(0, 1).get();
		NotificationManager nm = (NotificationManager) d.getSystemService(Context.NOTIFICATION_SERVICE);
		TestBackend.waitFor("notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
		// a value without its fields ends the service's endless poll
		service.getSharedPreferences("ActivitySaishiDetail", 0).edit().putString("end", "").commit();
		// Joins each such worker for up to 5 seconds, so the service has stopped before the
		// notification is read.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("IntentService[")) {
				t.join(5000);
			}
		}
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Ice Wolves 和  Stone Bears的精彩赛事即将开始啦", shadowOf(n).getContentText());
		// The saved intent is what the PendingIntent starts when the notification is tapped.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(InitActivity.class.getName(), tap.getComponent().getClassName());
		// InitActivity runs with the tap's intent; a MainActivity built afterwards must open on
		// tab 1, whose contest tab then starts the match's detail.
		Robolectric.buildActivity(InitActivity.class, tap).setup();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, main.mHost.getCurrentTab());
		TabContest tab = TestBackend.startTab(main, main.mHost, "1", TabContest.class);
		Intent open;
		// Other activities may be started first, so started intents are drained until the detail's
		// intent turns up.
		do {
			open = shadowOf(tab).getNextStartedActivity();
		} while (!SaishiDetail.class.getName().equals(open.getComponent().getClassName()));
		assertEquals("601", open.getStringExtra("id"));
	}
}
