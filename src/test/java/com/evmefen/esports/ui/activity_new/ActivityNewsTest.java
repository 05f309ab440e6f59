/*
 * Opens the article screen for id 103 and follows one path through it. The web view's loaded URL
 * is fetched from the test backend to check its video tag, and the collect button is toggled twice
 * against the local database. Sharing is run until its toast shows, and the comments button must
 * start ActivityComments with the article's id.
 */
package com.evmefen.esports.ui.activity_new;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.news.ActivityComments;
import com.evmefen.esports.database.DatabaseUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityNewsTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** The video article named by the list: its page plays the video; collected and un-collected locally, shared, its comments opened. */
	@Test
	public void articleCollectShareAndComments() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNews.class).putExtra("id", "103");
		ActivityNews news = Robolectric.buildActivity(ActivityNews.class, intent).setup().get();
		// The shadow WebView records the URL passed to it; the page itself is then fetched from
		// the backend by its path and query.
		String url = shadowOf((WebView) news.findViewById(R.id.wv_page)).getLastLoadedUrl();
		assertTrue(url.endsWith("m=Article&a=show&id=103"));
		assertTrue(TestBackend.get(new URL(url).getFile()).contains("<video src='" + server.backend().url() + "/video/103.mp4'"));

		news.findViewById(R.id.iv_collect).performClick();
		// The first tap stores the article as collected, and the second tap below removes it
		// again.
		assertTrue(DatabaseUtils.isCollect("103"));
		assertEquals("103", DatabaseUtils.getCollect().get(0).code);
		news.findViewById(R.id.iv_collect).performClick();
		assertFalse(DatabaseUtils.isCollect("103"));

		news.findViewById(R.id.iv_share).performClick();
		// Runs the share callback posted to the main looper so that its toast exists.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(news.getString(R.string.scr_share_done), ShadowToast.getTextOfLatestToast());

		news.findViewById(R.id.tv_comments).performClick();
		Intent comments = shadowOf(news).getNextStartedActivity();
		assertEquals(ActivityComments.class.getName(), comments.getComponent().getClassName());
		// The comments screen must get the type "aid" and the same article id.
		assertEquals("aid", comments.getStringExtra("web_type"));
		assertEquals("103", comments.getStringExtra("id"));
	}
}
