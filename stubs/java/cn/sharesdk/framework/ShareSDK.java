// Stand-in for ShareSDK's ShareSDK (share and third-party sign-in SDK): no SDK here; it holds the one
// third-party account that the sign-in platforms hand back.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

public class ShareSDK {
    private static Context context;
    static String accountId = "3000000001";
    static String accountName = "Player";
    static String accountIcon = "";

    public static void initSDK(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Platform[] getPlatformList() {
        if (context == null) {
            return new Platform[0];
        }
        return new Platform[]{new SinaWeibo(context), new QQ(context)};
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    /**
     * Sets the account that SinaWeibo and QQ sign in as (open id, nickname, avatar URL).
     * A null id makes the next sign-in fail (the listener's onError).
     */
    public static void setAccount(String id, String nickname, String iconUrl) {
        accountId = id;
        accountName = nickname;
        accountIcon = iconUrl;
    }
}
