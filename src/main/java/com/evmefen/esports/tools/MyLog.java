/*
 * Forwards error and debug messages to Android's Log under the caller's tag.
 */
package com.evmefen.esports.tools;

import android.util.Log;

/**
 * Log wrapper that accepts null messages.
 */
public class MyLog {

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
