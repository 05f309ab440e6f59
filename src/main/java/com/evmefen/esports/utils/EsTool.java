/*
 * Static helpers shared across screens: moving a view below the status bar, tinting an activity's
 * system bars, caching strings in files named after a URL, and holding an app-wide Context. The
 * Context comes from GLOBEL_VALUE under GLOBEL_CONTEXT_KEY and is cached on its first non-null
 * read, so it must be stored there before getStatusBarHeight runs. setTopViewH depends on
 * getStatusBarHeight, and putCache and getCache share jsonPath and one rule for turning a URL into
 * a file name.
 */
package com.evmefen.esports.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evmefen.esports.activity.user.ActivitySetting;
import com.evmefen.esports.manager.SystemBarTintManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;

public class EsTool {
    public static final String GLOBEL_CONTEXT_KEY = "ctx";

    /**
     * 系统全局参数
     */
    public static final HashMap<String, Object> GLOBEL_VALUE = new HashMap<String, Object>();

    /**
     * Filled lazily from GLOBEL_VALUE by getGlobeContext; once non-null it is never read from the
     * map again.
     */
    private static Context mInnerContext = null;
    /**
     * 需要缓存的文件
     */
    public static String jsonPath = ActivitySetting.getCachePath() + "/";
    /**
     * 沉浸式
     */
    public static SystemBarTintManager tintManager = null;

    /**
     * Acts only on API 19 (KITKAT) and later; a null view or a status bar height of 0 leaves the
     * layout alone.
     */
    public static void setTopViewH(android.view.View view, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view == null) {
                return;
            }
            if (getStatusBarHeight() > 0) {
                addTopMargin(view, getStatusBarHeight());
            }
        }
    }


    /**
     * Adds h to the current top margin, so each call adds it again: a margin of 10 with height 72
     * becomes 82, then 154. Only LinearLayout and RelativeLayout params are changed; other layout
     * params are left as they are.
     */
    private static void addTopMargin(android.view.View view, int h) {
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + h, layoutParams.rightMargin, layoutParams.bottomMargin);
            view.setLayoutParams(layoutParams);
        }
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + h, layoutParams.rightMargin, layoutParams.bottomMargin);
            view.setLayoutParams(layoutParams);
        }


    }

    /**
     * Looks up the platform's internal status_bar_height resource id by reflection and converts it
     * to pixels. Any failure, including no global Context yet, is caught and gives 0.
     */
    public static int getStatusBarHeight() {
        int statusbarheight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(obj).toString());
            statusbarheight = EsTool.getGlobeContext().getResources()
                    .getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusbarheight;
    }

    /**
     * The tint manager is built for the activity passed in and reused by later calls for the same
     * activity; another activity gets a manager of its own.
     */
    public static void settitle(Activity activity) {
        if (tintManager == null || !tintManager.isFor(activity)) {
            tintManager = new SystemBarTintManager(activity);
        }

        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
    }


    /**
     * Applies the base tint first, so the alpha lands on the manager for this activity.
     */
    public static void settitle(Activity activity, float alpha) {
        settitle(activity);

        tintManager.setTintAlpha(alpha);
    }

    public static void settitle(Activity activity, int color) {
        settitle(activity);

        tintManager.setTintColor(color);
    }

    /**
     * Chains through the alpha overload, then sets the color.
     */
    public static void settitle(Activity activity, int color, float alpha) {
        settitle(activity, alpha);

        tintManager.setTintColor(color);
    }

    /**
     * 储存json到本地
     *
     * @param url   json存储本地所需要的url地址
     * @param cache json内容
     */

    public static void putCache(String url, String cache) {

        // Creates the cache directory on the first write.
        File file = new File(jsonPath);
        if (!file.exists()) {
            new File(jsonPath).mkdirs();
        }
        // The file name is the URL's hashCode, so an equal URL always maps to the same file, and
        // URLs with equal hash codes share one file; the name may start with a minus sign.
        String cachePath = getUrlContentPath(url);
        try {
            if ("" != cachePath) {
                org.apache.commons.io.FileUtils.writeStringToFile(new File(cachePath), cache, "UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取json的本地储存
     *
     * @param url json所对应该的url地址
     * @return json的内容
     */
    public static String getCache(String url) {
        // Returns an empty string when the directory or the file is missing or the read fails, so
        // a missing entry looks the same as a cached empty string.
        String urlpath = getUrlContentPath(url);
        if ("" == urlpath) {
            return "";
        }
        File file = new File(jsonPath);
        if (file.exists()) {
            try {
                return org.apache.commons.io.FileUtils.readFileToString(new File(urlpath));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private static String getUrlContentPath(String url) {
        return jsonPath == null ? "" : jsonPath
                + generatorUrlName(url);
    }

    private static String generatorUrlName(String baseurl) {
        return String.valueOf(baseurl.hashCode());
    }

    /**
     * Returns null while nothing is stored under GLOBEL_CONTEXT_KEY; in that case the next call
     * checks the map again.
     */
    public static Context getGlobeContext() {
        if (mInnerContext == null) {
            mInnerContext = (Context) GLOBEL_VALUE.get(GLOBEL_CONTEXT_KEY);
        }
        return mInnerContext;
    }
}
