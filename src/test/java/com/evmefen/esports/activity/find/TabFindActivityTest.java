/*
 * Robolectric tests of the followed-content feed tab and the post detail screen, plus static
 * helpers that the other find test shares for seeding and inspecting the backend served by the
 * TestBackend rule. seed adds an article and a comment and logs in; add, follow and concern read
 * and change the JSON records directly, with follow and concern working on user 1001; shown
 * flattens an activity's texts. Tests drive the screens by clicks and check the next started
 * intent's class and extras.
 */
package com.evmefen.esports.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.activity.news.ActivityComments;
import com.evmefen.esports.event.FindActivityFinishEvent;
import com.evmefen.esports.activity.user.account.ImgGalleryScale;
import com.evmefen.esports.ui.activity_new.ActivityNews;
import com.evmefen.esports.ui.activity_new.SaishiDetail;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabFindActivityTest {

	@Rule
	public TestBackend server = new TestBackend();

	/**
	 * Beside the seed's accounts 7 and 8, columnists 21 and 22 and post 902 by 7 reposting 901 by
	 * 8: article 601 by columnist 21 and a comment on 902; user 1001 (following 7) logged in.
	 */
	static void seed(Backend b) throws Exception {
		// Article 601 belongs to columnist 21; the feed and columnist tests look for it by its
		// title.
		add(b, "news", "{id:'601',aid:'21',tid:'1',title:'Sam on the final',thumb:'/img/n601.png',ctime:'2024-05-13 12:00:00',is_movie:'0',comment_num:'0'}");
		// bind_id joins web type wid and post id 902, the pair the detail test expects in the
		// comments intent.
		add(b, "comments", "{bind_id:'wid902',uid:'1001',content:'Cannot wait',ctime:'2024-05-14 10:00:00',up:'3'}");
		TestBackend.logIn();
	}

	/**
	 * Each record string is parsed by org.json, which accepts the unquoted keys and single-quoted
	 * values used throughout these tests; a malformed string throws JSONException.
	 */
	static void add(Backend b, String list, String... records) throws Exception {
		for (String r : records) {
			b.add(list, new JSONObject(r));
		}
	}

	/** The user's concern of this type and tid in the stand-in, or null. */
	static JSONObject concern(Backend b, int type, String tid) {
		// Returns the first entry of user 1001's concerns whose type and tid both match.
		JSONArray cs = b.user("1001").optJSONArray("concerns");
		for (int i = 0; i < cs.length(); i++) {
			if (cs.optJSONObject(i).optInt("type") == type && cs.optJSONObject(i).optString("tid").equals(tid)) {
				return cs.optJSONObject(i);
			}
		}
		return null;
	}

	static String shown(Activity a) {
		return String.join("|", TestBackend.texts(a.getWindow().getDecorView()));
	}

	/**
	 * Appends straight to user 1001's concerns, bypassing the app; thumb is the backend URL plus
	 * /img/, the tid and .png, which the favourite test later expects in the app's cache.
	 */
	static void follow(Backend b, String tid, String name, int type) throws Exception {
		b.user("1001").getJSONArray("concerns").put(new JSONObject().put("tid", tid).put("name", name)
				.put("thumb", b.url() + "/img/" + tid + ".png").put("type", type));
	}

	@Before
	public void setUp() throws Exception {
		seed(server.backend());
	}

	/**
	 * The third tab lists the posts, articles and matches of what the user follows, newest first;
	 * each row opens its screen and the header button opens the follow screen.
	 */
	@Test
	public void feedShowsFollowedContentAndOpensIt() throws Exception {
		// Type 2 marks a columnist; following 21 brings article 601 into the feed.
		follow(server.backend(), "21", "Sam Writer", 2);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Starts the feed under tab tag 2 of the main activity's tab host.
		TabFindActivity tab = TestBackend.startTab(main, main.mHost, "2", TabFindActivity.class);
		// Waits for the adapter to exist, which every later read needs.
		FindConcernActivityTest.settle("feed", () -> tab.adapter != null);
		String feed = shown(tab);
		assertTrue(feed, feed.contains("Big news from our rivals") && feed.contains("@Blue Foxes:Our new roster")
				&& feed.contains("Sam on the final") && feed.contains("Grey Hawks"));
		assertEquals(4, tab.adapter.getCount());
		ListView lv = tab.pullToRefreshListView.getRefreshableView();
		// Expected screen and id extra per row, in feed order: a match, post 902, article 601,
		// another match.
		String[][] opens = {{SaishiDetail.class.getName(), "501"}, {WeiboDetailActivity.class.getName(), "902"},
				{ActivityNews.class.getName(), "601"}, {SaishiDetail.class.getName(), "503"}};
		for (int i = 0; i < opens.length; i++) {
			// getView with no recycled view binds a fresh row whose click starts that row's
			// screen.
			tab.adapter.getView(i, null, lv).performClick();
			Intent next = shadowOf(tab).getNextStartedActivity();
			assertEquals(opens[i][0], next.getComponent().getClassName());
			assertEquals(opens[i][1], next.getStringExtra("id"));
		}
		tab.findViewById(R.id.btn_change_concern).performClick();
		assertEquals(FindConcernActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());

		// Back from the follow screen, the feed reloads page 1; an empty one leaves no old row.
		server.backend().action("MyExports", "getList", r -> Backend.ok(new JSONArray()));
		// The list action now answers with an empty success, so a row still shown after this event
		// would be left over from the first load.
		EventBus.getDefault().post(new FindActivityFinishEvent());
		// rl_pb turns GONE once the reload has ended.
		FindConcernActivityTest.settle("reloaded", () -> tab.rl_pb.getVisibility() == View.GONE);
		assertEquals(0, tab.adapter.getCount());
	}

	/** A post's text shows whole, with each link in it once, whatever characters the links hold. */
	@Test
	public void postTextShowsEachLinkOnce() throws Exception {
		// Two links whose queries carry ? and = characters.
		String text = "Tickets http://t.example/buy?id=5 and the stream http://live.example/room?n=2 tonight";
		add(server.backend(), "weibo", "{id:'903',tid:'8',text:'" + text + "',created_at:'2024-05-15 09:00:00',pics:[]}");
		WeiboDetailActivity detail = Robolectric.buildActivity(WeiboDetailActivity.class, new Intent().putExtra("id", "903")).setup().get();
		FindConcernActivityTest.settle("post", () -> shown(detail).contains("Tickets"));
		// The whole text must come back unchanged, so neither link is doubled or cut.
		assertEquals(text, ((android.widget.TextView) detail.findViewById(R.id.tv_text)).getText().toString());
	}

	/** A repost shows its text, the original with its images, and its comments. */
	@Test
	public void postDetailShowsRepostImagesAndComments() {
		// comment_num 1 matches the single seeded comment on wid902.
		Intent intent = new Intent().putExtra("id", "902").putExtra("comment_num", "1");
		WeiboDetailActivity detail = Robolectric.buildActivity(WeiboDetailActivity.class, intent).setup().get();
		FindConcernActivityTest.settle("post", () -> shown(detail).contains("Cannot wait"));
		assertEquals("Big news from our rivals", ((android.widget.TextView) detail.findViewById(R.id.tv_forward)).getText().toString());
		assertTrue(shown(detail).contains("@Blue Foxes:Our new roster"));
		GridView grid = detail.findViewById(R.id.gv_wb);
		// Two images of the reposted original; clicking position 1 must open the gallery at that
		// index with both URLs.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		Intent gallery = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImgGalleryScale.class.getName(), gallery.getComponent().getClassName());
		assertEquals("1", gallery.getStringExtra("position"));
		assertEquals(2, gallery.getStringArrayExtra("imgs").length);
		// The comment list's click opens ActivityComments with web_type and id taken from bind_id
		// wid902.
		detail.lv.performItemClick(null, 0, 0);
		Intent comments = shadowOf(detail).getNextStartedActivity();
		assertEquals(ActivityComments.class.getName(), comments.getComponent().getClassName());
		assertEquals(Arrays.asList("wid", "902"), Arrays.asList(comments.getStringExtra("web_type"), comments.getStringExtra("id")));
	}
}
