// Stand-in for ShareSDK's PlatformDb: a platform's authorized account, kept in the app's
// SharedPreferences ("sharesdk_<platform>") so it survives like the SDK's own store. A token is
// "<user id>:<random>", so the backend stand-in can tell whose it is (QQ's oauth2.0/me).
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class PlatformDb {
    private final SharedPreferences sp;

    PlatformDb(Context context, String platformName) {
        sp = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    void authorize(String id, String name, String icon) {
        sp.edit().putString("token", id + ":" + UUID.randomUUID()).putString("userId", id)
                .putString("userName", name).putString("userIcon", icon).commit();
    }

    boolean isValid() {
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    public String getUserIcon() {
        return sp.getString("userIcon", "");
    }

    public String getUserId() {
        return sp.getString("userId", "");
    }

    public String getUserName() {
        return sp.getString("userName", "");
    }

    public void removeAccount() {
        sp.edit().clear().commit();
    }
}
