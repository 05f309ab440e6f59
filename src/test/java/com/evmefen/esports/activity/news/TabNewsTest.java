/*
 * These are tests for TabNews, plus helpers that other news tests share. openNews starts the app
 * from InitActivity and waits for it to start MainActivity. When channels are wanted it also waits
 * for InitHandler.initInfo, then opens tab "0" and waits for its pager. The MainActivity is kept
 * in the static main so a test can open the tab again. until waits with the clock running, page
 * finds the shown pager page by its tag, started reads the next started activity from the
 * application, and news builds one article record. The tests cover channel pages and the cache,
 * item and banner clicks, the banner type mapping, feature pages, bad channel data,
 * Combine2JSONArray, and starting offline.
 */
package com.evmefen.esports.activity.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.activity.contest.ContestListActivity;
import com.evmefen.esports.activity.user.ActivityLottery;
import com.evmefen.esports.activity.user.InitActivity;
import com.evmefen.esports.activity.user.account.LoginActivity;
import com.evmefen.esports.adapter.news.TabNewsHeaderList;
import com.evmefen.esports.adapter.news.TabNewsPageList;
import com.evmefen.esports.api.InitHandler;
import com.evmefen.esports.domain.news.NewsTopData;
import com.evmefen.esports.event.TabNewsEvent;
import com.evmefen.esports.ui.activity_new.ActivityNews;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.view.FeatureNewsView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import static com.evmefen.esports.TestBackend.texts;
import static com.evmefen.esports.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabNewsTest {

	@Rule
	public TestBackend server = new TestBackend();

	/**
	 * Each openNews call replaces this activity, and a test reuses it to start the tab a second
	 * time.
	 */
	static MainActivity main;

	/** Starts the app from its splash and opens the news tab once the channels are in. */
	static TabNews openNews(boolean channels) {
		Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
		// still returns it. The 1000 ms step lets the clock run while the splash waits.
		waitFor("main activity", Duration.ofMillis(1000),
				() -> shadowOf(init).peekNextStartedActivity() != null && (!channels || InitHandler.initInfo != null));
		main = Robolectric.buildActivity(MainActivity.class, shadowOf(init).getNextStartedActivity()).setup().get();
		TabNews news = TestBackend.startTab(main, main.mHost, "0", TabNews.class);
		// With channels off, the pager may never get an adapter, so the wait passes at once.
		until("pager", () -> !channels || news.viewPager.getAdapter() != null);
		return news;
	}

	/** Waits with the clock running, as the tab delays its pager and banners. */
	static void until(String what, java.util.function.BooleanSupplier condition) {
		waitFor(what, Duration.ofMillis(100), condition);
	}

	static View page(TabNews news) {
		// Each pager page is tagged with its position, so findViewWithTag returns the shown page,
		// or null until that page is built.
		return news.viewPager.findViewWithTag(news.viewPager.getCurrentItem());
	}

	static ConnectivityManager cm() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	static Intent started() {
		// Starts are read from the application's shadow, so the helper needs no reference to the
		// activity that made them.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static JSONObject news(String id, String cid, String title, String ctime, String tid) throws Exception {
		// Only the id, cid, title, ctime and tid vary. The summary is "About " plus the title,
		// which featureNewsPages checks.
		return new JSONObject().put("id", id).put("cid", cid).put("title", title).put("ctime", ctime).put("tid", tid)
				.put("is_movie", "0").put("thumb", "/img/n.png").put("summary", "About " + title)
				.put("author", "Sam").put("from", "Esports Daily").put("feature_img", "/img/f.png");
	}

	/** The channel bar, a channel's first page, load-more, pull-to-refresh and the cache kept offline. */
	@Test
	public void channelPagesLoadMoreRefreshAndCache() throws Exception {
		// Stories 1 to 25 go into channel 3, and the ctime minute equals i, so story 25 is the
		// newest. The first page, newest first, holds 25 down to 6, which is 20 items, and story 5
		// is missing. Page 2 brings stories 5 to 1.
		for (int i = 1; i <= 25; i++) {
			server.backend().add("news", news("9" + i, "3", "Dota story " + i, String.format("2024-06-01 10:%02d:00", i), "1"));
		}
		TabNews news = openNews(true);
		assertEquals(Arrays.asList("Headlines", "LOL", "DOTA2", "Features"), texts(news.nav_ration));
		// Bar child 2 is DOTA2, the channel with cid 3.
		news.nav_ration.getChildAt(2).performClick();
		until("page 1", () -> page(news) != null && texts(page(news)).contains("Dota story 25"));
		assertTrue(texts(page(news)).contains("Dota story 6"));
		assertFalse(texts(page(news)).contains("Dota story 5"));
		// The channel's one match preview shows.
		until("match preview", () -> texts(page(news)).contains("Night Cats"));

		((TabNewsPageList) page(news)).onLastItemVisible();
		until("page 2", () -> texts(page(news)).contains("Dota story 1"));

		server.backend().add("news", news("999", "3", "Dota breaking", "2024-06-02 10:00:00", "1"));
		((PullToRefreshListView) page(news).findViewById(R.id.pull_refresh_list)).setRefreshing(true);
		until("refreshed", () -> texts(page(news)).contains("Dota breaking"));

		// The next start has no network and no server: the page comes from the cache.
		TestBackend.stop();
		shadowOf(cm()).setActiveNetworkInfo(null);
		// A new TabNews is started on the kept MainActivity, and the backend is now stopped.
		TabNews again = TestBackend.startTab(main, main.mHost, "0", TabNews.class);
		until("pager", () -> again.viewPager.getAdapter() != null);
		again.nav_ration.getChildAt(2).performClick();
		until("cached page", () -> page(again) != null && texts(page(again)).contains("Dota breaking"));
	}

	/** A tapped article opens the article screen, a special topic (tid 11) the topic screen. */
	@Test
	public void tappingAnItemOpensItByType() throws Exception {
		// tid "11" marks a special topic. Its ctime is later than the seeded articles, so it is on
		// the first page.
		server.backend().add("news", news("601", "1", "Topic: the finals", "2030-01-01 10:00:00", "11"));
		TabNews news = openNews(true);
		until("list", () -> page(news) != null && texts(page(news)).contains("Topic: the finals"));
		ListView list = ((PullToRefreshListView) page(news).findViewById(R.id.pull_refresh_list)).getRefreshableView();
		click(list, "Topic: the finals");
		Intent topic = started();
		assertEquals(ActivitySpecial.class.getName(), topic.getComponent().getClassName());
		assertEquals("601", topic.getStringExtra("id"));
		// "Highlights of the week" is a seeded article with id 103.
		click(list, "Highlights of the week");
		Intent article = started();
		assertEquals(ActivityNews.class.getName(), article.getComponent().getClassName());
		assertEquals("103", article.getStringExtra("id"));
	}

	/**
	 * click builds each row with getView and a null convertView, then performs an item click on
	 * the first row whose texts contain the given text. The position it passes counts every row
	 * the adapter reports. If no row matches it throws an AssertionError.
	 */
	static void click(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** An ad banner opens its ad page and counts the click; a plain banner opens its article; the video plays. */
	@Test
	public void bannersOpenTheirTargets() throws Exception {
		server.backend().add("banners", new JSONObject().put("cid", "1").put("tu", "/img/ad.png").put("title", "Ad banner")
				.put("type", "1").put("id", "0").put("android_ad_url", "/files/ad.html"));
		TabNews news = openNews(true);
		until("banners", () -> page(news) != null && texts(page(news)).contains("Ad banner"));
		AdapterView<?> gallery = (AdapterView<?>) page(news).findViewById(R.id.banner_gallery);
		gallery.setSelection(2);
		click(gallery, "Ad banner");
		Intent ad = started();
		assertEquals(ActivityVideoAd.class.getName(), ad.getComponent().getClassName());
		// The ad url is the backend's url plus the banner's android_ad_url path.
		String url = server.backend().url() + "/files/ad.html";
		assertEquals(url, ad.getStringExtra("url"));
		// The click is recorded in ad_clicks asynchronously, so the test polls the backend for it.
		waitFor("ad click", () -> server.backend().find("ad_clicks", "url", url) != null);
		// Building ActivityVideoAd from the started intent checks that it loads that url into its
		// WebView.
		ActivityVideoAd page = Robolectric.buildActivity(ActivityVideoAd.class, ad).setup().get();
		assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());

		gallery.setSelection(0);
		click(gallery, "Spring League: the final four");
		// A plain banner opens its article by id, here 101.
		assertEquals("101", started().getStringExtra("id"));
	}

	/** Constant.CLICK_TYPE: 1 and 2 articles, 3 video, 4 lottery (login first), 5 contest list. */
	@Test
	public void bannerTypeMapping() throws Exception {
		// panduan only needs a running activity to start from, and ActivityCommonWeb provides one.
		Activity activity = Robolectric.setupActivity(ActivityCommonWeb.class);
		String[][] cases = {{"1", ActivityNews.class.getName()}, {"2", ActivityNews.class.getName()},
				{"3", WEBVideoPlayerActivity.class.getName()}, {"4", LoginActivity.class.getName()},
				{"5", ContestListActivity.class.getName()}};
		// No login is set in this loop, so type 4 is expected to open LoginActivity. The lottery
		// itself is checked after login is turned on at the end.
		for (String[] c : cases) {
			NewsTopData.ConfEntity.ConfEntity2.DataEntity bean = new NewsTopData.ConfEntity.ConfEntity2.DataEntity();
			bean.setType(c[0]);
			bean.setId("31");
			bean.setMovie_url("http://127.0.0.1/video/1.mp4");
			TabNewsHeaderList.panduan(bean, activity);
			Intent i = started();
			// The type is passed as the assertion message, so a failure names the case.
			assertEquals(c[0], c[1], i.getComponent().getClassName());
			if (c[0].equals("3")) {
				// For type 3 the player must load the banner's movie url into webview_video.
				WEBVideoPlayerActivity player = Robolectric.buildActivity(WEBVideoPlayerActivity.class, i).setup().get();
				assertEquals("http://127.0.0.1/video/1.mp4",
						shadowOf((android.webkit.WebView) player.findViewById(R.id.webview_video)).getLastLoadedUrl());
			}
			if (c[0].equals("5")) {
				// For type 5 the banner's id is passed to the contest list as the "code" extra.
				assertEquals("31", i.getStringExtra("code"));
			}
		}
		ESportApp.login = true;
		NewsTopData.ConfEntity.ConfEntity2.DataEntity lottery = new NewsTopData.ConfEntity.ConfEntity2.DataEntity();
		lottery.setType("4");
		TabNewsHeaderList.panduan(lottery, activity);
		assertEquals(ActivityLottery.class.getName(), started().getComponent().getClassName());
	}

	/** The feature channel shows its articles as pages and keeps them in the cache 1_<cid>. */
	@Test
	public void featureNewsPages() throws Exception {
		// Channel 9 gets order "5", after the four default channels, so its bar button is child 4.
		// With the name given here, its page must be built as a FeatureNewsView.
		server.backend().add("news_channels", new JSONObject().put("id", 9).put("name", "特写").put("order", "5"));
		server.backend().add("news", news("901", "9", "Feature: the coach", "2024-06-01 10:00:00", "1"));
		TabNews news = openNews(true);
		news.nav_ration.getChildAt(4).performClick();
		until("feature page", () -> page(news) instanceof FeatureNewsView && texts(page(news)).contains("Feature: the coach"));
		assertTrue(texts(page(news)).contains("About Feature: the coach"));
		// The feature channel caches its articles under "1_" plus the cid, so "1_9" here. The
		// cached JSON holds the id "901" as a quoted string.
		assertTrue(ESportApp.sp.getString("1_9", "").contains("\"901\""));
	}

	/** A channel whose page can't be built (no name) shows nothing, and leaving it keeps the tab. */
	@Test
	public void unbuiltPageIsLeftQuietly() throws Exception {
		// Channel 6 has no name, so its page cannot be built. Moving to index 4 and back to 0 must
		// still work without leaving the tab.
		server.backend().add("news_channels", new JSONObject().put("id", 6).put("order", "5"));
		TabNews news = openNews(true);
		news.nav_ration.getChildAt(4).performClick();
		assertEquals(4, news.viewPager.getCurrentItem());
		news.nav_ration.getChildAt(0).performClick();
		assertEquals(0, news.viewPager.getCurrentItem());
	}

	/** A saved channel id that matches no channel leaves no gap: each button opens its own page. */
	@Test
	public void staleSavedChannelKeepsButtonsOnTheirPages() {
		TabNews news = openNews(true);
		// The saved list starts with 9, an id that matches no channel. commit writes
		// synchronously, so the updateNav event reads the new value.
		ESportApp.spNav.edit().putString("RSS_ZIXUN", "9,1,2,3").commit();
		EventBus.getDefault().post(new TabNewsEvent("updateNav"));
		// Only the three known channels, ids 1, 2 and 3, get buttons. The checks below show button
		// 1 opens page 1, with no gap left where 9 was.
		assertEquals(Arrays.asList("Headlines", "LOL", "DOTA2"), texts(news.nav_ration));
		assertEquals(0, news.viewPager.getCurrentItem());
		news.nav_ration.getChildAt(1).performClick();
		assertEquals(1, news.viewPager.getCurrentItem());
	}

	/** Combine2JSONArray: page 1 goes before the cache, later pages after it, each id once. */
	@Test
	public void pagingMerge() throws Exception {
		JSONArray cached = new JSONArray("[{\"id\":\"2\"},{\"id\":\"1\"}]");
		// For page 1 the new items go first and then the cache, with the repeated id 2 kept once:
		// 3, 2, 1.
		JSONArray first = CommonUtils.getIntance().Combine2JSONArray(new JSONArray("[{\"id\":\"3\"},{\"id\":\"2\"}]"), cached, 1);
		assertEquals("[{\"id\":\"3\"},{\"id\":\"2\"},{\"id\":\"1\"}]", first.toString());
		// For page 2 the cache goes first and then the new items, with the repeated id 1 kept
		// once: 2, 1, 0.
		JSONArray more = CommonUtils.getIntance().Combine2JSONArray(new JSONArray("[{\"id\":\"1\"},{\"id\":\"0\"}]"), cached, 2);
		assertEquals("[{\"id\":\"2\"},{\"id\":\"1\"},{\"id\":\"0\"}]", more.toString());
	}

	/** Without the channel list (no network at start) the tab shows the network-error view; refresh loads it. */
	@Test
	public void noChannelsShowNetworkError() {
		// The current network info is kept so it can be restored. Clearing it makes the start run
		// without a network, and openNews(false) does not wait for channels.
		android.net.NetworkInfo info = cm().getActiveNetworkInfo();
		shadowOf(cm()).setActiveNetworkInfo(null);
		TabNews news = openNews(false);
		assertEquals(View.VISIBLE, news.notNetView.getVisibility());
		assertEquals(View.GONE, news.viewPager.getVisibility());
		// Once the network is back, the refresh button loads the channels. The bar gets its four
		// buttons and the error view is hidden.
		shadowOf(cm()).setActiveNetworkInfo(info);
		news.findViewById(R.id.btn_net_refresh).performClick();
		until("channels", () -> news.nav_ration.getChildCount() == 4);
		assertEquals(View.GONE, news.notNetView.getVisibility());
		assertEquals("Headlines", texts(news.nav_ration).get(0));
	}
}
