package com.evmefen.esports.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.activity.news.TabNews;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** The splash opens the main screen, whose news tab lists the first channel's news. */
	@Test
	public void startShowsMainScreenWithNews() {
		Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		TestBackend.waitFor("main activity", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return shadowOf(init).peekNextStartedActivity() != null;
		});
		Intent next = shadowOf(init).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(0, main.mHost.getCurrentTab());
		TabNews news = TestBackend.startTab(main, main.mHost, "0", TabNews.class);
		TestBackend.waitFor("news list", () -> TestBackend.texts(news.getWindow().getDecorView())
				.contains("Spring League: the final four"));
		System.out.println("Main screen, news tab shows: " + TestBackend.texts(news.getWindow().getDecorView()));
	}
}
