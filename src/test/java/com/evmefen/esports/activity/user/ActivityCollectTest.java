package com.evmefen.esports.activity.user;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.database.DatabaseUtils;
import com.evmefen.esports.fragment.FragmentWebCollect;
import com.evmefen.esports.ui.activity_new.ActivityNews;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityCollectTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** The news collected on the article screen, removed in edit mode; the collected posts and products pages. */
	@Test
	public void collectedNewsPostsAndProducts() throws Exception {
		// Stores UID 1001 and SID sid-1001 in the shared preferences.
		ActivityMyScoreTest.login();
		// The id 101 is the key that isCollect checks once the row is removed.
		DatabaseUtils.insertCollect("101", "Spring League: the final four", "", "", "101", "", "", "", "");
		ActivityCollect a = Robolectric.buildActivity(ActivityCollect.class).setup().get();
		ListView news = (ListView) a.findViewById(R.id.shoucang_list);
		assertEquals("Spring League: the final four", TestBackend.texts(news).get(0));

		a.findViewById(R.id.shoucang_delete).performClick();
		((CheckBox) news.getAdapter().getView(0, null, news).findViewById(R.id.ck_archive_select)).setChecked(true);
		TestBackend.texts(news);
		a.findViewById(R.id.shoucang_delete1).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// With its only row removed the list is hidden, which ends the wait.
		TestBackend.waitFor("removed", () -> news.getVisibility() == View.GONE);
		assertFalse(DatabaseUtils.isCollect("101"));

		List<String> urls = new ArrayList<>();
		for (WebView page : webPages(a)) {
			// getFile keeps the path and query but drops scheme and host, so the pages can be
			// replayed through TestBackend.get.
			assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://"));
			urls.add(new URL(shadowOf(page).getLastLoadedUrl()).getFile());
		}
		// These collects are added after the pages loaded; the replayed fetches below see the
		// backend's current state.
		server.backend().add("collects", new JSONObject().put("uid", "1001").put("type", "post").put("id", "702"));
		server.backend().add("collects", new JSONObject().put("uid", "1001").put("type", "product").put("id", "801"));
		// The posts URL already has a query (it ends with m=circle&a=MyCollect), so the session
		// goes after "&"; the products URL ends with "/mall/collect/", so "?" starts its query.
		String posts = TestBackend.get(urls.get(0) + "&sid=sid-1001");
		assertTrue(posts.contains("Blue Foxes new roster") && !posts.contains("Team jersey"));
		assertTrue(TestBackend.get(urls.get(1) + "?sid=sid-1001").contains("Team jersey"));
		// The greedy leading ".*" makes this capture the last single-quoted href on the page.
		String link = posts.replaceAll("(?s).*href='([^']*)'.*", "$1");
		// Following that link removes the post, so only the product collect is left, as the next
		// line checks.
		assertFalse(TestBackend.get("/index.php" + link).contains("Blue Foxes new roster"));
		assertEquals(1, server.backend().list("collects").length());

		// The page's openView link opens the article screen, and the WebView does not load the link.
		WebView page = webPages(a).get(0);
		// The second argument, 101, is the article id that must reach ActivityNews as the "id"
		// extra.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "cfunc://openView?1&101"));
		Intent article = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityNews.class.getName(), article.getComponent().getClassName());
		assertEquals("101", article.getStringExtra("id"));
	}

	/** Recreated by the system (e.g. on rotation), the screen shows the collected news and both web pages again. */
	@Test
	public void recreatedScreenShowsItsPages() {
		DatabaseUtils.insertCollect("101", "Spring League: the final four", "", "", "101", "", "", "", "");
		ActivityController<ActivityCollect> c = Robolectric.buildActivity(ActivityCollect.class).setup();
		// Recreation destroys and rebuilds the activity, so the checks below run on the new
		// instance from c.get().
		c.recreate();
		assertEquals("Spring League: the final four", TestBackend.texts(c.get().findViewById(R.id.shoucang_list)).get(0));
		List<WebView> pages = webPages(c.get());
		assertEquals(2, pages.size());
		assertTrue(shadowOf(pages.get(0)).getLastLoadedUrl().endsWith("m=circle&a=MyCollect"));
		assertTrue(shadowOf(pages.get(1)).getLastLoadedUrl().endsWith("/mall/collect/"));
	}

	/** The WebViews of the screen's web pages, the posts' then the products'. */
	static List<WebView> webPages(ActivityCollect a) {
		List<WebView> pages = new ArrayList<>();
		// Other fragments are skipped; the pages keep the fragment manager's order.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentWebCollect) {
				pages.add((WebView) f.getView().findViewById(R.id.wv_collect));
			}
		}
		return pages;
	}
}
