// Stand-in for ShareSDK's Platform: a sign-in platform whose authorization is kept in its PlatformDb
// (named by getName); showUser signs in as the account set through
// ShareSDK.setAccount and reports at once; its one account id is also its unionid.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db;
    private PlatformActionListener listener;

    public Platform(Context context) {
        db = new PlatformDb(context, getName());
    }

    /** The platform's name: its class's simple name ("SinaWeibo", "QQ", "Wechat"). */
    public String getName() {
        return getClass().getSimpleName();
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.isValid();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        if (!isValid()) {
            db.authorize(ShareSDK.accountId, ShareSDK.accountName, ShareSDK.accountIcon);
        }
        HashMap<String, Object> res = new HashMap<>();
        res.put("unionid", db.getUserId());
        listener.onComplete(this, ACTION_USER_INFOR, res);
    }
}
