package com.evmefen.esports.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import android.view.View;

import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.activity.news.ActivityAd;
import com.evmefen.esports.activity.news.TabNews;
import com.evmefen.esports.utils.SpUtils;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** Idles the main looper, moving the clock, until the splash starts its next screen. */
	static Intent next(Activity activity) {
		TestBackend.waitFor("next screen", Duration.ofMillis(100), () -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The splash opens the main screen, whose news tab lists the first channel's news. */
	@Test
	public void startShowsMainScreenWithNews() {
		Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		TestBackend.waitFor("main activity", Duration.ofMillis(200), () -> shadowOf(init).peekNextStartedActivity() != null);
		Intent next = shadowOf(init).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(0, main.mHost.getCurrentTab());
		TabNews news = TestBackend.startTab(main, main.mHost, "0", TabNews.class);
		TestBackend.waitFor("news list", () -> TestBackend.texts(news.getWindow().getDecorView())
				.contains("Spring League: the final four"));
		System.out.println("Main screen, news tab shows: " + TestBackend.texts(news.getWindow().getDecorView()));
	}

	/** With the server down the splash still opens the main screen, whose news tab shows its network-error view. */
	@Test
	public void startWithServerDownShowsNetworkError() {
		server.backend().stop();
		Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		Intent intent = next(init);
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		TabNews news = TestBackend.startTab(main, main.mHost, "0", TabNews.class);
		assertEquals(View.VISIBLE, news.findViewById(R.id.rl_net_error).getVisibility());
	}

	/** On Wi-Fi a fresh install caches the server's video ad, and the next start plays it in place of the image. */
	@Test
	public void videoAdIsCachedOnWifiAndPlayedNextStart() throws Exception {
		SpUtils.setFirst(RuntimeEnvironment.getApplication(), false);
		byte[] video = "video ad".getBytes();
		server.backend().putFile("/video/ad.mp4", video);
		server.backend().list("splash_ads").getJSONObject(0).put("file_type", "1")
				.put("movie_url", server.backend().url() + "/video/ad.mp4")
				.put("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(video))));
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// no app folder on the external storage yet
		File folder = new File((String) ReflectionHelpers.getStaticField(InitActivity.class, "saveVideoPath")).getParentFile();
		FileUtils.deleteDirectory(folder);
		Robolectric.buildActivity(InitActivity.class).setup();
		File cached = new File(folder, "video/video.mp4");
		TestBackend.waitFor("video cached", () -> cached.length() == video.length);
		Activity again = Robolectric.buildActivity(InitActivity.class).setup().get();
		TestBackend.waitFor("video ad", Duration.ofMillis(100), () -> again.findViewById(R.id.vv_init).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, again.findViewById(R.id.img_ad).getVisibility());
	}

	/** Leaving the splash before the ad request ends, or in the second after, opens no main screen or ad afterwards. */
	@Test
	public void leavingSplashOpensNothingLater() {
		for (boolean first : new boolean[]{true, false}) {
			SpUtils.setFirst(RuntimeEnvironment.getApplication(), first);
			ActivityController<InitActivity> c = Robolectric.buildActivity(InitActivity.class).setup();
			String handler = first ? "mMyHandler" : "changeHandler";
			TestBackend.waitFor("ad request", () -> ReflectionHelpers.getField(c.get(), handler) != null);
			c.get().onBackPressed();
			c.pause().stop().destroy();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			assertNull(shadowOf(c.get()).getNextStartedActivity());
		}
		// left while the ad request is still on its way
		ActivityController<InitActivity> c;
		synchronized (server.backend().store()) {
			c = Robolectric.buildActivity(InitActivity.class).setup();
			c.get().onBackPressed();
			c.pause().stop().destroy();
		}
		InitActivity left = c.get();
		TestBackend.waitFor("ad answer", () -> ReflectionHelpers.getField(left, "tu") != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(shadowOf(c.get()).getNextStartedActivity());
	}

	/**
	 * After the first run the splash shows the server's ad; tapping it opens ActivityAd (counted by the
	 * server) and coming back reaches the main screen. A web ad opens InitWebActivity, and leaving it
	 * reaches the main screen.
	 */
	@Test
	public void splashAdOpensAdThenMain() throws Exception {
		SpUtils.setFirst(RuntimeEnvironment.getApplication(), false);
		JSONObject ad = server.backend().list("splash_ads").getJSONObject(0);
		Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		TestBackend.waitFor("ad", Duration.ofMillis(100), () -> init.findViewById(R.id.ll_skip).getVisibility() == View.VISIBLE);
		init.findViewById(R.id.img_ad).performClick();
		Intent open = shadowOf(init).getNextStartedActivity();
		assertEquals(ActivityAd.class.getName(), open.getComponent().getClassName());
		assertEquals(ad.getString("url"), open.getStringExtra("url"));
		TestBackend.waitFor("ad click", () -> server.backend().find("ad_clicks", "url", ad.optString("url")) != null);
		shadowOf(init).receiveResult(open, Activity.RESULT_OK, null);
		assertEquals(MainActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());

		ad.put("web", "1");
		Activity init2 = Robolectric.buildActivity(InitActivity.class).setup().get();
		Intent web = next(init2);
		assertEquals(InitWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(ad.getString("url"), web.getStringExtra("url"));
		Activity page = Robolectric.buildActivity(InitWebActivity.class, web).setup().get();
		page.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
