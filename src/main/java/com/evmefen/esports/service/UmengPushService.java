/*
 * Ties a FileListener's lifetime to the service. onCreate starts watching the external storage
 * root only when that storage is mounted, and onDestroy stops it. onBind returns null, so clients
 * cannot bind and the service runs only when started.
 */
package com.evmefen.esports.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.FileListener;

/**
 * ClassName UmengPushService
 * Description 用于在后台监听sd卡目录下的文件变化
 */
public class UmengPushService extends Service {
    // Held for the service's life: an observer nothing refers to is collected and stops watching.
    FileListener fileListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {
            String sdDir = Environment.getExternalStorageDirectory().toString();
            fileListener = new FileListener(sdDir);
            fileListener.startWatching();
            MyLog.e("mylog--> : startwatching  ", "------------------");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener stays null when storage was not mounted at creation, and this check covers
        // that case.
        if (fileListener != null) {
            fileListener.stopWatching();
        }
    }
}
