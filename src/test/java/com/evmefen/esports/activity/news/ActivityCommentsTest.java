/*
 * These tests cover ActivityComments, a comment web page with a native input box. The page is
 * chosen by the "web_type" and "id" extras, which join into bind_id, so "aid" with "101" gives
 * aid101. open logs in as session sid-1001 and builds the screen. send types text, clicks send and
 * waits for the expected toast, and lastUrl reads the WebView's last loaded url. The tests cover
 * the page url, passing the session, sending, the server's refusal codes, the login redirect and
 * CommentDialogNew.
 */
package com.evmefen.esports.activity.news;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.user.account.LoginActivity;
import com.evmefen.esports.ui.dialog.CommentDialogNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.evmefen.esports.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityCommentsTest {

	@Rule
	public TestBackend server = new TestBackend();

	static ActivityComments open(String type, String id) {
		// Setting both the login flag and the session before building means the first page load
		// and the sends act for user 1001.
		ESportApp.login = true;
		ESportApp.sid = "sid-1001";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityComments.class)
				.putExtra("web_type", type).putExtra("id", id);
		return Robolectric.buildActivity(ActivityComments.class, intent).setup().get();
	}

	static void send(ActivityComments comments, String text, String toast) {
		comments.etComment.setText(text);
		comments.findViewById(R.id.btn_send_comment).performClick();
		// The toast can follow a network reply, so send polls until the latest toast equals the
		// expected text.
		waitFor(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String lastUrl(ActivityComments comments) {
		return shadowOf(comments.webView).getLastLoadedUrl();
	}

	/** The article's comment page, with the session; a sent comment is stored and the page shows it. */
	@Test
	public void commentIsSentStoredAndShown() throws Exception {
		ActivityComments comments = open("aid", "101");
		String url = lastUrl(comments);
		assertTrue(url.endsWith("m=Comment&a=show&bind_id=aid101"));
		// Calling the WebViewClient's onPageFinished by hand stands for the page finishing to
		// load. The activity then loads a javascript: url that hands the session to the page.
		shadowOf(comments.webView).getWebViewClient().onPageFinished(comments.webView, url);
		assertEquals("javascript:setSid('sid-1001')", lastUrl(comments));

		send(comments, "Great final", "发送成功");
		// After a successful send, the page is told the new comment's id through updateComment; it
		// is "1", the first comment stored. The input box is also emptied.
		assertEquals("javascript:updateComment('1')", lastUrl(comments));
		assertEquals("", comments.etComment.getText().toString());
		// Fetching the comment page straight from the backend confirms the stored comment shows
		// under the user's name.
		assertTrue(TestBackend.get("/index.php?m=Comment&a=show&bind_id=aid101").contains("Alex: Great final"));
	}

	/** Opened without its extras, the screen has no page but still resumes and pauses. */
	@Test
	public void opensWithoutExtras() {
		// Without extras there is no page to load; setup, pause and resume only have to run
		// without throwing.
		Robolectric.buildActivity(ActivityComments.class).setup().pause().resume();
	}

	/** Empty text, too frequent (5003), muted (5002) and logged out each give the app's message. */
	@Test
	public void commentMessages() throws Exception {
		ActivityComments comments = open("zhuanti", "5");
		// Text of blanks only counts as empty and is refused before any request.
		send(comments, "  ", "请输入内容");
		send(comments, "First", "发送成功");
		// A send straight after a successful one hits the server's rate limit, code 5003.
		send(comments, "Second", "发送过于频繁");
		// Setting muted on user 1001 in the backend makes the next send come back with code 5002.
		server.backend().user("1001").put("muted", 1);
		send(comments, "Third", "该账号已被禁言");

		ESportApp.login = false;
		// With the login flag off, the send button starts LoginActivity instead of sending.
		comments.findViewById(R.id.btn_send_comment).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

		// The comment dialog asks for a login first, then for some text; a muted user gets the app's message.
		CommentDialogNew dialog = new CommentDialogNew(comments, CommentDialogNew.FROM_NEWS, "101", comments.webView);
		// Enter in the dialog acts as send. Idling the main looper runs the posted work, so the
		// toast is shown before it is read.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(comments.getString(R.string.toast_login_first), ShadowToast.getTextOfLatestToast());
		ESportApp.login = true;
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(comments.getString(R.string.toast_comment_empty), ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.mEditText)).setText("Fourth");
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// User 1001 is still muted, so the dialog's send gets the muted message after the server
		// replies, which is why this step waits.
		waitFor("muted", () -> "该账号已被禁言".equals(ShadowToast.getTextOfLatestToast()));
	}
}
