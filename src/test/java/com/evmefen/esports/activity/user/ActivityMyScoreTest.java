package com.evmefen.esports.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityMyScoreTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** Logs the seed user 1001 in as a login does. */
	static void login() {
		TestBackend.logIn();
		ESportApp.sp.edit().putString("UID", "1001").putString("SID", "sid-1001").commit();
	}

	static Activity openMyScore() {
		Activity a = Robolectric.buildActivity(ActivityMyScore.class, new Intent().putExtra("code", "1")).setup().get();
		TestBackend.waitFor("tasks and history", () -> TestBackend.texts(a.getWindow().getDecorView()).contains("Daily sign-in")
				&& ((ListView) a.findViewById(R.id.jifen_list)).getAdapter() != null);
		return a;
	}

	/** The tap target of a task row, as the list makes it now. */
	static View row(Activity a, int row) {
		ListView lv = (ListView) a.findViewById(R.id.lv_task);
		return lv.getAdapter().getView(row, null, lv).findViewById(R.id.rl_status);
	}

	/**
	 * The shown tasks; sign-in, first blood and the score exchange pay into the balance and the
	 * history; the lottery and blood purchase rows open their screens.
	 */
	@Test
	public void tasksPayIntoBalanceAndHistory() throws Exception {
		login();
		JSONObject u = server.backend().user("1001");
		Activity a = openMyScore();
		List<String> shown = TestBackend.texts(a.getWindow().getDecorView());
		assertTrue(shown.contains("任务进度:0/6"));
		assertTrue(shown.containsAll(Arrays.asList("Draw the lottery", "First blood", "Read three articles", "0/3", "Buy first blood")));
		assertFalse(shown.contains("Place a bet"));

		View sign = row(a, 1), blood = row(a, 2);
		sign.performClick();
		TestBackend.waitFor("signed", () -> TestBackend.texts(a.findViewById(R.id.lv_task)).contains("已完成"));
		assertEquals(510, u.getInt("coin"));
		assertTrue(TestBackend.texts(a.getWindow().getDecorView()).contains("任务进度:1/6"));
		sign.performClick();
		TestBackend.waitFor("second sign-in refused", () -> "今日已签到！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(510, u.getInt("coin"));

		blood.performClick();
		TestBackend.waitFor("first blood", () -> u.optInt("blood_num") == 3);
		blood.performClick();
		TestBackend.waitFor("only once a day", () -> "领取失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, u.getInt("blood_num"));

		// the sign-in dialog's button closes the sign-in dialog; the first-blood one still closes on its timeout
		Dialog signed = ShadowDialog.getShownDialogs().get(0), gotBlood = ShadowDialog.getShownDialogs().get(1);
		signed.findViewById(R.id.btn_to).performClick();
		assertFalse(signed.isShowing());
		assertTrue(gotBlood.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(gotBlood.isShowing());

		row(a, 4).performClick();
		TestBackend.waitFor("score exchanged", () -> u.optInt("coin") == 512);
		assertEquals(200, u.getInt("change_score"));

		Activity again = openMyScore();
		TestBackend.waitFor("progress and history", () -> TestBackend.texts(again.getWindow().getDecorView())
				.containsAll(Arrays.asList("任务进度:3/6", "512", "+10", "+2")));
		row(again, 0).performClick();
		assertEquals(ActivityLottery.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		row(again, 5).performClick();
		assertEquals(MyPropActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	/** Only the hidden task ids themselves are left out: a task whose id merely holds one of their digits shows. */
	@Test
	public void tasksHiddenByWholeId() throws Exception {
		login();
		server.backend().add("tasks", new JSONObject().put("id", "21").put("title", "Watch a live match").put("target", "LIVE")
				.put("coin", "5").put("experience", "2").put("all_num", "1"));
		List<String> shown = TestBackend.texts(openMyScore().getWindow().getDecorView());
		assertTrue(shown.contains("Watch a live match") && shown.contains("任务进度:0/7"));
		assertFalse(shown.contains("Post a topic"));
	}

	/** Recreated by the system (e.g. on rotation), the screen shows its tasks and score history again. */
	@Test
	public void recreatedScreenShowsTasksAndHistory() {
		login();
		ActivityController<ActivityMyScore> c = Robolectric.buildActivity(ActivityMyScore.class, new Intent().putExtra("code", "1")).setup();
		c.recreate();
		Activity a = c.get();
		TestBackend.waitFor("tasks and history", () -> TestBackend.texts(a.getWindow().getDecorView()).contains("Daily sign-in")
				&& ((ListView) a.findViewById(R.id.jifen_list)).getAdapter() != null);
	}
}
