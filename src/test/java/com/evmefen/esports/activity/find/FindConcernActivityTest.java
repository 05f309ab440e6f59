/*
 * Robolectric tests of the follow screen, the favourite picker and the columnist page, each run
 * against the backend served by the TestBackend rule and seeded by TabFindActivityTest.seed before
 * every test. Each test builds real activities, drives them with clicks, index-bar touches and
 * swipe-layout flags, then polls with settle until the backend records and the texts on screen
 * agree. The static helpers locate views by what they show: shown flattens a view tree's texts,
 * row finds a list row by its name, page picks a fragment's view by type and order, and background
 * reads the resource a view's drawable came from. The other find test reuses settle and shown.
 */
package com.evmefen.esports.activity.find;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.event.SendReporterCommentEvent;
import com.evmefen.esports.fragment.FindConcernFragment;
import com.evmefen.esports.fragment.FindConcernReporterFragment;
import com.evmefen.esports.fragment.ReporterFragment;
import com.evmefen.esports.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static com.evmefen.esports.activity.find.TabFindActivityTest.concern;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindConcernActivityTest {

	@Rule
	public TestBackend server = new TestBackend();
	/**
	 * Set in setUp from the rule, so tests can read and change its records directly.
	 */
	Backend b;

	@Before
	public void setUp() throws Exception {
		b = server.backend();
		TabFindActivityTest.seed(b);
	}

	/** Idles the main looper, frames included, until the condition holds. */
	static void settle(String what, java.util.function.BooleanSupplier condition) {
		TestBackend.waitFor(what, Duration.ofMillis(50), condition);
	}

	/**
	 * Joins the tree's texts with "|" and drops every "|label: N" piece, so counters do not break
	 * contains checks; e.g. "Red Wolves|fans: 12|Blue Foxes" becomes "Red Wolves|Blue Foxes". A
	 * leading piece has no "|" before it and is kept.
	 */
	static String shown(View v) {
		return String.join("|", TestBackend.texts(v)).replaceAll("\\|[^|]*: \\d+", "");
	}

	/** The list row under root whose tv_name shows this name. */
	static View row(View root, String name) {
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View c = ((ViewGroup) root).getChildAt(i), r = row(c, name);
				if (r != null) {
					// Depth-first search; at a RecyclerView level the matching direct child, the
					// whole row, is returned instead of the inner TextView, and every level above
					// passes that row up unchanged. With no RecyclerView on the path the TextView
					// itself comes back.
					return root instanceof RecyclerView ? c : r;
				}
			}
		}
		// A view matches only when its id is tv_name and its text equals name exactly; anything
		// else yields null so the loop above moves on to the next sibling.
		return root.getId() == R.id.tv_name && ((TextView) root).getText().toString().equals(name) ? root : null;
	}

	/** Each row of the list as bound by its adapter: the letter header when shown, and the name. */
	static String rows(RecyclerView rv) {
		List<String> out = new ArrayList<>();
		for (View row : TestBackend.rows(rv)) {
			TextView index = row.findViewById(R.id.tv_index);
			// A row that starts a letter group gives e.g. "A:alpha team"; a later row of the same
			// group gives just its name.
			out.add((index.getVisibility() == View.VISIBLE ? index.getText() + ":" : "")
					+ ((TextView) row.findViewById(R.id.tv_name)).getText());
		}
		return String.join("|", out);
	}

	/**
	 * Returns the view of the i-th fragment of the given type, counting from 0 among that type
	 * only, in the fragment manager's order; get() throws NoSuchElementException when fewer than i
	 * + 1 exist.
	 */
	static View page(FragmentActivity a, Class<? extends Fragment> type, int i) {
		List<Fragment> all = a.getSupportFragmentManager().getFragments();
		return all.stream().filter(type::isInstance).skip(i).findFirst().get().getView();
	}

	/**
	 * Gives the resource id the background drawable was created from, so tests compare it with
	 * R.drawable constants.
	 */
	static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Following a columnist and an account adds them to the stand-in's list and the strip;
	 * removing one from the strip unfollows it (and clears it as favourite); a refresh shows the
	 * stand-in's follow state.
	 */
	@Test
	public void followAndUnfollowChangeTheFollowList() throws Exception {
		FindConcernActivity act = Robolectric.buildActivity(FindConcernActivity.class).setup().get();
		// Waits for both the follow strip, which holds the seeded account Red Wolves, and the
		// columnist page before clicking into either.
		settle("lists", () -> shown(act.rvFindConcern).contains("Red Wolves") && shown(act.vpFind).contains("Kim Writer"));
		row(page(act, FindConcernReporterFragment.class, 0), "Kim Writer").findViewById(R.id.btn_concern).performClick();
		// Concern type 2 marks a columnist and type 1 an account, as this wait and the one for tid
		// 8 show.
		settle("subscribed", () -> concern(b, 2, "22") != null && shown(act.rvFindConcern).contains("Kim Writer"));
		// Pager page 1 holds the first FindConcernFragment, looked up right after the switch.
		act.vpFind.setCurrentItem(1);
		View accounts = page(act, FindConcernFragment.class, 0);
		settle("accounts", () -> shown(accounts).contains("Blue Foxes"));
		row(accounts, "Blue Foxes").findViewById(R.id.btn_concern).performClick();
		settle("followed", () -> concern(b, 1, "8") != null && shown(act.rvFindConcern).contains("Blue Foxes"));
		// iv_del on a strip row is the unfollow control; the wait checks the backend record and
		// the strip together.
		row(act.rvFindConcern, "Red Wolves").findViewById(R.id.iv_del).performClick();
		settle("unfollowed", () -> concern(b, 1, "7") == null && !shown(act.rvFindConcern).contains("Red Wolves"));
		assertEquals("", b.user("1001").optString("favourite"));
		// Restores the follow in the backend only, so just a reload can show it on screen.
		TabFindActivityTest.follow(b, "7", "Red Wolves", 1); // followed again elsewhere
		((SwipeToLoadLayout) accounts.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
		// Setting refreshing reloads the account list; unconcern_find is the look of a followed
		// row, so Red Wolves must now match Blue Foxes.
		settle("refreshed", () -> background(row(accounts, "Red Wolves").findViewById(R.id.btn_concern)) == R.drawable.unconcern_find);
		assertEquals(R.drawable.unconcern_find, background(row(accounts, "Blue Foxes").findViewById(R.id.btn_concern)));
	}

	/**
	 * Rows are grouped A-Z by the first letter of the name's pinyin, "#" last, with a header on
	 * the first row of each letter; touching a letter of the side index jumps to its group.
	 */
	@Test
	public void accountsGroupedAToZAndIndexJumps() throws Exception {
		// Names chosen to cover several letter groups, a lowercase start, a digit start and an
		// escaped non-Latin name; each tid is derived from the name's hashCode.
		for (String name : new String[]{"Zed Squad", "3 Stars", "Blue Foxes 2", "alpha team", "\u767d\u72fc", "Crow Clan",
				"Dawn", "Echo", "Kite Crew", "Mid Lane"}) {
			TabFindActivityTest.add(b, "accounts", "{tid:'" + name.hashCode() + "',name:'" + name + "',fans:'1',category:'2'}");
		}
		FindConcernActivity act = Robolectric.buildActivity(FindConcernActivity.class).setup().get();
		// Page 2 holds the second FindConcernFragment, the list whose rows are checked.
		act.vpFind.setCurrentItem(2);
		View accounts = page(act, FindConcernFragment.class, 1);
		settle("accounts", () -> shown(accounts).contains("alpha team"));
		// Expected order: lowercase "alpha team" under A, the escaped name placed in the B group
		// without a header of its own, and the digit-led "3 Stars" under # at the very end.
		assertEquals("A:alpha team|B:Blue Foxes 2|\u767d\u72fc|C:Crow Clan|D:Dawn|E:Echo|K:Kite Crew|M:Mid Lane|Z:Zed Squad|#:3 Stars",
				rows(accounts.findViewById(R.id.swipe_target)));
		// rows lists Zed Squad but shown does not, so the list must start at its top.
		assertFalse(shown(accounts).contains("Zed Squad"));
		View bar = accounts.findViewById(R.id.index_bar);
		// The bar is split into 27 equal slots; height * 25.5 / 27 is the middle of slot 25
		// counting from 0, the Z entry, as the wait below checks.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 25.5f / 27, 0));
		settle("jump", () -> shown(accounts).contains("Z|Zed Squad"));
		assertFalse(shown(accounts).contains("alpha team"));
	}

	/** Re-created by the system (e.g. on rotation), the follow screen and a columnist's page show their pages again. */
	@Test
	public void recreatedScreensShowTheirPages() throws Exception {
		ActivityController<FindConcernActivity> c = Robolectric.buildActivity(FindConcernActivity.class).setup();
		// recreate destroys and rebuilds the activity from saved state; the checks then go through
		// page() on the new instance.
		c.recreate();
		FindConcernActivity act = c.get();
		act.vpFind.setCurrentItem(1);
		settle("lists", () -> shown(page(act, FindConcernReporterFragment.class, 0)).contains("Kim Writer")
				&& shown(page(act, FindConcernFragment.class, 0)).contains("Blue Foxes"));
		// Columnist 21 is the seeded one whose article 601 the wait looks for.
		ActivityController<ReporterActivity> r = Robolectric.buildActivity(ReporterActivity.class, new Intent().putExtra("aid", "21")).setup();
		r.recreate();
		settle("reporter", () -> shown(r.get().vpReporter).contains("Sam on the final"));
	}

	/** Touching an index letter puts its first row at the top of the list, also when the rows below do not fill it. */
	@Test
	public void indexLetterRowOnTop() throws Exception {
		// Drops the second columnist record so fewer rows follow the touched group.
		b.list("columnists").remove(1);
		View reporters = page(Robolectric.buildActivity(FindConcernActivity.class).setup().get(), FindConcernReporterFragment.class, 0);
		settle("reporters", () -> shown(reporters).contains("Sam Writer"));
		// Slot 18 counting from A at 0 is S, the initial of the row checked below.
		touch(reporters.findViewById(R.id.index_bar), 18);
		// getTop is only meaningful once the list has no pending layout.
		settle("laid out", () -> !reporters.findViewById(R.id.swipe_target).isLayoutRequested());
		assertEquals(0, row(reporters, "Sam Writer").getTop());
		FindFavouriteActivity fav = Robolectric.buildActivity(FindFavouriteActivity.class).setup().get();
		settle("favourites", () -> shown(fav.mRecycleView).contains("Red Wolves"));
		// Slot 17 is R, the group of the favourite row checked next.
		touch(fav.indexBar, 17);
		settle("laid out", () -> !fav.mRecycleView.isLayoutRequested());
		assertEquals(0, row(fav.mRecycleView, "Red Wolves").getTop());
	}

	/**
	 * Touches the middle of slot letter out of 27 equal slots: y = height * (letter + 0.5) / 27,
	 * so letter 0 hits height * 0.5 / 27.
	 */
	static void touch(View bar, int letter) {
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * (letter + 0.5f) / 27, 0));
	}

	/** Choosing a followed account as favourite stores it; the main screen's icon then shows it. */
	@Test
	public void favouriteIsStoredAndShownOnMainScreen() throws Exception {
		// Account 8 is followed in the backend before any screen starts, so it appears among the
		// favourite candidates.
		TabFindActivityTest.follow(b, "8", "Blue Foxes", 1);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MainActivity caches the favourite's icon URL under favourite_concern_url; the seeded
		// favourite's image is team_red.png.
		settle("icon", () -> SpUtils.getCommonString(main, "favourite_concern_url", "").endsWith("/img/team_red.png"));
		FindConcernActivity concern = Robolectric.buildActivity(FindConcernActivity.class).setup().get();
		// btn_next only starts the picker; its started intent is replayed to build
		// FindFavouriteActivity.
		concern.findViewById(R.id.btn_next).performClick();
		Intent next = shadowOf(concern).getNextStartedActivity();
		FindFavouriteActivity fav = Robolectric.buildActivity(FindFavouriteActivity.class, next).setup().get();
		// tvName shows the current favourite, which is still the seeded one.
		settle("favourites", () -> shown(fav.mRecycleView).contains("Blue Foxes") && fav.tvName.getText().toString().equals("Red Wolves"));
		row(fav.mRecycleView, "Blue Foxes").findViewById(R.id.btn_favourite).performClick();
		settle("set", () -> b.user("1001").optString("favourite").equals("8") && fav.tvName.getText().toString().equals("Blue Foxes"));
		assertTrue(shown(row(fav.mRecycleView, "Blue Foxes")).contains(fav.getString(R.string.current_favourite)));
		// The cached URL is the thumb that follow() stored for tid 8, so choosing the favourite
		// also rewrote the main screen's cache.
		assertEquals(b.url() + "/img/8.png", SpUtils.getCommonString(main, "favourite_concern_url", ""));
		assertEquals(R.drawable.bg_tab_favourite, background(main.findViewById(R.id.iv_faourite)));
		main.findViewById(R.id.iv_faourite).performClick();
		// Tab 2 is where the favourite icon leads.
		assertEquals(2, main.mHost.getCurrentTab());
	}

	/**
	 * Opens columnist 21's page and waits until both its article list and its name header have
	 * loaded; callers then reach its fragments through page().
	 */
	static ReporterActivity reporter() {
		ReporterActivity rep = Robolectric.buildActivity(ReporterActivity.class, new Intent().putExtra("aid", "21")).setup().get();
		settle("reporter", () -> shown(rep.vpReporter).contains("Sam on the final") && rep.tvName.getText().toString().equals("Sam Writer"));
		return rep;
	}

	/** The columnist page shows the profile, articles and comments, and follows and unfollows. */
	@Test
	public void reporterPageShowsProfileArticlesCommentsAndFollows() throws Exception {
		// Added before the page opens so the comments fragment loads it on its first fetch.
		TabFindActivityTest.add(b, "columnist_comments", "{aid:'21',uid:'1001',content:'Nice piece',ctime:'2024-05-14 11:00:00'}");
		ReporterActivity rep = reporter();
		assertEquals("Chief editor", rep.tvPosition.getText().toString());
		assertEquals("Match analysis", rep.tvSum.getText().toString());
		settle("comments", () -> shown(page(rep, ReporterFragment.class, 1)).contains("Nice piece"));
		rep.btnConcern.performClick();
		// Follow state shows through the button drawable: unsubscribe_reporter while following,
		// subscribe_reporter otherwise.
		settle("subscribed", () -> concern(b, 2, "21") != null && background(rep.btnConcern) == R.drawable.unsubscribe_reporter);
		rep.btnConcern.performClick();
		settle("unsubscribed", () -> concern(b, 2, "21") == null && background(rep.btnConcern) == R.drawable.subscribe_reporter);
	}

	/** The first comment on a columnist without any shows in the list. */
	@Test
	public void firstCommentShows() throws Exception {
		View comments = page(reporter(), ReporterFragment.class, 1);
		// Columnist 21 starts with no comments, so the list shows its empty-state text.
		settle("no comments", () -> shown(comments).contains("荒芜之地,等着你开垦呢~"));
		TabFindActivityTest.add(b, "columnist_comments", "{aid:'21',uid:'1001',content:'Nice piece',ctime:'2024-05-14 11:00:00'}");
		// The event triggers the reload that picks up the record just added to the backend.
		EventBus.getDefault().post(new SendReporterCommentEvent());
		settle("comment", () -> shown(comments).contains("Nice piece") && !shown(comments).contains("荒芜之地,等着你开垦呢~"));
	}

	/** Loads more with the server unreachable: the request fails. */
	static void unreachable(View list) {
		// Clears earlier toasts so the wait below sees only the failure's toast.
		ShadowToast.reset();
		String up = System.getProperty(TestBackend.PROPERTY);
		// Port 1 on the loopback address refuses the connection; the property is put back right
		// after setLoadingMore, so the request must read it while being started, and the next try
		// reaches the real backend. The property must already be set, as System.setProperty
		// rejects a null value.
		System.setProperty(TestBackend.PROPERTY, "http://127.0.0.1:1");
		((SwipeToLoadLayout) list.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
		System.setProperty(TestBackend.PROPERTY, up);
		settle("failed", () -> ShadowToast.getLatestToast() != null);
	}

	/** A load-more that failed asks for the same page on the next try: no page is skipped. */
	@Test
	public void failedLoadMoreSkipsNoPage() throws Exception {
		// Articles 610 to 634 for columnist 21, which with the seeded 601 fill more than two pages
		// of 10.
		for (int i = 10; i < 35; i++) {
			TabFindActivityTest.add(b, "news", "{id:'6" + i + "',aid:'21',tid:'1',title:'Article " + i + "',thumb:'/img/n.png',ctime:'2024-04-01 10:" + i + ":00',is_movie:'0',comment_num:'0'}");
		}
		View articles = page(reporter(), ReporterFragment.class, 0);
		RecyclerView rv = articles.findViewById(R.id.swipe_target);
		unreachable(articles);
		((SwipeToLoadLayout) articles.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
		// The retry after the failure must bring page 2 exactly: 10 rows become 20.
		settle("page 2", () -> rv.getAdapter().getItemCount() > 10);
		assertEquals(20, rv.getAdapter().getItemCount());

		// Columnists 10 to 67; the asserts expect 50 rows on page 1 and 60 once page 2 arrives.
		for (int i = 10; i < 68; i++) {
			TabFindActivityTest.add(b, "columnists", "{aid:'" + i + "',user_name:'Writer " + i + "'}");
		}
		View reporters = page(Robolectric.buildActivity(FindConcernActivity.class).setup().get(), FindConcernReporterFragment.class, 0);
		RecyclerView list = reporters.findViewById(R.id.swipe_target);
		settle("reporters", () -> list.getAdapter().getItemCount() == 50);
		unreachable(reporters);
		((SwipeToLoadLayout) reporters.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
		// Page 2, not a later page, must arrive after the failed try.
		settle("page 2", () -> list.getAdapter().getItemCount() == 60);
	}

	/** An empty comment is refused with the app's message; a comment is stored and shown. */
	@Test
	public void commentToReporterIsStoredAndShown() throws Exception {
		TabFindActivityTest.add(b, "columnist_comments", "{aid:'21',uid:'1001',content:'Nice piece',ctime:'2024-05-14 11:00:00'}");
		ReporterActivity rep = reporter();
		View comments = page(rep, ReporterFragment.class, 1);
		// btn_comment starts SendCommentActivity; the test builds it from that started intent.
		comments.findViewById(R.id.btn_comment).performClick();
		Intent intent = shadowOf(rep).getNextStartedActivity();
		SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class, intent).setup().get();
		send.findViewById(R.id.btn_pub).performClick();
		// Idles the main looper so the empty submit's toast is posted before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Compared as an escaped literal with the message shown for empty content.
		assertEquals("\u8bf7\u8f93\u5165\u5185\u5bb9", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.et_content)).setText("Great analysis");
		send.findViewById(R.id.btn_pub).performClick();
		// The send screen finishes itself on success and the comments page then shows the new
		// text.
		settle("sent", () -> send.isFinishing() && shown(comments).contains("Great analysis"));
		assertEquals(2, b.list("columnist_comments").length());
		// Reads the raw texts, since shown strips "label: N" pieces such as this comment count of
		// 2.
		assertTrue(TestBackend.texts(comments).toString().contains(": 2"));
	}
}
