// Stand-in for badoo's WeakHandler: a plain Handler on the constructing thread's Looper (it does not
// hold the Callback or Runnables weakly as the library does).
package com.badoo.mobile.util;

import android.os.Handler;

public class WeakHandler {
    private final Handler handler;

    public WeakHandler() {
        handler = new Handler();
    }

    public WeakHandler(Handler.Callback callback) {
        handler = new Handler(callback);
    }

    public final boolean post(Runnable r) {
        return handler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }
}
