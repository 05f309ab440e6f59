// Stand-in for Tencent's QQAuth (QQ connect session): nothing here opens a session, so it is never valid.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }
}
