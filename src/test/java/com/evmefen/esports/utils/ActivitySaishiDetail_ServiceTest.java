package com.evmefen.esports.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.TestBackend;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.activity.contest.TabContest;
import com.evmefen.esports.activity.user.InitActivity;
import com.evmefen.esports.database.DatabaseUtils;
import com.evmefen.esports.ui.activity_new.SaishiDetail;
import com.evmefen.esports.ui.activity_new.SaishiDetailTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitySaishiDetail_ServiceTest {

	@Rule
	public TestBackend server = new TestBackend();

	@After
	public void clearNotificationFlag() {
		ESportApp.isNotifacation = false;
	}

	/** A match subscribed on its detail is announced 5 minutes before it starts; the tap opens it. */
	@Test
	public void reminderOpensMatch() throws Exception {
		SaishiDetail d = SaishiDetailTest.openDetail(server, 5 * 60000 + 20000);
		d.findViewById(R.id.btn_subscribe).performClick();
		d.findViewById(R.id.btn_subscribe).performClick();
		assertFalse(DatabaseUtils.isContestSub("601"));
		d.findViewById(R.id.btn_subscribe).performClick();
		assertTrue(DatabaseUtils.isContestSub("601"));

		ActivitySaishiDetail_Service service = Robolectric.setupService(ActivitySaishiDetail_Service.class);
		Thread poller = new Thread(() -> service.onHandleIntent(null));
		poller.setDaemon(true);
		poller.start();
		NotificationManager nm = (NotificationManager) ESportApp.context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 300 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
			Thread.sleep(100);
		}
		// a value without its fields ends the endless poll
		service.getSharedPreferences("ActivitySaishiDetail", 0).edit().putString("end", "").commit();
		poller.join(5000);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Ice Wolves 和  Stone Bears的精彩赛事即将开始啦", shadowOf(n).getContentText());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("601", tap.getStringExtra("saishiId"));

		assertEquals(InitActivity.class.getName(), tap.getComponent().getClassName());
		Robolectric.buildActivity(InitActivity.class, tap).setup();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, main.mHost.getCurrentTab());
		TabContest tab = TestBackend.startTab(main, main.mHost, "1", TabContest.class);
		Intent open;
		do {
			open = shadowOf(tab).getNextStartedActivity();
		} while (!SaishiDetail.class.getName().equals(open.getComponent().getClassName()));
		assertEquals("601", open.getStringExtra("id"));
	}
}
