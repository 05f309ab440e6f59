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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityNewsTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** The article named by the list: collected and un-collected locally, shared, its comments opened. */
	@Test
	public void articleCollectShareAndComments() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityNews.class).putExtra("id", "101");
		ActivityNews news = Robolectric.buildActivity(ActivityNews.class, intent).setup().get();
		assertTrue(shadowOf((WebView) news.findViewById(R.id.wv_page)).getLastLoadedUrl().endsWith("m=Article&a=show&id=101"));

		news.findViewById(R.id.iv_collect).performClick();
		assertTrue(DatabaseUtils.isCollect("101"));
		assertEquals("101", DatabaseUtils.getCollect().get(0).code);
		news.findViewById(R.id.iv_collect).performClick();
		assertFalse(DatabaseUtils.isCollect("101"));

		news.findViewById(R.id.iv_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(news.getString(R.string.scr_share_done), ShadowToast.getTextOfLatestToast());

		news.findViewById(R.id.tv_comments).performClick();
		Intent comments = shadowOf(news).getNextStartedActivity();
		assertEquals(ActivityComments.class.getName(), comments.getComponent().getClassName());
		assertEquals("aid", comments.getStringExtra("web_type"));
		assertEquals("101", comments.getStringExtra("id"));
	}
}
