// Stand-in for Umeng push's PushAgent: no push service here, so enable and disable do nothing; it
// gives this device a registration id made once from a random UUID.
package com.umeng.message;

import android.content.Context;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private static final String registrationId = UUID.randomUUID().toString().replace("-", "");

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
    }

    public void enable(IUmengCallback callback) {
    }

    public void disable(IUmengCallback callback) {
    }

    public String getRegistrationId() {
        return registrationId;
    }
}
