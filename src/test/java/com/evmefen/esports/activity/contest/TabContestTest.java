/*
 * Tests the contest tab of the main screen. openTab loads the start-up info, waits until the
 * league tabs are stored in the preferences, and launches the tab with the main screen as its
 * parent. The tests cover category pages with league cards, league pages with matches listed by
 * day, a calendar that marks match days and picks one, and pulls that must stop at a day-title
 * row. Two tests drive the card adapter and the calendar view directly. match() builds the match
 * records the tests add to the server.
 */
package com.evmefen.esports.activity.contest;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.adapter.BaseViewHolder;
import com.evmefen.esports.adapter.contest.TabContestListAdapter;
import com.evmefen.esports.api.InitHandler;
import com.evmefen.esports.domain.contest.TabContestData;
import com.evmefen.esports.view.caleandar.MonthDateView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabContestTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** The contest tab of the main screen, with the start-up info loaded as InitActivity loads it. */
	static TabContest openTab() {
		// The same start-up request InitActivity makes; the tab builds its bar from the RSS_SAISHI
		// entry this request stores.
		InitHandler.getInstance().request();
		TestBackend.waitFor("contest tabs", () -> ESportApp.spNav.contains("RSS_SAISHI"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return TestBackend.startTab(main, main.mHost, "1", TabContest.class);
	}

	/** A category page lists its league cards; a card opens the league's matches. */
	@Test
	public void categoryPageOpensLeague() {
		TabContest tab = openTab();
		assertEquals("LOL", ((RadioButton) tab.nav_ration.getChildAt(0)).getText().toString());
		// Each page is found by its position as tag; on the category page swipe_target is a
		// RecyclerView.
		RecyclerView cards = (RecyclerView) tab.viewPager.findViewWithTag(0).findViewById(R.id.swipe_target);
		TestBackend.waitFor("league cards", () -> cards.getAdapter().getItemCount() == 1);
		// Measured and laid out by hand so the RecyclerView creates its child views; without this
		// getChildAt(0) would be null.
		cards.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		cards.layout(0, 0, 720, 1200);
		cards.getChildAt(0).findViewById(R.id.image).performClick();
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(ContestListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("31", next.getStringExtra("code"));
		assertEquals("Spring League", next.getStringExtra("title"));
	}

	/** A league page lists its matches by day; the calendar marks match days, a picked day reloads the list, which pages on. */
	@Test
	public void calendarMarksDaysAndPicksOne() throws Exception {
		Calendar c = Calendar.getInstance();
		// Days 1 and 2 when today is the 3rd or later, otherwise days 3 and 4, so neither match
		// day is today and both fall within this month.
		int day = c.get(Calendar.DAY_OF_MONTH) >= 3 ? 1 : 3;
		// Calendar months count from 0, so one is added; the prefix is the year and the two-digit
		// month.
		String month = String.format("%d-%02d-", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
		server.backend().add("matches", match("601", month + String.format("%02d", day) + " 12:00:00", "Ice Wolves"));
		server.backend().add("matches", match("602", month + String.format("%02d", day + 1) + " 12:00:00", "Fire Owls"));
		TabContest tab = openTab();
		// The third button opens the Spring League page, which lists matches by day.
		tab.nav_ration.getChildAt(2).performClick();
		ListView list = (ListView) tab.viewPager.findViewWithTag(2).findViewById(R.id.swipe_target);
		TestBackend.waitFor("league matches", () -> TestBackend.texts(list).contains("Red Wolves"));

		tab.findViewById(R.id.imgbtn_nav).performClick();
		tab.navPopView.findViewById(R.id.ll_caleandar).performClick();
		// caleandarList holds the days the calendar marks, filled in from the server's answer.
		TestBackend.waitFor("calendar marks", () -> tab.caleandarList.contains(day) && tab.caleandarList.contains(day + 1));
		MonthDateView view = tab.monthDateView;
		// At 700 by 600 each of the seven day columns is 100 px wide, and the tap position below
		// assumes rows 100 px high as well.
		view.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 700, 600);
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Offset of the 1st from Sunday plus day - 1; e.g. a month starting on Wednesday
		// (DAY_OF_WEEK 4) with day 3 gives cell 5, tapped at x 550, y 50.
		int cell = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
		float x = cell % 7 * 100 + 50, y = cell / 7 * 100 + 50;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point make a tap on that cell.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		assertEquals(day, view.getmSelDay());
		// After the calendar closes, the list must hold only the picked day's match.
		tab.caleandarPop.dismiss();
		TestBackend.waitFor("picked day", () -> TestBackend.texts(list).contains("Ice Wolves")
				&& !TestBackend.texts(list).contains("Fire Owls"));
		((SwipeToLoadLayout) tab.viewPager.findViewWithTag(2).findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
		TestBackend.waitFor("next page", () -> TestBackend.texts(list).contains("Fire Owls"));
	}

	/** On a league page whose end row is a day title, not a match, a pull sends nothing and puts the header or footer away. */
	@Test
	public void pullAtTitleRowStops() {
		// Every league answers with one empty day titled "Empty day"; league 32 gets a second
		// empty day, so both pages tested end in a title row.
		server.backend().action("Score", "getLeagueGames", r -> {
			JSONArray days = new JSONArray().put(new JSONObject().put("name", "Empty day").put("data", new JSONArray()));
			return new JSONObject().put("status", 1).put("listData", "32".equals(r.p("league_type"))
					? days.put(new JSONObject().put("name", "Rest day").put("data", new JSONArray())) : days);
		});
		TabContest tab = openTab();
		// Pages 2 and 3, i.e. the two league pages whose answers are replaced above.
		for (int i = 2; i < 4; i++) {
			tab.nav_ration.getChildAt(i).performClick();
			View page = tab.viewPager.findViewWithTag(i);
			ListView list = (ListView) page.findViewById(R.id.swipe_target);
			SwipeToLoadLayout swipe = (SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout);
			TestBackend.waitFor("empty day", () -> TestBackend.texts(list).contains("Empty day"));
			swipe.setRefreshing(true);
			// A top of 0 means the list sits neither below the header nor above the footer, so the
			// pull was put away without a request.
			assertEquals(0, top(swipe, list));
			swipe.setLoadingMore(true);
			assertEquals(0, top(swipe, list));
		}
	}

	/** Where the target of a pull layout sits: below the header while refreshing, above the footer while loading more. */
	static int top(View swipe, View target) {
		// Layout is forced at 720 by 1200 so the target's top reflects the pull layout's current
		// state.
		swipe.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		swipe.layout(0, 0, 720, 1200);
		return target.getTop();
	}

	/** A league card with no status, drawn where an ended one was, shows neither the ended label nor the shade. */
	@Test
	public void cardWithoutStatusAfterEndedOne() {
		TabContestData.ListEntity ended = new TabContestData.ListEntity(), open = new TabContestData.ListEntity();
		ended.setStatus("3");
		ended.setTitle("Spring League");
		open.setTitle("Winter Cup");
		TabContestListAdapter adapter = new TabContestListAdapter(ESportApp.context, Arrays.asList(ended, open), 31);
		BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(ESportApp.context), 0);
		// One holder is bound to the ended card and then to the open one, as a recycled row would
		// be.
		adapter.bindViewHolder(holder, 0);
		assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.textView2).getVisibility());
		adapter.bindViewHolder(holder, 1);
		// Binding the open card must hide what the ended card showed: both labels are gone and the
		// shade's alpha is back to 0.
		assertEquals(View.GONE, holder.itemView.findViewById(R.id.textView2).getVisibility());
		assertEquals(View.GONE, holder.itemView.findViewById(R.id.textView3).getVisibility());
		assertEquals(0, holder.itemView.findViewById(R.id.qianlan).getBackground().getAlpha());
	}

	/** Past December the calendar's month runs on (12 = January next year), as TabContest counts it. */
	@Test
	public void calendarMonthRunsPastTheYear() {
		MonthDateView view = new MonthDateView(ESportApp.context, null);
		int month = view.getmSelMonth();
		// Twelve steps to the right; the month value does not wrap at December but keeps counting.
		for (int i = 0; i < 12; i++) {
			view.onRightClick();
		}
		assertEquals(month + 12, view.getmSelMonth());
	}

	/** A finished match of league 31 (category 20) with odds 1.85 : 2.35. */
	public static JSONObject match(String id, String start, String team) throws Exception {
		// vs1's odds are bet1 and vs2's are bet2; the status is "3", and callers that need an open
		// match override it with "1".
		return new JSONObject().put("id", id).put("cid", "20").put("lid", "31").put("lname", "Spring League")
				.put("gname", "Group " + id).put("date_start", start).put("status", "3").put("status_description", "Finished")
				.put("vs1", new JSONObject().put("name", team).put("thumb", "/img/a.png"))
				.put("vs2", new JSONObject().put("name", "Stone Bears").put("thumb", "/img/b.png"))
				.put("score", new JSONObject().put("vs1", 1).put("vs2", 0))
				.put("bet", new JSONObject().put("bet0", "0").put("bet1", "1.85").put("bet2", "2.35"));
	}
}
