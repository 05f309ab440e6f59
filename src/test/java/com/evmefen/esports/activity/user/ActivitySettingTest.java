/*
 * Drives the settings screen against the per-test backend. It seeds an image cache file, then
 * checks the push toggle, the cache size label and its clearing, the update check, sharing,
 * start-up without storage, feedback submission and the business contact page. Each test builds a
 * fresh ActivitySetting and reads the services and activities it started or stopped from its
 * shadow. Results that arrive asynchronously, mostly toasts, are polled with TestBackend.waitFor
 * instead of being asserted at once.
 */
package com.evmefen.esports.activity.user;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.service.UmengPushService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import static com.evmefen.esports.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {

	/**
	 * The rule gives each test its own backend. server.backend() exposes its stored lists, so
	 * tests can seed them before a screen loads and inspect them after a request.
	 */
	@Rule
	public TestBackend server = new TestBackend();

	/** Whether the push service is among the services started since the last call. */
	static boolean pushStarted(ActivitySetting a) {
		// getNextStartedService removes each intent it returns, so this loop drains every service
		// started since the previous call. A later call therefore sees only newer starts, which
		// lets the re-enable check below detect the restart rather than the start made at setup.
		for (Intent i; (i = shadowOf(a).getNextStartedService()) != null; ) {
			if (i.getComponent().getClassName().equals(UmengPushService.class.getName())) {
				return true;
			}
		}
		return false;
	}

	/** Push on and off, the cache size shown and cleared, the update check and sharing the app. */
	@Test
	public void pushCacheUpdateShare() throws Exception {
		// The cache folder is created before the activity exists, so the size computed during
		// setup includes the file.
		File cache = new File(ActivitySetting.getCachePath(), "img");
		cache.mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(new File(cache, "a.png"), "rw")) {
			// A sparse file of 1536 × 1024 = 1,572,864 bytes, which is 1536 / 1024 = 1.5 MiB and
			// expected to show as "1.5M".
			f.setLength(1536 * 1024);
		}
		// setup() runs create through resume, so the push service start and the cache size label
		// both happen inside this call.
		ActivitySetting a = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		assertTrue(pushStarted(a));
		assertEquals("1.5M", text(a, R.id.tv_cache));
		// The label and the file are checked right after the click, with no wait, so clearing must
		// finish before the click returns.
		a.findViewById(R.id.btn_clear).performClick();
		assertEquals("0.0M", text(a, R.id.tv_cache));
		assertFalse(new File(cache, "a.png").exists());

		ToggleButton push = (ToggleButton) a.findViewById(R.id.tgl_push);
		// Turning the toggle off must both write PUSH=false to the app's shared preferences and
		// stop the push service.
		push.setChecked(false);
		assertFalse(ESportApp.sp.getBoolean("PUSH", true));
		assertEquals(UmengPushService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
		push.setChecked(true);
		assertTrue(ESportApp.sp.getBoolean("PUSH", false) && pushStarted(a));

		a.findViewById(R.id.btn_update).performClick();
		// The update check answers through the backend, so the up-to-date toast is polled rather
		// than read once.
		TestBackend.waitFor("up to date", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.btn_share).performClick();
		// The device has no chat client to share to, so the share click must end in the toast
		// carrying the no_wechat_client_share string.
		TestBackend.waitFor("no WeChat", () -> a.getString(R.string.no_wechat_client_share).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Without mounted storage the settings open with an empty cache, and clearing it finds nothing to clear. */
	@Test
	public void cacheWithoutStorage() {
		// This is set before the activity is built, so the cache path it reads during setup sees
		// unmounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ActivitySetting a = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		assertEquals("0.0M", text(a, R.id.tv_cache));
		a.findViewById(R.id.btn_clear).performClick();
		// Clearing still reports completion by toast when there is nothing to delete.
		TestBackend.waitFor("cleared", () -> "清理完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0.0M", text(a, R.id.tv_cache));
	}

	/** Feedback is stored (an empty text is refused); the business contact page shows the server's contact. */
	@Test
	public void feedbackAndBusiness() throws Exception {
		// Logs in as user 1001, the uid the stored feedback is expected to carry.
		ActivityMyScoreTest.login();
		ActivitySetting a = Robolectric.buildActivity(ActivitySetting.class).setup().get();
		a.findViewById(R.id.btn_feedback).performClick();
		// The feedback screen is built from the intent the settings screen actually started, so
		// any extras reach it as they would in the app.
		FeedBackActivity fb = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		fb.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		// The empty text must be refused before any request is made: the backend's feedback list
		// stays empty.
		assertEquals(0, server.backend().list("feedback").length());
		((EditText) fb.findViewById(R.id.content)).setText("  More leagues please  ");
		// The surrounding spaces must be trimmed before storing, as the content assertion below
		// shows.
		fb.findViewById(R.id.btn_send).performClick();
		// The feedback screen finishes only after the server has answered, so waiting for
		// isFinishing also waits for the stored row.
		TestBackend.waitFor("sent", fb::isFinishing);
		assertEquals("More leagues please", server.backend().list("feedback").getJSONObject(0).getString("content"));
		assertEquals("1001", server.backend().list("feedback").getJSONObject(0).getString("uid"));

		a.findViewById(R.id.btn_work).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		ActivityBusiness b = Robolectric.buildActivity(ActivityBusiness.class, next).setup().get();
		TestBackend.waitFor("contact", () -> TestBackend.texts(b.getWindow().getDecorView()).toString().contains("business@example.com"));
	}
}
