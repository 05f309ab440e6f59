// Stand-in for ShareSDK's ShareSDK (share and third-party sign-in SDK): no SDK here; it holds the one
// third-party account that the sign-in platforms hand back.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    static String accountId = "3000000001";
    static String accountName = "Player";
    static String accountIcon = "";

    public static void initSDK(Context ctx) {
    }

    /** No platform is registered here: the app only logs this list. */
    public static Platform[] getPlatformList() {
        return new Platform[0];
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    /** Sets the account that SinaWeibo, QQ and Wechat sign in as (open id, nickname, avatar URL). */
    public static void setAccount(String id, String nickname, String iconUrl) {
        accountId = id;
        accountName = nickname;
        accountIcon = iconUrl;
    }
}
