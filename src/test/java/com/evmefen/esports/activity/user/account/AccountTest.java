/*
 * Drives the account screens under Robolectric against the TestBackend rule. Each test starts
 * logged out, then logs in either through a third-party button with an account preset on ShareSDK
 * or by writing the session keys directly. From there it taps through the login, settings,
 * nickname, password, binding, avatar, address and logout screens. Each started activity is read
 * from the shadow of the activity that started it and built with that same intent by next, and
 * results are fed back with receiveResult. Assertions check the static session fields on
 * ESportApp, the saved preferences and the records the backend stores.
 */
package com.evmefen.esports.activity.user.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.utils.Constant;
import com.evmefen.esports.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import backend.Backend;

import static com.evmefen.esports.TestBackend.text;
import static com.evmefen.esports.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Rule
	public TestBackend server = new TestBackend();

	/**
	 * The rule's backend, fetched before each test; tests read and edit its user records directly.
	 */
	Backend b;

	@Before
	public void loggedOut() {
		b = server.backend();
		// Wipes the saved preferences so a session left by an earlier test does not log the app in
		// when an activity is built.
		SpUtils.clearData(ESportApp.context);
	}

	/** The menu's user row opens the login screen; a Weibo login fills and keeps the session. */
	@Test
	public void weiboLoginFillsSessionAndMenu() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().findViewById(R.id.name).performClick();
		// The tap on the name row must start LoginActivity; next asserts that and builds the
		// screen.
		LoginActivity login = next(main.get(), LoginActivity.class);
		// Presets the account ShareSDK reports for the next third-party login, here with an avatar
		// URL served by the backend.
		ShareSDK.setAccount("wb-777", "Robin", b.url() + "/img/robin.png");
		login.findViewById(R.id.btn_login_sina).performClick();
		// The login finishes asynchronously, so the test waits for the screen to close before
		// reading the session.
		waitFor("login screen closed", login::isFinishing);
		JSONObject user = b.find("users", "nick_name", "Robin");
		assertEquals(user.optString("uid"), ESportApp.user_id);
		// The session id the app keeps must map back to the same user on the backend.
		assertEquals(user.optString("uid"), b.userBySid(ESportApp.sid).optString("uid"));
		assertEquals(ESportApp.sid, ESportApp.sp.getString("SID", ""));
		assertEquals(1, ESportApp.sp.getInt("openway", 0));
		assertTrue(ESportApp.login && ESportApp.isThird && !ESportApp.isBind);
		// Pausing and resuming makes the menu read the session again, after which it shows the
		// nickname.
		main.pause().resume();
		assertEquals("Robin", ((TextView) main.get().findViewById(R.id.name)).getText().toString());
	}

	/** A QQ login (unionid from oauth2.0/me) is restored after a restart by openway 3. */
	@Test
	public void sessionRestoredAfterRestart() throws Exception {
		thirdPartyLogin(R.id.btn_login_qq, "qq-openid-1001", "Alex", "login");
		assertEquals("1001", ESportApp.user_id);
		// Clears the in-memory session as a restart would, so only the saved preferences remain
		// for MainActivity to restore from.
		ESportApp.user_id = ESportApp.sid = ESportApp.NickName = null;
		ESportApp.login = false;
		ESportApp.isThird = false;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Building MainActivity alone restores the login from the preferences.
		assertTrue(ESportApp.login);
		main.findViewById(R.id.iv_me).performClick();
		// The coins after the start's sign-in and exchanges; the unread count needs the restored sid.
		waitFor("coins and unread messages", () -> b.user("1001").optString("coin").equals(text(main, R.id.tv_mycoin))
				&& "1".equals(text(main, R.id.tv_myinfo)));
		// The restored session is not a third-party one, so the password can be changed.
		b.user("1001").put("password", md5("old"));
		ActivityUserSetting settings = Robolectric.buildActivity(ActivityUserSetting.class).setup().get();
		settings.findViewById(R.id.rl_reset).performClick();
		ResetPwdActivity reset = next(settings, ResetPwdActivity.class);
		type(reset, R.id.et_old_pwd, "old");
		type(reset, R.id.et_new_pwd, "new");
		type(reset, R.id.et_new_pwd2, "new");
		reset.findViewById(R.id.btn_save).performClick();
		waitFor("password changed", reset::isFinishing);
		// md5 gives the lowercase hex digest, so the backend must hold the digest of "new" in
		// place of the one of "old" set above.
		assertEquals(md5("new"), b.user("1001").optString("password"));
	}

	/** openLogin's errors: -16 (nickname taken) closes the screen, -22 shows the WeChat message. */
	@Test
	public void openLoginErrors() {
		// Counts users first, so the end can check that neither failed login created one.
		int users = b.list("users").length();
		thirdPartyLogin(R.id.btn_login_sina, "wb-888", "Alex", "-16 closes the screen");
		// The -16 answer sets Constant.IsRname to 1 and leaves the app logged out.
		assertEquals(1, Constant.IsRname);
		assertFalse(ESportApp.login);
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With an empty account id, the WeChat login is expected to fail with the -22 toast.
		ShareSDK.setAccount("", "Nobody", "");
		again.findViewById(R.id.btn_login_wechat).performClick();
		waitFor("-22 message", () -> "第三方登录失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(users, b.list("users").length());
	}

	/** Settings: nickname, password refused for third-party, bind phone, bind QQ, unbind Weibo. */
	@Test
	public void accountSettings() {
		thirdPartyLogin(R.id.btn_login_sina, "wb-555", "Kai", "login");
		// The record object is read again after each step and reflects the server's updates, so
		// one look-up serves the whole test.
		JSONObject user = b.user(ESportApp.user_id);
		ActivityController<ActivityUserSetting> ctl = Robolectric.buildActivity(ActivityUserSetting.class).setup();
		ActivityUserSetting settings = ctl.get();
		assertEquals("Kai", text(settings, R.id.tv_username));
		// Right after a Weibo login, only the Weibo bound marker is visible.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_sina2).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.tv_qq2).getVisibility());

		settings.findViewById(R.id.rl_nick).performClick();
		ActivityChangeNick nick = next(settings, ActivityChangeNick.class);
		type(nick, R.id.et_nick, "Kai Two");
		nick.findViewById(R.id.btn_save).performClick();
		waitFor("nickname saved", nick::isFinishing);
		// The two activities were built separately, so the nickname screen's result is handed to
		// settings by hand, which then shows the new nickname.
		shadowOf(settings).receiveResult(new Intent(settings, ActivityChangeNick.class), Activity.RESULT_OK, null);
		assertEquals("Kai Two", text(settings, R.id.tv_username));
		assertEquals("Kai Two", user.optString("nick_name"));

		settings.findViewById(R.id.rl_reset).performClick();
		// A third-party session gets a toast instead of the password screen.
		assertEquals("第三方登录,不支持修改密码！", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.rl_bind_phone).performClick();
		ActivityBindPhone phone = next(settings, ActivityBindPhone.class);
		type(phone, R.id.et_phone, "13800000000");
		type(phone, R.id.et_password, "pw");
		phone.findViewById(R.id.btn_bind).performClick();
		// The bind call answers asynchronously, so the test waits on the backend record.
		waitFor("phone bound", () -> "13800000000".equals(user.optString("phone")));

		ShareSDK.setAccount("qq-555", "Kai", "");
		settings.findViewById(R.id.rl_bind_qq).performClick();
		// The QQ id must appear somewhere in the user's backend record.
		waitFor("QQ bound", () -> b.find("users", "uid", ESportApp.user_id).toString().contains("qq-555"));

		ShareSDK.setAccount("wb-555", "Kai", "");
		settings.findViewById(R.id.rl_bind_sina).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until bindIds no longer holds "1", the type the unBindThird call below also passes
		// for Weibo.
		waitFor("Weibo unbound", () -> !ESportApp.bindIds.contains("1"));
		assertFalse(user.toString().contains("wb-555"));
		// Pause and resume make the screen refresh its bound markers.
		ctl.pause().resume();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_phone2).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_qq2).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.tv_sina2).getVisibility());
	}

	/** -29 for an account bound elsewhere; unbinding the only way to log in is refused. */
	@Test
	public void bindRules() {
		thirdPartyLogin(R.id.btn_login_sina, "wb-666", "Lee", "login");
		ActivityUserSetting settings = Robolectric.buildActivity(ActivityUserSetting.class).setup().get();
		// This QQ id already belongs to user 1001 from the QQ login test data, so binding it here
		// must be refused with -29.
		ShareSDK.setAccount("qq-openid-1001", "Alex", "");
		settings.findViewById(R.id.rl_bind_qq).performClick();
		waitFor("-29 message", () -> "该账号已被占用！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(b.user(ESportApp.user_id).toString().contains("qq-openid-1001"));

		// Calls the unbind helper directly to reach the server's refusal, which the screen itself
		// does not send in this state.
		com.evmefen.esports.utils.open_longe.unBindThird(1, "wb-666", settings);
		waitFor("refused", () -> "解绑失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(b.user(ESportApp.user_id).toString().contains("wb-666"));
		// Without a bound phone the screen itself does not unbind: it logs out.
		settings.findViewById(R.id.rl_bind_sina).performClick();
		// The tap on the Weibo row logs out instead of unbinding.
		assertFalse(ESportApp.login);
	}

	/** Camera or gallery -> crop -> upload: the stand-in keeps the picture, its URL is the avatar; a picture the gallery no longer lists is refused. */
	@Test
	public void avatarUpload() throws Exception {
		loggedIn1001();
		ActivityUserSetting settings = Robolectric.buildActivity(ActivityUserSetting.class).setup().get();
		// Runs the same pick, crop and upload path once for the camera and once for the gallery.
		for (int id : new int[] { R.id.btn_camera, R.id.btn_select_gallery }) {
			settings.findViewById(R.id.rl_face).performClick();
			ShadowDialog.getLatestDialog().findViewById(id).performClick();
			Intent choose = shadowOf(settings).getNextStartedActivity();
			Uri shot = choose.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// Only the camera intent carries EXTRA_OUTPUT and the picture is written there; for
			// the gallery a file in the cache directory serves as the picked picture.
			File png = shot != null ? new File(shot.getPath()) : new File(settings.getCacheDir(), "me.png");
			try (OutputStream out = new FileOutputStream(png)) {
				// Writes a 400×300 PNG so the crop screen has a real image to load.
				Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			shadowOf(settings).receiveResult(choose, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
			// Returning the picture as the chooser's result must make settings start
			// CropImageActivity.
			CropImageActivity crop = next(settings, CropImageActivity.class);
			crop.findViewById(R.id.btn_crop_ok).performClick();
			// The stored avatar URL is read before the crop result arrives, so the wait can tell
			// the new upload apart from the previous value.
			String before = ESportApp.sp.getString("openicon", "");
			// The crop screen's own result intent is handed back to settings, which uploads the
			// cropped picture.
			shadowOf(settings).receiveResult(new Intent(settings, CropImageActivity.class), Activity.RESULT_OK,
					shadowOf(crop).getResultIntent());
			waitFor("new avatar", () -> !before.equals(ESportApp.sp.getString("openicon", "")));
			String url = ESportApp.sp.getString("openicon", "");
			assertEquals(url, b.user("1001").optString("avatar"));
			// The URL's part after the backend base must name a file the backend holds.
			assertNotNull(b.file(url.substring(b.url().length())));
		}

		// A picked picture the gallery no longer lists: its look-up has no row.
		Uri gone = Uri.parse("content://media/external/images/media/99");
		settings.findViewById(R.id.rl_face).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_gallery).performClick();
		// The gallery result names media id 99, which the look-up does not find.
		shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(gone));
		assertEquals("图片没找到", ShadowToast.getTextOfLatestToast());
		// After the toast, no crop screen is started.
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	/** The menu's address entry shows the saved address the next time. */
	@Test
	public void address() {
		loggedIn1001();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_myaddress).performClick();
		ActivityAddress edit = next(main, ActivityAddress.class);
		type(edit, R.id.et_name, "Alex Kim");
		type(edit, R.id.et_cellphone, "13900000000");
		type(edit, R.id.et_address, "1 Main St");
		edit.findViewById(R.id.btn_save).performClick();
		waitFor("saved", edit::isFinishing);
		// Opening the entry a second time must show what was saved.
		main.findViewById(R.id.tv_myaddress).performClick();
		ActivityAddress shown = next(main, ActivityAddress.class);
		// The second screen loads the address asynchronously, so it is waited for.
		waitFor("address shown", () -> "1 Main St".equals(text(shown, R.id.et_address)));
		assertEquals("Alex Kim", text(shown, R.id.et_name));
	}

	/** Logout clears the session and its keys, and the menu shows the logged-out state. */
	@Test
	public void logout() {
		loggedIn1001();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("Alex", text(main.get(), R.id.name));
		ActivityUserSetting settings = Robolectric.buildActivity(ActivityUserSetting.class).setup().get();
		settings.findViewById(R.id.btn_logout).performClick();
		assertTrue(settings.isFinishing());
		assertFalse(ESportApp.login);
		// Logout empties every preference and leaves sid and user_id as empty strings, not null.
		assertTrue(ESportApp.sp.getAll().isEmpty() && ESportApp.sid.isEmpty() && ESportApp.user_id.isEmpty());
		main.pause().resume();
		// Without a session the menu shows the default name.
		assertEquals("大电竞用户", text(main.get(), R.id.name));
	}

	/**
	 * Logs in as user 1001 without a login screen: TestBackend.logIn sets up the session, and the
	 * same keys are written to the preferences, so screens that read either source see user 1001
	 * named Alex.
	 */
	void loggedIn1001() {
		TestBackend.logIn();
		ESportApp.NickName = "Alex";
		ESportApp.sp.edit().putString("UID", "1001").putString("SID", "sid-1001").putString("NICKNAME", "Alex").commit();
	}

	/** Logs in through the third-party button of a new login screen, with this account (no avatar) on ShareSDK's side. */
	private static void thirdPartyLogin(int button, String id, String name, String what) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ShareSDK.setAccount(id, name, "");
		login.findViewById(button).performClick();
		// The login answers asynchronously, so the caller can use the session only once the screen
		// has closed.
		waitFor(what, login::isFinishing);
	}

	/**
	 * Asserts that from started an activity of the given type, then builds and sets it up with
	 * that exact intent so its extras arrive. If nothing was started, the null intent ends the
	 * test with an exception.
	 */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Hex MD5 of the UTF-8 bytes, zero-padded to 32 digits because BigInteger drops leading zeros.
	 */
	static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}
}
