/*
 * Shows short toasts from any thread by posting to the main looper, and reuses one Toast so new
 * text replaces what is on screen rather than queuing another toast.
 */
package com.evmefen.esports.utils;

import android.os.Handler;
import android.widget.Toast;

import com.evmefen.esports.ESportApp;

public class ToastShow {
    private static Toast toast = null;
    /**
     * Created when the class loads, so ESportApp.context must already be set when ToastShow is
     * first used.
     */
    private static Handler mHandler = new Handler(ESportApp.context.getMainLooper());
    /*一般提示*/
    public static void show(final String text) {
        // Null or empty text is ignored and nothing is posted.
        if (text != null && !text.isEmpty()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only touched on the main thread, so the shared field needs no locking.
                        if (toast == null) {
                            toast = Toast.makeText(ESportApp.context, text, Toast.LENGTH_SHORT);
                        } else {
                            toast.setText(text);
                        }
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Looks up the string resource, then follows the same path as the text overload.
     */
    public static void show(int resId) {
        show(ESportApp.context.getString(resId));
    }
}
