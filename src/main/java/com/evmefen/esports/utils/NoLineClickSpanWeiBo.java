/*
 * A clickable text span that opens its text as a URI in whichever app handles ACTION_VIEW, drawn
 * in blue with no underline.
 */
package com.evmefen.esports.utils;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evmefen.esports.ESportApp;

public class NoLineClickSpanWeiBo extends ClickableSpan {
    String text;

    public NoLineClickSpanWeiBo(String s) {
        text = s;
    }

    /**
     * 重写父类点击事件
     */
    @Override
    public void onClick(View widget) {
        // Sets a shared app flag before navigating, so code elsewhere can tell that a span, not
        // its view, took the tap.
        ESportApp.isClickSpan = true;
        //页面跳转
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(text));
        // Needed because the activity is started from the application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ESportApp.context.startActivity(intent);
    }

    /**
     * 重写父类updateDrawState方法  我们可以给TextView设置字体颜色,背景颜色等等...
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#17a3eb"));
        //设置是否有下划线
        ds.setUnderlineText(false);
    }
}
