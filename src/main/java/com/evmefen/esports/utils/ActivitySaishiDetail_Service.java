/*
 * A background reminder loop for saved contests. onHandleIntent never returns: about once a second
 * it reads every entry of the ActivitySaishiDetail preferences, where each value holds a
 * comma-separated time, contest id and title. When ContestUtils.isTime accepts the time, it posts
 * a notification, removes the entry, plays a sound through ContestUtils and calls
 * DatabaseUtils.UpdateDY with the id and 0. Tapping the notification opens InitActivity or
 * MainActivity, depending on ContestUtils.isBackgroundOreUnStart, with the id and title as extras.
 */
package com.evmefen.esports.utils;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.evmefen.esports.R;
import com.evmefen.esports.activity.MainActivity;
import com.evmefen.esports.activity.user.InitActivity;
import com.evmefen.esports.database.DatabaseUtils;

import java.util.Map;

public class ActivitySaishiDetail_Service extends IntentService {
	SharedPreferences sharedPreferences;

	NotificationCompat.Builder builder;

	NotificationManager mNotificationManger = null;

	public ActivitySaishiDetail_Service(String name) {
		super(name);
	}

	/**
	 * The system needs this no-argument constructor to create the service; the name only labels
	 * its worker thread.
	 */
	public ActivitySaishiDetail_Service() {
		super("IntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		mNotificationManger = (NotificationManager) getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);

		sharedPreferences = getSharedPreferences("ActivitySaishiDetail",
				Context.MODE_PRIVATE);

		// Because this loop never exits, the IntentService worker thread stays busy, and later
		// start intents queue behind it.
		while (true) {

			Map<String, String> map = (Map<String, String>) sharedPreferences
					.getAll();
			if (!map.isEmpty()) {
				for (Map.Entry<String, String> entry : map.entrySet()) {
					// A value needs at least three fields: "time,42,Final" gives time, id 42 and
					// title Final, while fewer fields throw ArrayIndexOutOfBoundsException.
					String[] fields = entry.getValue().split(",");

					String saishiId = fields[1];

					String saishiTitle = fields[2];

					boolean isTime = ContestUtils.isTime(fields[0]);

					if (isTime) {

						builder = new NotificationCompat.Builder(
								getApplicationContext());
						Intent myIntent = null;
						int isBackground = ContestUtils
								.isBackgroundOreUnStart(getApplicationContext());

						// A result of 0 targets InitActivity and 1 targets MainActivity.
						switch (isBackground) {
						case 0:

							myIntent = new Intent(getApplicationContext(),
									InitActivity.class);

							break;
						case 1:

							myIntent = new Intent(getApplicationContext(),
									MainActivity.class);

							break;
						}
						
						myIntent.putExtra("testseverce", true);
						myIntent.putExtra("saishiId", saishiId);
						myIntent.putExtra("saishiTitle", saishiTitle);

						
						// This flag is required because the activity is started from a service
						// context, outside any task.
						myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						// With the fixed request code 2000 and FLAG_UPDATE_CURRENT, a newer
						// reminder for the same target activity rewrites the extras of the pending
						// intent already held by earlier notifications.
						PendingIntent contentIntent = PendingIntent
								.getActivity(
										getApplicationContext(),
										2000,
										myIntent,
										PendingIntent.FLAG_UPDATE_CURRENT);

						builder.setContentIntent(contentIntent);

						// 设置标题
						builder.setContentTitle("赛事提醒");
						// 设置文本
						builder.setContentText(entry.getKey() + "的精彩赛事即将开始啦");
						builder.setSmallIcon(R.drawable.ic_launcher);
						builder.setAutoCancel(true);
						// 通知
						mNotificationManger.notify(
								(int) System.currentTimeMillis(),
								builder.build());

						// Removing the key after notifying keeps later passes from reminding about
						// the same contest again; commit writes synchronously on this worker
						// thread.
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.remove(entry.getKey());
						editor.commit();
						
                        ContestUtils.palayMusic();
						
						DatabaseUtils.UpdateDY(fields[1], 0);

					}

				}

			}

			try {
				// Poll interval between passes over the preferences.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}

	}

}
