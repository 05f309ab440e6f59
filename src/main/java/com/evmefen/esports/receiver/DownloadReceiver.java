package com.evmefen.esports.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * ClassName DownloadReceiver
 */
public class DownloadReceiver extends BroadcastReceiver {

    // 系统下载广播回调在这里进行apk安装

    @Override
    public void onReceive(Context context, Intent intent) {
        long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri downloadFileUri = downloadManager.getUriForDownloadedFile(completeDownloadId);
        // A failed or cancelled download has no file to install.
        if (downloadFileUri == null) {
            return;
        }
        install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
        // The file is handed over as a content URI, which the installer may read only with this grant.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
