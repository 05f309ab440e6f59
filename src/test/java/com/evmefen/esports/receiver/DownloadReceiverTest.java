/*
 * Checks the download-complete receiver under Robolectric. Two downloads are enqueued with the
 * shadow DownloadManager, one marked failed and one successful, and a completion broadcast for
 * each is sent and run on the main looper. The failed one must start no activity. The successful
 * one must start an install intent for the file's URI, with the package-archive type and read
 * permission granted.
 */
package com.evmefen.esports.receiver;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadReceiverTest {

	static void completed(Application app, long id) {
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// Idling the main looper runs the receiver before the test looks for a started activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A failed download opens nothing; a finished one opens the installer, which may read the file. */
	@Test
	public void finishedDownloadOpensInstaller() {
		Application app = RuntimeEnvironment.getApplication();
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request failed = new DownloadManager.Request(Uri.parse("http://127.0.0.1/files/esports.apk"));
		DownloadManager.Request done = new DownloadManager.Request(Uri.parse("http://127.0.0.1/files/esports.apk"));
		long failedId = dm.enqueue(failed), doneId = dm.enqueue(done);
		// The statuses are set on the shadow requests after enqueue, so the query the receiver
		// makes reports them.
		shadowOf(failed).setStatus(DownloadManager.STATUS_FAILED);
		shadowOf(done).setStatus(DownloadManager.STATUS_SUCCESSFUL);

		completed(app, failedId);
		assertNull(shadowOf(app).getNextStartedActivity());

		completed(app, doneId);
		Intent install = shadowOf(app).getNextStartedActivity();
		// The installer must get the URI DownloadManager gives for the finished download, not the
		// source URL.
		assertEquals(dm.getUriForDownloadedFile(doneId), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}
}
