package com.evmefen.esports.activity.forum;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.user.account.ImgGalleryScale;
import com.evmefen.esports.domain.CallParam;
import com.evmefen.esports.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForumDetailWebActivityTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** Logs in as a second user, Bea (1002), who can follow the seed's author Alex (1001). */
	static void loginAsBea(TestBackend server) throws Exception {
		// User 1002 gets a session sid-1002 in the backend's sessions map, and ESportApp's static
		// login fields are set to match.
		server.backend().add("users", new JSONObject().put("uid", "1002").put("nick_name", "Bea")
				.put("avatar", "/img/avatar1002.png").put("experience", 600));
		server.backend().store().getJSONObject("sessions").put("sid-1002", "1002");
		ESportApp.login = true;
		ESportApp.user_id = "1002";
		ESportApp.sid = "sid-1002";
	}

	/**
	 * True only when there is exactly one follow record and it targets user 1001.
	 */
	static boolean follows(TestBackend server) {
		JSONArray f = server.backend().list("user_follows");
		return f.length() == 1 && f.optJSONObject(0).optString("to_uid").equals("1001");
	}

	/** The cfunc:// links of the page that the WebView has loaded, read from the stand-in. */
	List<String> links(String pageUrl) throws Exception {
		// Keeps the path from /index.php onward, dropping scheme and host.
		String html = TestBackend.get(pageUrl.substring(pageUrl.indexOf("/index.php")));
		List<String> out = new ArrayList<>();
		// Group 1 is the link; group 2 matches when the anchor is hidden by an inline
		// display:none, and such links get a "hidden " prefix. Only single-quoted href values are
		// found.
		for (Matcher m = Pattern.compile("href='(cfunc://[^']*)'( style='display:none')?").matcher(html); m.find(); ) {
			out.add(m.group(2) == null ? m.group(1) : "hidden " + m.group(1));
		}
		return out;
	}

	/** The post page: its links open the author and the images, follow and unfollow the author, reply; share. */
	@Test
	public void postPageLinks() throws Exception {
		loginAsBea(server);
		ForumDetailWebActivity page = Robolectric.buildActivity(ForumDetailWebActivity.class,
				new Intent().putExtra("circleId", "702")).setup().get();
		WebView web = page.webView;
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url.endsWith("index.php?m=forum&a=mobiledetails&id=702"));
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Invokes the page-finished hook by hand; it must load setSid with user 1002's session id.
		client.onPageFinished(web, url);
		assertEquals("javascript:setSid('sid-1002')", shadowOf(web).getLastLoadedUrl());
		// Reads the page with user 1002's session, so the follow state matches that user.
		List<String> links = links(url + "&sid=sid-1002");
		String img = server.backend().url() + "/img/post702.png";
		// Before following, the unfollow link is the hidden one; the image link carries the full
		// image URL and index 0.
		assertEquals(Arrays.asList("cfunc://to_forum_center?1001", "cfunc://concern?1001", "hidden cfunc://unconcern?1001&Alex",
				"cfunc://FuncImg?img=" + img + "&num=0", "cfunc://to_comment?0"), links);

		// true means the client handled the link itself; the author link starts a profile screen
		// with userId.
		assertTrue(client.shouldOverrideUrlLoading(web, links.get(0)));
		assertEquals("1001", shadowOf(page).getNextStartedActivity().getStringExtra("userId"));
		assertTrue(client.shouldOverrideUrlLoading(web, links.get(3)));
		Intent gallery = shadowOf(page).getNextStartedActivity();
		assertEquals(ImgGalleryScale.class.getName(), gallery.getComponent().getClassName());
		assertArrayEquals(new String[]{img}, gallery.getStringArrayExtra("imgs"));
		assertTrue(client.shouldOverrideUrlLoading(web, links.get(4)));
		Intent reply = shadowOf(page).getNextStartedActivity();
		assertEquals(PostActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("702", reply.getStringExtra("circleId"));

		client.shouldOverrideUrlLoading(web, links.get(1));
		// The follow completes asynchronously and is reported to the page by loading
		// javascript:concernUser().
		TestBackend.waitFor("followed", () -> "javascript:concernUser()".equals(shadowOf(web).getLastLoadedUrl()));
		assertTrue(follows(server));
		// After following, the page renders the unfollow link without display:none.
		assertEquals("cfunc://unconcern?1001&Alex", links(url + "&sid=sid-1002").get(2));
		client.shouldOverrideUrlLoading(web, "cfunc://unconcern?1001&Alex");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_yes).performClick();
		TestBackend.waitFor("unfollowed", () -> "javascript:unconcernUser()".equals(shadowOf(web).getLastLoadedUrl()));
		assertFalse(follows(server));

		TestBackend.waitFor("share data", () -> page.shareData != null);
		assertEquals("Blue Foxes new roster", page.shareData.getTitle());
		// Only shows the share click does not throw once shareData is loaded.
		page.findViewById(R.id.iv_share).performClick();
	}

	/** A page's image link opens the gallery with its images and loads nothing in the page. */
	@Test
	public void showImgLink() {
		ForumDetailWebActivity page = Robolectric.buildActivity(ForumDetailWebActivity.class,
				new Intent().putExtra("circleId", "702")).setup().get();
		WebView web = page.webView;
		// showImg takes its image URLs as &-separated parameters.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cfunc://showImg?a.png&b.png"));
		assertArrayEquals(new String[]{"a.png", "b.png"}, shadowOf(page).getNextStartedActivity().getStringArrayExtra("imgs"));
	}

	/** SplitUrl gives a cfunc:// link's name and its parameters, still encoded; other URLs give no name. */
	@Test
	public void splitUrl() {
		CallParam p = CommonUtils.SplitUrl("cfunc://unconcern?1001&Alex%20B");
		assertEquals("unconcern", p.funcName);
		// Parameters are split at & and left percent-encoded.
		assertArrayEquals(new String[]{"1001", "Alex%20B"}, p.funcParam);
		p = CommonUtils.SplitUrl("cfunc://login");
		assertEquals("login", p.funcName);
		// With no ? the parameters are a single empty string.
		assertArrayEquals(new String[]{""}, p.funcParam);
		p = CommonUtils.SplitUrl("http://www.esports-forum.example/index.php?m=forum&a=mobiledetails&id=1");
		// A URL without the cfunc scheme yields an empty name and a single empty parameter.
		assertEquals("", p.funcName);
		assertArrayEquals(new String[]{""}, p.funcParam);
	}
}
