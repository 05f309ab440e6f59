/*
 * Logs two kinds of file-system events for the directory given to the constructor, and receives
 * them only after startWatching is called on an instance.
 */
package com.evmefen.esports.utils;

import android.os.FileObserver;

import com.evmefen.esports.tools.MyLog;

public class FileListener extends FileObserver {

    public FileListener(String path) {
        super(path);
    }

    @Override
    public void onEvent(int event, String path) {

        // The event is matched by exact value, so a value equal to neither constant logs nothing.
        switch (event) {
                case FileObserver.ALL_EVENTS:
                    MyLog.e("mylog--> FileListener all ","path:"+path );
                    break;
                case FileObserver.CREATE:
                    MyLog.e("mylog--> FileListener creat ","path:"+path );
                    break;
        }
    }
}
