/*
 * Exercises the message centre: MyMsgActivity with its personal messages, news comment replies and
 * forum replies fragments, plus the standalone MessageActivity and ActivityMyComment screens.
 * Tests seed users, comments, forum replies and messages in the backend. They then read the rows
 * of each tab's RecyclerView, found by its swipe_target id, polling because every list loads
 * asynchronously. Failure cases point the TestBackend.PROPERTY system property at a refusing local
 * port and restore it afterwards, forcing a failed page and then a retry. Several tests select the
 * third tab before they look up the forum fragment.
 */
package com.evmefen.esports.activity.user;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.activity.news.WEBVideoPlayerActivity;
import com.evmefen.esports.fragment.msg.ForumCommentFragment;
import com.evmefen.esports.fragment.msg.NewsCommentFragment;
import com.evmefen.esports.fragment.msg.PersonalMsgFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.evmefen.esports.TestBackend.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMsgActivityTest {

	@Rule
	public TestBackend server = new TestBackend();

	/**
	 * Flattens the texts of every given row into one list, keeping the rows' order.
	 */
	static List<String> texts(List<View> rows) {
		List<String> out = new ArrayList<>();
		for (View v : rows) {
			out.addAll(TestBackend.texts(v));
		}
		return out;
	}

	/**
	 * Returns the list of the first attached fragment of the given type, found inside that
	 * fragment's view. It returns null until such a fragment is attached, which is why callers
	 * check for null before touching the adapter.
	 */
	static RecyclerView list(MyMsgActivity a, Class<? extends Fragment> type) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return (RecyclerView) f.getView().findViewById(R.id.swipe_target);
			}
		}
		return null;
	}

	/**
	 * From the menu: the badge counts the unread message and the unread reply to the user's comment;
	 * the news replies tab shows a reply to the user, the user's own reply and comment, and marks the
	 * reply read; a message read loses its dot; the badge goes; forum replies to the user.
	 */
	@Test
	public void messagesAndReplies() throws Exception {
		ActivityMyScoreTest.login();
		// User 1002 writes the replies. The session entry added next lets requests carrying
		// sid-1002 act as that user.
		server.backend().add("users", new JSONObject().put("uid", "1002").put("nick_name", "Bea").put("avatar", ""));
		server.backend().store().getJSONObject("sessions").put("sid-1002", "1002");
		// Comment 1 is the user's own comment on article aid101, the one that receives the reply.
		server.backend().add("comments", new JSONObject().put("comment_id", "1").put("bind_id", "aid101").put("uid", "1001")
				.put("content", "Go Red Wolves!").put("to_id", "").put("ctime", "2024-05-12 11:00:00"));
		// Both replies go through the real submit endpoint, so the backend stores them as the
		// app's own requests would. User 1002 replies to comment 1, then the user answers with
		// to_id=2.
		TestBackend.get("/index.php?m=Comment&a=submitComment&sid=sid-1002&bind_id=aid101&to_id=1&content=No+way");
		TestBackend.get("/index.php?m=Comment&a=submitComment&sid=sid-1001&bind_id=aid101&to_id=2&content=Yes+way");
		server.backend().add("forum_comments", new JSONObject().put("comment_id", "9").put("circle_id", "701").put("uid", "1002")
				.put("to_uid", "1001").put("content", "Blue Foxes!").put("datetime", "2024-05-12 13:00:00").put("type", 0)
				.put("content_type", "0").put("img_list", new JSONArray()).put("small_img_list", new JSONArray()));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView badge = (TextView) main.findViewById(R.id.tv_myinfo);
		main.findViewById(R.id.iv_me).performClick();
		// Badge 2 counts one unread message plus the one unread reply from user 1002. The user's
		// own reply does not count.
		TestBackend.waitFor("badge", () -> badge.getText().toString().equals("2"));

		main.findViewById(R.id.ll_info).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		// The unread reply count travels to the message screen in the commentCount extra.
		assertEquals(1, next.getIntExtra("commentCount", 0));
		MyMsgActivity msg = Robolectric.buildActivity(MyMsgActivity.class, next).setup().get();
		TestBackend.waitFor("news replies", () -> list(msg, NewsCommentFragment.class).getAdapter() != null);
		List<String> news = texts(rows(list(msg, NewsCommentFragment.class)));
		assertTrue(news.toString(), news.containsAll(Arrays.asList("Bea 回复 你: ", "No way", "Yes way", "Go Red Wolves!",
				"Spring League: the final four")) && !news.contains("Alex 回复 你: "));
		// Opening the news replies tab marks the reply to the user as read on the server.
		assertEquals("1", server.backend().find("comments", "content", "No way").getString("is_read"));

		TestBackend.waitFor("messages", () -> list(msg, PersonalMsgFragment.class).getAdapter() != null);
		List<View> rows = rows(list(msg, PersonalMsgFragment.class));
		// Row 0 is the unread message and shows its dot. The read message in row 1 hides the dot
		// as INVISIBLE, not GONE, so the row keeps its layout.
		assertEquals("The Spring League final starts on Saturday.", ((TextView) rows.get(0).findViewById(R.id.tv_content)).getText().toString());
		assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.iv_dot).getVisibility());
		assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.iv_dot).getVisibility());
		// Tapping the row marks message 2 read on the server; the list is then refetched, which is
		// why the dot check polls freshly bound rows.
		rows.get(0).findViewById(R.id.rl_root).performClick();
		TestBackend.waitFor("read", () -> "1".equals(server.backend().find("messages", "id", "2").optString("is_read")));
		TestBackend.waitFor("dot gone", () -> rows(list(msg, PersonalMsgFragment.class)).get(0)
				.findViewById(R.id.iv_dot).getVisibility() == View.INVISIBLE);
		// Back on the main screen, opening the me tab again refetches the counts; with the reply
		// and the message both read, the badge must be hidden entirely.
		main.back();
		main.findViewById(R.id.iv_me).performClick();
		TestBackend.waitFor("badge falls", () -> badge.getVisibility() == View.GONE);

		RadioGroup tabs = (RadioGroup) msg.findViewById(R.id.rg_msg);
		tabs.getChildAt(2).performClick();
		TestBackend.waitFor("forum replies", () -> list(msg, ForumCommentFragment.class) != null
				&& list(msg, ForumCommentFragment.class).getAdapter() != null);
		assertTrue(texts(rows(list(msg, ForumCommentFragment.class))).contains("Blue Foxes!"));
	}

	/** A forum reply of Bea's to the user on post 701, with its media. */
	JSONObject forumReply(String id, String time, String type, JSONArray imgs, String video) throws Exception {
		// Stores one forum reply and returns the stored object. The same array serves as both the
		// full and the small image list.
		return server.backend().add("forum_comments", new JSONObject().put("comment_id", id).put("circle_id", "701").put("uid", "1002")
				.put("to_uid", "1001").put("content", "Reply " + id).put("datetime", time).put("type", 1)
				.put("content_type", type).put("img_list", imgs).put("small_img_list", imgs).put("video", video));
	}

	static SwipeToLoadLayout swipe(MyMsgActivity a, Class<? extends Fragment> type) {
		// Each tab's list sits directly inside its swipe layout, so the parent cast reaches the
		// control that drives load-more.
		return (SwipeToLoadLayout) list(a, type).getParent();
	}

	/**
	 * A load-more that fails (no server) is asked for again by the next one, on each tab: no page
	 * of messages, news comments or forum replies is skipped.
	 */
	@Test
	public void failedLoadMoreIsRetried() throws Exception {
		ActivityMyScoreTest.login();
		server.backend().add("users", new JSONObject().put("uid", "1002").put("nick_name", "Bea").put("avatar", ""));
		// i runs from 10 to 20, giving 11 comments and 11 forum replies. The i < 19 guard adds 9
		// messages, which with the backend's two default messages also makes 11, so every tab
		// needs a second page.
		for (int i = 10; i < 21; i++) {
			String time = "2024-05-" + i + " 08:00:00";
			server.backend().add("comments", new JSONObject().put("comment_id", "" + i).put("bind_id", "aid101").put("uid", "1001")
					.put("content", "Comment " + i).put("to_id", "").put("ctime", time));
			forumReply("" + i, time, "0", new JSONArray(), "");
			if (i < 19) {
				server.backend().add("messages", new JSONObject().put("id", "" + i).put("uid", "1001")
						.put("content", "Message " + i).put("ctime", time).put("is_read", "1"));
			}
		}
		List<Class<? extends Fragment>> tabs = Arrays.asList(PersonalMsgFragment.class, NewsCommentFragment.class, ForumCommentFragment.class);
		MyMsgActivity msg = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
		((RadioGroup) msg.findViewById(R.id.rg_msg)).getChildAt(2).performClick();
		TestBackend.waitFor("first pages", () -> tabs.stream().allMatch(t -> list(msg, t) != null && list(msg, t).getAdapter() != null));

		String up = System.getProperty(TestBackend.PROPERTY);
		// Nothing listens on port 1 of the loopback address, so every load-more request fails
		// while this is set.
		System.setProperty(TestBackend.PROPERTY, "http://127.0.0.1:1");
		tabs.forEach(t -> swipe(msg, t).setLoadingMore(true));
		// The swipe layout's private status returns to 0 once each tab's failed load-more has
		// ended, so it is safe to restore the server.
		TestBackend.waitFor("failed", () -> tabs.stream().allMatch(t -> (int) ReflectionHelpers.getField(swipe(msg, t), "status") == 0));
		System.setProperty(TestBackend.PROPERTY, up);
		tabs.forEach(t -> swipe(msg, t).setLoadingMore(true));
		// Only a failed page that is asked for again brings each tab to 11. If the failed page had
		// been counted as loaded, the next request would skip past the 11th item.
		TestBackend.waitFor("second pages", () -> tabs.stream().allMatch(t -> list(msg, t).getAdapter().getItemCount() == 11));
	}

	/** A reused forum reply row opens only its own media: no earlier row's video or picture. */
	@Test
	public void reusedForumRowOpensOnlyItsOwnMedia() throws Exception {
		ActivityMyScoreTest.login();
		server.backend().add("users", new JSONObject().put("uid", "1002").put("nick_name", "Bea").put("avatar", ""));
		forumReply("1", "2024-05-12 13:00:00", "2", new JSONArray(), "/video/v1.mp4");
		forumReply("2", "2024-05-12 12:00:00", "1", new JSONArray().put("/img/a.gif"), "");
		forumReply("3", "2024-05-12 11:00:00", "1", new JSONArray().put("/img/b.png"), "");
		MyMsgActivity msg = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
		((RadioGroup) msg.findViewById(R.id.rg_msg)).getChildAt(2).performClick();
		RecyclerView forum = list(msg, ForumCommentFragment.class);
		TestBackend.waitFor("forum replies", () -> forum.getAdapter() != null);
		RecyclerView.Adapter a = forum.getAdapter();
		// One holder is rebound to several positions in turn, which reproduces how a RecyclerView
		// reuses rows while scrolling.
		RecyclerView.ViewHolder row = a.createViewHolder(forum, a.getItemViewType(0));
		a.bindViewHolder(row, 0);
		// The picture reply is bound into the holder that just showed the video reply. Tapping the
		// video view must then open nothing.
		a.bindViewHolder(row, 1);
		row.itemView.findViewById(R.id.iv_video).performClick();
		assertNull(shadowOf(msg).getNextStartedActivity());
		a.bindViewHolder(row, 2);
		// Back at the video reply after the holder showed a picture: the image tap must open
		// nothing, while the video tap opens the player.
		a.bindViewHolder(row, 0);
		row.itemView.findViewById(R.id.iv_img).performClick();
		assertNull(shadowOf(msg).getNextStartedActivity());
		row.itemView.findViewById(R.id.iv_video).performClick();
		assertEquals(WEBVideoPlayerActivity.class.getName(), shadowOf(msg).getNextStartedActivity().getComponent().getClassName());
	}

	/** Recreated by the system (e.g. on rotation), the screen shows its messages and both reply lists again. */
	@Test
	public void recreatedScreenShowsItsLists() throws Exception {
		ActivityMyScoreTest.login();
		server.backend().add("users", new JSONObject().put("uid", "1002").put("nick_name", "Bea").put("avatar", ""));
		forumReply("1", "2024-05-12 13:00:00", "0", new JSONArray(), "");
		server.backend().add("comments", new JSONObject().put("comment_id", "1").put("bind_id", "aid101").put("uid", "1001")
				.put("content", "Go Red Wolves!").put("to_id", "").put("ctime", "2024-05-12 11:00:00"));
		ActivityController<MyMsgActivity> c = Robolectric.buildActivity(MyMsgActivity.class).setup();
		((RadioGroup) c.get().findViewById(R.id.rg_msg)).getChildAt(2).performClick();
		// The screen is recreated with the forum tab selected, so all three fragments must
		// reattach and load.
		c.recreate();
		MyMsgActivity msg = c.get();
		TestBackend.waitFor("lists", () -> Arrays.asList(PersonalMsgFragment.class, NewsCommentFragment.class, ForumCommentFragment.class)
				.stream().allMatch(t -> list(msg, t) != null && list(msg, t).getAdapter() != null));
		assertTrue(texts(rows(list(msg, ForumCommentFragment.class))).contains("Reply 1"));
	}

	/** The plain messages list and the my-comments list, which nothing in the app opens, start without extras. */
	@Test
	public void messageListAndMyComments() throws Exception {
		ActivityMyScoreTest.login();
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// MessageActivity shows the backend's two default messages. Tapping the first one marks
		// message 2 read, as in the message centre.
		TestBackend.waitFor("messages", () -> messages.mRecycleView.getAdapter() != null);
		List<View> rows = rows(messages.mRecycleView);
		assertEquals(2, rows.size());
		rows.get(0).findViewById(R.id.rl_root).performClick();
		TestBackend.waitFor("read", () -> "1".equals(server.backend().find("messages", "id", "2").optString("is_read")));

		// A comment on match 503 rather than on an article, which the my-comments screen must list
		// all the same.
		server.backend().add("comments", new JSONObject().put("comment_id", "1").put("bind_id", "gid503").put("uid", "1001")
				.put("content", "What a final").put("to_id", "").put("ctime", "2024-05-12 11:00:00"));
		ActivityMyComment mine = Robolectric.buildActivity(ActivityMyComment.class).setup().get();
		TestBackend.waitFor("my comments", () -> TestBackend.texts(mine.getWindow().getDecorView()).contains("What a final"));
	}

	/** On my comments, a next page that fails (no server) is asked for again when the last row shows next time. */
	@Test
	public void myCommentsFailedPageRetried() throws Exception {
		ActivityMyScoreTest.login();
		// Six of the user's comments. Comment 11 appears on the first page, while Comment 10, the
		// oldest, is the one only the second page brings.
		for (int i = 10; i < 16; i++) {
			server.backend().add("comments", new JSONObject().put("comment_id", "" + i).put("bind_id", "aid101").put("uid", "1001")
					.put("content", "Comment " + i).put("to_id", "").put("ctime", "2024-05-" + i + " 08:00:00"));
		}
		ActivityMyComment mine = Robolectric.buildActivity(ActivityMyComment.class).setup().get();
		ListView list = mine.lv_mycomment.getRefreshableView();
		TestBackend.waitFor("first page", () -> list.getAdapter() != null && TestBackend.texts(list).contains("Comment 11"));
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		String up = System.getProperty(TestBackend.PROPERTY);
		System.setProperty(TestBackend.PROPERTY, "http://127.0.0.1:1");
		// Reporting the last row as visible, then going idle, is what makes the screen ask for its
		// next page.
		scroll.onScroll(list, 0, list.getCount(), list.getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// page still at 1 shows that the failed request did not advance the page counter.
		TestBackend.waitFor("failed", () -> mine.page == 1);
		System.setProperty(TestBackend.PROPERTY, up);
		// Only the idle event is sent this time: the last-row-visible state reported by the
		// earlier onScroll still holds, so the retry asks for page 2 again.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestBackend.waitFor("page 2", () -> TestBackend.texts(list).contains("Comment 10"));
	}
}
