// Stand-in for Umeng push's PushAgent: no push service here; it records whether push is enabled and
// gives this device a registration id made once from a random UUID.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private static final String registrationId = UUID.randomUUID().toString().replace("-", "");
    private boolean enabled;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable(IUmengCallback callback) {
        enabled = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void disable(IUmengCallback callback) {
        enabled = false;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
