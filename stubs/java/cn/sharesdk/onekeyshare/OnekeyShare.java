// Stand-in for ShareSDK's OnekeyShare (share dialog): no dialog here, so the setters keep nothing;
// show() completes the share at once and reports ACTION_SHARE to the callback, if one is set.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.HashMap;

public class OnekeyShare {
    private PlatformActionListener callback;

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (callback != null) {
            callback.onComplete(new SinaWeibo(context), Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
