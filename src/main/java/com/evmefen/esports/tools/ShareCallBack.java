/*
 * Handles the sharing library's result callbacks. Cancel and error are only logged, and error also
 * prints the stack trace. A completed share additionally posts a NewsEvent carrying share_success
 * on the default EventBus for its subscribers.
 */
package com.evmefen.esports.tools;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.evmefen.esports.event.NewsEvent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * ClassName ShareCallBack
 * Description 分享的回调类
 */
public class ShareCallBack implements PlatformActionListener {
    @Override
    public void onCancel(Platform platform, int action) {
        MyLog.e("share result cancle:  ", action + platform.toString());
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        MyLog.e("share result error:  ", action + platform.toString());
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        MyLog.e("share result complete:  ", action + platform.toString());
        // Completed actions other than ACTION_SHARE are logged but post nothing.
        if (action == Platform.ACTION_SHARE) {
            EventBus.getDefault().post(new NewsEvent("share_success"));
        }
    }
}
