/*
 * One test follows a special topic screen from end to end. It seeds topic 7, twelve articles in it
 * and one comment bound to "zhuanti7", then opens ActivitySpecial with id 7. It checks the header,
 * a first page of 10 articles, page 2 loaded by scrolling, opening an article, and opening the
 * topic's comments.
 */
package com.evmefen.esports.activity.news;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.ui.activity_new.ActivityNews;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.evmefen.esports.TestBackend.texts;
import static com.evmefen.esports.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySpecialTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** A topic from the news list: its header, its articles page by page, an article, its comments. */
	@Test
	public void specialTopic() throws Exception {
		server.backend().add("specials", new JSONObject().put("id", "7").put("title", "Road to the finals")
				.put("summary", "Every match so far").put("diagram", "/img/special7.png").put("share_url", "/files/special7.html"));
		// The articles get ids 71 to 712 and titles "Finals story 1" to "Finals story 12", all
		// with the same ctime.
		for (int i = 1; i <= 12; i++) {
			server.backend().add("news", TabNewsTest.news("7" + i, "0", "Finals story " + i, "2024-06-01 10:00:00", "1")
					.put("special_id", "7"));
		}
		server.backend().add("comments", new JSONObject().put("comment_id", "1").put("bind_id", "zhuanti7"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySpecial.class).putExtra("id", "7");
		ActivitySpecial special = Robolectric.buildActivity(ActivitySpecial.class, intent).setup().get();
		ListView list = ((PullToRefreshListView) special.findViewById(R.id.lv_special)).getRefreshableView();
		// The header and stories 1 to 10 must show, and story 11 must not, so the first page holds
		// 10 articles.
		waitFor("topic", () -> texts(list).contains("Road to the finals") && texts(list).contains("Finals story 10"));
		assertFalse(texts(list).contains("Finals story 11"));
		// The comment count of 1 comes from the single comment bound to zhuanti7.
		assertEquals("1", ((TextView) special.findViewById(R.id.tv_comment_num)).getText().toString());

		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// The list's own scroll listener is told the last item is visible and then that scrolling
		// went idle. This stands for the user reaching the bottom, which loads page 2 with stories
		// 11 and 12.
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor("page 2", () -> texts(list).contains("Finals story 12"));

		// Position 2 must be the first article, id 71, because the rows before it in the list
		// belong to its header.
		list.performItemClick(null, 2, 2);
		Intent article = shadowOf(special).getNextStartedActivity();
		assertEquals(ActivityNews.class.getName(), article.getComponent().getClassName());
		assertEquals("71", article.getStringExtra("id"));

		// The comments screen gets web_type "zhuanti" and id "7", which ActivityCommentsTest's
		// page joins into bind_id zhuanti7.
		special.findViewById(R.id.ll_comment_layout).performClick();
		Intent comments = shadowOf(special).getNextStartedActivity();
		assertEquals("zhuanti", comments.getStringExtra("web_type"));
		assertEquals("7", comments.getStringExtra("id"));
	}
}
