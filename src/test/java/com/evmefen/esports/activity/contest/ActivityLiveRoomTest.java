package com.evmefen.esports.activity.contest;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.ui.activity_new.SaishiDetail;
import com.evmefen.esports.ui.activity_new.SaishiDetailTest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityLiveRoomTest {

	@Rule
	public TestBackend server = new TestBackend();

	/** The detail opens the match's room: host, score, likes and messages show; a like and a barrage reach the server. */
	@Test
	public void liveRoomFromDetail() throws Exception {
		SaishiDetail d = SaishiDetailTest.openDetail(server);
		d.findViewById(R.id.btn_to_live).performClick();
		Intent intent = shadowOf(d).getNextStartedActivity();
		assertEquals("601", intent.getStringExtra("gid"));
		server.backend().add("live_texts", new JSONObject().put("gid", "601").put("uid", "-1").put("nick_name", "Host Kim")
				.put("content", "Welcome to the room").put("time", System.currentTimeMillis() / 1000));
		ActivityLiveRoom room = Robolectric.buildActivity(ActivityLiveRoom.class, intent).setup().get();
		TestBackend.waitFor("room", () -> TestBackend.texts(room.getWindow().getDecorView()).containsAll(
				Arrays.asList("Ice Wolves", "Stone Bears", "Host Kim", "1 : 0", "7", "Welcome to the room")));

		room.findViewById(R.id.iv_zan).performClick();
		assertEquals("8", room.zan.getText().toString());
		JSONObject r = server.backend().find("live_rooms", "gid", "601");
		TestBackend.waitFor("like", () -> r.optInt("like") == 8);

		room.findViewById(R.id.command_static_bg).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.mEditText)).setText("Go wolves");
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		TestBackend.waitFor("barrage", () -> TestBackend.texts(room.getWindow().getDecorView()).contains("Go wolves"));
		assertEquals("1001", server.backend().find("live_texts", "content", "Go wolves").getString("uid"));
	}
}
