/*
 * Asks the update server for the latest version and compares its version_code with the installed
 * one. When the server's is higher, it opens UpdateManager's notice dialog; otherwise it
 * optionally shows an up-to-date toast. The two helpers read the installed version name and code
 * from the PackageManager.
 */
package com.evmefen.esports.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.tools.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUtils {
    public static void checkUpdate(final Context context, final boolean showNotice) {
        // The request is asynchronous; the handler runs when the reply arrives.
        AsyncHttpUtils.getIntance().get("https://mobile.update-host.example/v2/index.php?m=Version&a=getVersion", null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MyLog.e("version success111", content);
                try {
                    JSONObject obj = new JSONObject(content);
                    int code = obj.optInt("status");
                    // Any status other than 1 is ignored silently.
                    if (code == 1) {
                        JSONObject data = obj.getJSONObject("data");
                        // 缺少该字段时按解析失败处理
                        data.getString("version_name");
                        String version_code = data.getString("version_code");
                        String md5 = data.getString("md5");
                        String download_addr = data.getString("download_addr");
                        String is_force = data.getString("is_force");//0：非强制，1：强制更新
                        int newVersion = Integer.parseInt(version_code);
                        // For example, server code 34 against installed 33 opens the dialog; 33
                        // against 33 does not.
                        if (newVersion > getVersionCode(context)) {
                            UpdateManager updateManager = new UpdateManager(context, download_addr, md5, is_force);
                            // Passing true lets a forced update exit the app when its cancel is
                            // pressed.
                            updateManager.showNoticeDialog(true);
                        } else {
                            // showNotice affects only the up-to-date case, so background checks
                            // stay quiet.
                            if (showNotice) {
                                ToastShow.show("当前已是最新版本");
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public static String getVersion(Context ctx) {
        String version = "";
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Returns 0 if the lookup fails, so any server version above 0 then counts as newer.
     */
    public static int getVersionCode(Context ctx) {
        int version = 0;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
