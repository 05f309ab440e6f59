// Stand-in for Tencent's QQAuth (QQ connect session): nothing here opens a session.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    private boolean sessionValid;

    public boolean isSessionValid() {
        return sessionValid;
    }

    public void logout(Context context) {
        sessionValid = false;
    }
}
