/*
 * Application subclass that keeps app-wide state in public static fields, which other classes read
 * and write directly, such as login flags, account ids, bound ids and shared-preference handles.
 * onCreate must run first because it sets context, sp and spNav, registers the app in
 * EsTool.GLOBEL_VALUE and starts the ActivitySaishiDetail_Service. destroy clears the login flag
 * and trims oversized cached JSON arrays in sp on a background thread.
 */
package com.evmefen.esports;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.connect.auth.QQAuth;
import com.evmefen.esports.domain.MyScore;
import com.evmefen.esports.tools.MyLog;
import com.evmefen.esports.utils.ActivitySaishiDetail_Service;
import com.evmefen.esports.utils.EsTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ESportApp extends BaseApplication {

  public static final String aTag = ESportApp.class.getSimpleName();

  public static final String WebViewVersion = "4";

  public static final String APP_CACHE_DIRNAME = "/webcache";
  public static String wechatSDK;
  public static String sid;
  public static String gid;
  public static String user_id;
  public static boolean login = false;
  public static String NickName = "";
  public static int JifenAll = 0;
  public static boolean isNotifacation = false;
  public static String isNotifacatio_saiShiTitle;
  public static String newsType;
  public static String isNotifacation_saishiId;
  public static String mode = "1";
  public static String channel;
  public static int newsID = -1;

  public static final String WebType = "web_type";

  // 分享链接的默认地址
  public static String ShareUrl = "http://www.esports-app.example/app/";
  public static String AppIconUrl = "http://img.esports-app.example/et/201703/13/1489390582_8210.png";

  public static String open_id,open_type,union_id,valid = "",email, phone;

  public static SharedPreferences  sp, spNav;
  public static List<String> bindIds = new ArrayList<>();
  public static boolean isThird = false;
  public static boolean isReg = false;
  public static boolean isBind = false;
  public static boolean isBindPhone = false;
  public static boolean isBindMyPhone = false;
  public static boolean isUserSet = false;
  public static boolean isInLiveRoom = false;
  public static boolean isTimer = false;
  public static QQAuth mQQAuth;
  public static boolean hasData = false;

  public static boolean resetContestListPos = false;
  public static boolean isClickSpan = false;
  public static boolean isMenuShow = false;
  public static boolean delayNewsPager = false;

  public static boolean setHead = true;
  public static boolean canSwipeMenu = true;

  public static String mImei = "";

  public static JSONObject contestObj = null;
  public static String avatar;

  public static String last_login_time;
  public static List<MyScore.TaskInfo> taskData;

  public static Context context;

  public static String matchRule = "(?i)http://.+?(?=(\\s|[\u4e00-\u9fa5]|http://|$))";

  @Override
  public void onCreate() {
    super.onCreate();
    // The application context is stored so static code can reach it without holding an Activity.
    context = this.getApplicationContext();
    // The file name is "sht" plus the package name, and MODE_PRIVATE keeps it private to the app.
    sp = this.getSharedPreferences("sht" + this.getPackageName(), Context.MODE_PRIVATE);
    // Other code can look the app up in this shared map under the key "ctx".
    EsTool.GLOBEL_VALUE.put("ctx", this);
    spNav = this.getSharedPreferences("nav" + this.getPackageName(), Context.MODE_PRIVATE);
    // The service is started once the preferences exist, so it can use sp.
    Intent it = new Intent(getApplicationContext(), ActivitySaishiDetail_Service.class);
    startService(it);
  }

  @Override
  public void destroy() {
    login = false;
    // The trimming rewrites preferences with synchronous commit, so it runs on its own thread.
    new Thread() {

      @Override
      public void run() {
        MyLog.d(aTag, "destroy");
        // 以 "1" 或 "4" 开头的缓存数组最多保留前 1000 项
        String[] prefixes = {"1", "4"};
        Iterator<String> iter = sp.getAll().keySet().iterator();
        // The try wraps the whole loop, so one JSONException stops trimming for every key not yet
        // visited.
        try {
          while (iter != null && iter.hasNext()) {
            String key = iter.next();
            // The prefixes are single, different characters, so a key matches at most one of them.
            for (String prefix : prefixes) {
              if (key.startsWith(prefix)) {
                // A key holding a string that does not parse as a JSON array throws here.
                JSONArray cached = new JSONArray(sp.getString(key, ""));
                if (cached.length() > 1000) {
                  JSONArray trimmed = new JSONArray();
                  // Only indices 0 to 999 are copied, so an array of 1500 keeps its first 1000
                  // entries and loses the last 500; each of those entries must be a JSON object,
                  // or getJSONObject throws.
                  for (int i = 0; i < 1000; i++) {
                    trimmed.put(i, cached.getJSONObject(i));
                  }
                  sp.edit().putString(key, trimmed.toString()).commit();
                }
              }
            }
          }

        } catch (JSONException e) {
          e.printStackTrace();
        }

      }

    }.start();
  }


}
