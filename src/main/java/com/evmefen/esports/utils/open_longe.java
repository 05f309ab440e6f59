/*
 * Drives third-party login, account binding and phone binding against a remote login service,
 * keeping results in app-wide static fields and shared preferences. authorize is the entry point:
 * it either uses an already valid ShareSDK Platform session or asks the platform for user info
 * through LoginListener, then routes to register for login, or to bindThird or unBindThird. In
 * bind mode the choice depends on the "s"+type preference flag that saveThird writes and hasBind
 * reads. Each server call sends a signed "code" from UserEncrypt together with the same timestamp
 * as "date", and the handlers branch on the integer "status" in the JSON reply. Successful logins
 * set ESportApp flags, post a LoginSuccessEvent on the UI thread and may finish the calling
 * Activity depending on Constant.IsRname.
 */
package com.evmefen.esports.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evmefen.esports.ESportApp;
import com.evmefen.esports.R;
import com.evmefen.esports.activity.user.account.ActivityUserSetting;
import com.evmefen.esports.api.AsyncHttpUtils;
import com.evmefen.esports.event.LoginSuccessEvent;
import com.evmefen.esports.tools.MyLog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class open_longe {
    /**
     * QQ token read by register's QQ branch when it builds the unionid lookup URL; it must be
     * assigned before register is called with a QQ platform, otherwise the string "null" is
     * concatenated into the query.
     */
    public static String access_token;

    /**
     * Posts a LoginSuccessEvent to the default EventBus; the login handlers call it inside
     * runOnUiThread, so it is posted from the main thread and any exception it throws there is
     * swallowed.
     */
    public static void longinOK() {
        EventBus.getDefault().post(new LoginSuccessEvent());
    }

    /**
     * Has no body; the failure callbacks of registerQQ, bindThird, unBindThird and bindrPhone call
     * it, so those failures produce no feedback from here.
     */
    public static void longinError() {
    }

    /**
     * Logs in with a third-party identity. For QQ it first fetches the unionid and then delegates
     * to registerQQ. For any other platform it posts open_id and NickName straight to the
     * open-login endpoint and, on status 1, saves the avatar and login data and marks the type as
     * bound and logged in. type is the openway code that also forms the "s"+type and "login"+type
     * preference keys.
     */
    public static void register(final Activity context, final int type, String open_id, String NickName, final Platform platform) {
        if (platform.getName().equals("QQ")) {//qq 需要单独获取用户的unionId
            // unionid=1 asks the QQ Graph API to include the unionid in its reply.
            String url = "https://graph.qq.com/oauth2.0/me?access_token=" + access_token + "&unionid=1";
            AsyncHttpUtils.getIntance().get(url, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    super.onSuccess(statusCode, response);
                    // The reply is wrapped as callback( {...} ); so the wrapper text is stripped
                    // before parsing; any other wrapping makes JSONObject throw, and the login
                    // stops after the exception is logged.
                    String json = response.replace("callback(", "");
                    json = json.replace(");", "");
                    try {
                        JSONObject object = new JSONObject(json);
                        // Stored globally so registerQQ can choose the union-aware signature;
                        // optString returns an empty string when the field is absent, which sends
                        // registerQQ down the open_id-only path.
                        ESportApp.union_id = object.optString("unionid");
                        // The type is passed as 3 and jsonObject as null, so registerQQ skips the
                        // avatar save.
                        registerQQ(context, 3, open_id, NickName, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLog.e("qq login: exception: ", e.toString());
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    ToastShow.show(R.string.login_failed);
                    super.onFailure(error, content);
                }
            });
        } else {
            RequestParams rp = new RequestParams();
            String time = UserEncrypt.getTime();
            // Calling toString() throws a NullPointerException if open_id or NickName is null;
            // authorize and LoginListener check these values before calling register.
            rp.put("code", UserEncrypt.authCodeThirdParty(type, open_id.toString(), NickName.toString(), time));
            rp.put("date", time);
            // openid and openway are written before the request is sent, so they stay stored even
            // when the login fails.
            ESportApp.sp.edit().putString("openid", open_id).commit();
            ESportApp.sp.edit().putInt("openway", type).commit();
            AsyncHttpUtils.getIntance().post("https://mobile.esports-login.example/v2/index.php?m=Login&a=openLogin", rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        JSONObject obj = new JSONObject(content);
                        if (obj.optInt("status") == 1) {
                            // The avatar URL comes from the platform's local session store, not
                            // from the server reply.
                            UserEncrypt.saveNetWokeDate(platform.getDb().getUserIcon());
                            UserEncrypt.jiexiLogin(content);
                            // Status 1 alone is not enough: login proceeds only if
                            // ESportApp.user_id is non-empty after jiexiLogin has processed the
                            // reply; otherwise a failure toast is shown.
                            if (!TextUtils.isEmpty(ESportApp.user_id)) {//收到返回的数据的user_id
                                ESportApp.login = true;
                                ESportApp.isThird = true;
                                // Together with loginThird this sets two preference flags to true,
                                // e.g. type 2 writes the keys "s2" and "login2".
                                saveThird(context, type, true);
                                loginThird(context, type, true);
                                CommonUtils2.initBet();
                                context.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            longinOK();
                                        } catch (Exception exception) {
                                        }
                                    }
                                });
                                // When login started from the user settings flow, the settings
                                // screen is brought back to the top of the task, clearing the
                                // activities above it.
                                if (ESportApp.isUserSet) {
                                    Intent intent = new Intent(context, ActivityUserSetting.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                }
                                // IsRname works as a one-shot flag: 0 means this Activity finishes
                                // with RESULT_OK. A -16 reply sets it to 1, which suppresses the
                                // finish on the next successful login, and it is reset to 0
                                // afterwards either way.
                                if (Constant.IsRname == 0) {
                                    context.setResult(Activity.RESULT_OK);
                                    context.finish();
                                }
                                Constant.IsRname = 0;

                            } else {
                                ToastShow.show("登录失败");
                            }
                        }
                        // Runs for every parsed reply, including status 1, so
                        // UserEncrypt.getNetError decides which statuses produce a message.
                        UserEncrypt.getNetError(obj.optInt("status"));

                        // On -16 the Activity closes without setting a result, and IsRname is
                        // raised for the next login (see the check above).
                        if (obj.optInt("status") == -16) {
                            Constant.IsRname = 1;
                            context.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unparseable reply is reported to the user as a failed login.
                        ToastShow.show("登录失败");
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    // A transport failure only shows a network-error toast; the stored openid and
                    // openway values remain set.
                    Toast.makeText(context, R.string.toast_network_error, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        }


    }

    /**
     * Variant of the non-QQ path. It signs open_id together with union_id and stores union_id
     * under the preference key "uionid". On status 1 it skips the user_id check, the avatar save
     * and the bind and login preference flags that register sets.
     */
    public static void registerWX(final Activity context,int type, String open_id,String union_id,String NickName) {

            RequestParams rp = new RequestParams();
            String time = UserEncrypt.getTime();
            String code=UserEncrypt.authCodeThirdPartyUnion(type, open_id.toString(), union_id,NickName.toString(), time);
            rp.put("code", code);
            rp.put("date", time);
            ESportApp.sp.edit().putString("openid",open_id).commit();
            ESportApp.sp.edit().putString("uionid",union_id).commit();
            ESportApp.sp.edit().putInt("openway",type).commit();

            AsyncHttpUtils.getIntance().post("https://mobile.esports-login.example/v2/index.php?m=Login&a=openLogin", rp, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    try {
                        JSONObject obj = new JSONObject(content);
                        if (obj.optInt("status") == 1) {
                            UserEncrypt.jiexiLogin(content);
                            ESportApp.login=true;
                            ESportApp.isThird = true;
                            CommonUtils2.initBet();
                            context.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        longinOK();
                                    } catch (Exception exception) {
                                    }
                                }
                            });
                            if (ESportApp.isUserSet) {
                                Intent intent = new Intent(context, ActivityUserSetting.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                            if (Constant.IsRname == 0) {
                                context.setResult(Activity.RESULT_OK);
                                context.finish();
                            }
                            Constant.IsRname = 0;
                        }

                        // -22 gets its own third-party-failure toast; every other status,
                        // including 1, goes to getNetError.
                        if (obj.optInt("status") == -22) {
                            ToastShow.show("第三方登录失败");
                        } else {
                            UserEncrypt.getNetError(obj.optInt("status"));
                        }
                        if (obj.optInt("status") == -16) {
                            Constant.IsRname = 1;
                            context.finish();
                        }

                    } catch (JSONException e) {
                        // Parse errors are only printed; this path shows no toast.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);

                    Toast.makeText(context, R.string.toast_network_error, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        }
    /**
     * Finishes a QQ login. jsonObject is an optional QQ profile whose figureurl_qq_2 field is
     * saved as the avatar, and it may be null. The signature includes ESportApp.union_id when
     * register's lookup found one; an empty union_id falls back to authCodeThirdParty with open_id
     * only.
     */
    public static void registerQQ(final Activity context,final int type, String open_id, String name,final JSONObject jsonObject) {
        ESportApp.sp.edit().putString("openid", open_id).commit();
        ESportApp.sp.edit().putInt("openway", type).commit();
        RequestParams rp = new RequestParams();
        String time = UserEncrypt.getTime();
        if (TextUtils.isEmpty(ESportApp.union_id)) {
            rp.put("code", UserEncrypt.authCodeThirdParty(type, open_id, name, time));
        } else {
            rp.put("code", UserEncrypt.authCodeThirdPartyUnion(type, open_id, ESportApp.union_id,name, time));
        }
        rp.put("date", time);
        AsyncHttpUtils.getIntance().post("https://mobile.esports-login.example/v2/index.php?m=Login&a=openLogin", rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.optInt("status") == 1) {
                        // On success openway is set to 3, overwriting the type stored above
                        // whenever the two differ.
                        ESportApp.sp.edit().putInt("openway", 3).commit();
                        if(jsonObject!=null)
                        UserEncrypt.saveNetWokeDate(jsonObject.optString("figureurl_qq_2"));
                        UserEncrypt.jiexiLogin(content);
                        if (!TextUtils.isEmpty(ESportApp.user_id)) {//收到返回的数据的user_id
                            ESportApp.login = true;
                            ESportApp.isThird = true;
                            // Only the "s"+type bind flag is set here; the "login"+type flag that
                            // register's non-QQ path writes is not touched.
                            saveThird(context, type, true);
                            CommonUtils2.initBet();
                            context.runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        longinOK();
                                    } catch (Exception exception) {
                                    }
                                }
                            });
                            if (ESportApp.isUserSet) {
                                Intent intent = new Intent(context, ActivityUserSetting.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                            if (Constant.IsRname == 0) {
                                context.setResult(Activity.RESULT_OK);
                                context.finish();
                            }
                            Constant.IsRname = 0;

                        } else {
                            ToastShow.show("登录失败");
                        }
                    }

                    // Unlike register, getNetError runs only for -16 here, so other error statuses
                    // produce no message.
                    if (obj.optInt("status") == -16) {
                        Constant.IsRname = 1;
                        UserEncrypt.getNetError(obj.optInt("status"));
                        context.finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                longinError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the Sina Weibo account and any
                // valid QQ session are cleared at the end of every attempt.
                resetThird(context);
            }
        });
    }

    /**
     * Binds a third-party open_id to the logged-in user uid. On status 1 the local "s"+open_type
     * flag becomes true, so the next bind-mode authorize for that type takes the unbind path.
     * Statuses -28 and -29 show failure and account-in-use toasts, and any other status shows
     * nothing.
     */
    public static void bindThird(String uid, final int open_type, String open_id, final Activity activity) {
        RequestParams rp = new RequestParams();
        String time = UserEncrypt.getTime();
        rp.put("code", UserEncrypt.authCodeThirdBind(uid, open_type, open_id, time));
        rp.put("date", time);
        AsyncHttpUtils.getIntance().post("https://mobile.esports-login.example/v2/index.php?m=Login&a=openByBinding", rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.optInt("status") == 1) {
                        saveThird(activity, open_type, true);
                        Intent intent = new Intent(activity, ActivityUserSetting.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        ToastShow.show("绑定成功！");
                    }
                    if (obj.optInt("status") == -28) {
                        ToastShow.show("绑定失败！");
                    }
                    if (obj.optInt("status") == -29) {
                        ToastShow.show("该账号已被占用！");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                longinError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Platform sessions are cleared after each bind attempt, whether it succeeded or
                // not.
                resetThird(activity);
            }
        });
    }

    /**
     * Removes a third-party binding. On status 1 it clears the "s"+open_type flag and drops the
     * type's string form from ESportApp.bindIds, e.g. open_type 4 removes "4". Status 0 shows a
     * failure toast, and other statuses show nothing.
     */
    public static void unBindThird(final int open_type, String open_id, final Activity activity) {
        RequestParams rp = new RequestParams();
        String time = UserEncrypt.getTime();
        rp.put("code", UserEncrypt.authCodeThirdUnBind(open_type, open_id, time));
        rp.put("date", time);
        AsyncHttpUtils.getIntance().post("https://mobile.esports-login.example/v2/index.php?m=Login&a=removeBindingByThird", rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject obj = new JSONObject(content);

                    if (obj.optInt("status") == 1) {
                        saveThird(activity, open_type, false);
                        if (ESportApp.bindIds.contains("" + open_type)) {
                            ESportApp.bindIds.remove(open_type + "");
                        }
                        Intent intent = new Intent(activity, ActivityUserSetting.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        ToastShow.show("解绑成功");
                    }
                    if (obj.optInt("status") == 0) {
                        ToastShow.show("解绑失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                longinError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                resetThird(activity);
            }
        });
    }

    /**
     * Binds a phone number and password to uid. On success it sets the "phone" preference flag; if
     * ESportApp.isBindMyPhone is set, the current screen just closes, otherwise the settings
     * screen is brought to the front.
     */
    public static void bindrPhone(String uid, final String phone, String password, final Activity activity) {
        RequestParams rp = new RequestParams();
        String time = UserEncrypt.getTime();
        rp.put("code", UserEncrypt.authCodeBindPhone(uid, phone, password, time));
        rp.put("date", time);
        AsyncHttpUtils.getIntance().post("https://mobile.esports-login.example/v2/index.php?m=Login&a=setBindingByphone", rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject obj = new JSONObject(content);
                    if (obj.optInt("status") == 1) {
                        saveSP(activity, "phone", true);
                        // Both branches fall through to the success toast below.
                        if (ESportApp.isBindMyPhone) {
                            activity.finish();
                        } else {
                            Intent intent = new Intent(activity, ActivityUserSetting.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                        }
                        ToastShow.show("绑定成功！");
                    }
                    if (obj.optInt("status") == 0) {
                        ToastShow.show("绑定失败!");
                    }
                    if (obj.optInt("status") == -29) {
                        ToastShow.show("该账号已被占用！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                longinError();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Entry point for a login or bind action. A valid session with a non-null user name and id is
     * used at once. An invalid session, or one missing either value, is handed to LoginListener,
     * and showUser(null) asks ShareSDK for the current user's info, which arrives in onComplete. A
     * null plat does nothing.
     */
    public static void authorize(Platform plat, int openway, Activity activity) {
        if (plat == null) {
            return;
        } else if (plat.isValid()) {
            String userName = plat.getDb().getUserName();
            String userId = plat.getDb().getUserId();
            MyLog.e("Login result sina: ", plat.getDb().getToken() + "------" + plat.getDb().getUserIcon());
            if (userName != null && userId != null) {
                // isBind chooses between logging in and toggling a binding: in bind mode a type
                // that hasBind reports as bound is unbound, and any other type is bound.
                if (!ESportApp.isBind) {
                    register(activity, openway, plat.getDb().getUserId(), userName, plat);
                } else {

                    if (hasBind(openway, activity)) {//判断是否已经绑定了该三方登录
                        unBindThird(openway, plat.getDb().getUserId(), activity);
                    } else {
                        bindThird(ESportApp.user_id, openway, plat.getDb().getUserId(), activity);
                    }

                }
                return;
            }
        }
        // Reached only when the session is invalid or the user name or id is null.
        plat.setPlatformActionListener(new LoginListener(openway, activity));
        plat.showUser(null);
    }


    /**
     * Receives ShareSDK callbacks for one authorize request and holds the openway code and
     * Activity to pass on to register or the bind calls.
     */
    public static class LoginListener implements PlatformActionListener {
        private int openwayId;
        Activity activity;

        public LoginListener(int openwayId, Activity activity) {
            this.openwayId = openwayId;
            this.activity = activity;
        }

        public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
            // Only user-info results are handled; callbacks for other actions are ignored.
            if (action == Platform.ACTION_USER_INFOR) {
                if (!ESportApp.isBind) {
                    String userName = plat.getDb().getUserName();
                    String userId = plat.getDb().getUserId();
                    // Stricter than authorize: empty as well as null names or ids are dropped
                    // here, and no message is shown.
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userId)) {
                        ESportApp.NickName = plat.getDb().getUserName();
                        register(activity, openwayId, plat.getDb().getUserId(), ESportApp.NickName, plat);

                    }
                } else {

                    // Same bind-or-unbind toggle as in authorize, driven by the local
                    // "s"+openwayId flag.
                    if (hasBind(openwayId, activity)) {//判断是否已经绑定了该三方登录
                        unBindThird(openwayId, plat.getDb().getUserId(), activity);
                    } else {
                        bindThird(ESportApp.user_id, openwayId, plat.getDb().getUserId(), activity);
                    }

                }

            }

        }

        public void onError(Platform plat, int action, Throwable t) {
            ToastShow.show("授权失败！");
        }

        /**
         * A cancelled authorization is ignored and leaves the screen as it was.
         */
        public void onCancel(Platform plat, int action) {
        }
    }

    /**
     * Posts the current ESportApp.user_id as "uid" to the given URL and only logs the reply;
     * failures produce no feedback.
     */
    public static void doneTask(String url) {
        RequestParams params = new RequestParams();
        params.put("uid", ESportApp.user_id);
        AsyncHttpUtils.getIntance().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                MyLog.e("newlog--> doneTask success:  ", content);
                super.onSuccess(content);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    public static void saveSP(Context activity, String key, boolean value) {
        SpUtils.putBoolean(activity, key, value);
    }

    /**
     * Reads the flag written by saveThird, e.g. open_type 3 reads key "s3"; a type that was never
     * saved defaults to false.
     */
    public static boolean hasBind(int open_type, Context activity) {
        return SpUtils.getBoolean(activity, "s" + open_type, false);
    }

    /**
     * Generic form of hasBind for any key, e.g. "phone" as written by bindrPhone through saveSP.
     */
    public static boolean checkBind(String key, Context activity) {
        return SpUtils.getBoolean(activity, key, false);
    }

    public static void saveThird(Context activity, int open_type, boolean value) {
        SpUtils.putBoolean(activity, "s" + open_type, value);
    }

    /**
     * Writes "login"+open_type; only register's non-QQ success path writes this key.
     */
    public static void loginThird(Context activity, int open_type, boolean value) {
        SpUtils.putBoolean(activity, "login" + open_type, value);
    }

    /**
     * Clears third-party sessions after QQ login attempts and after bind and unbind calls. It
     * removes the stored Sina Weibo account and logs out of QQ only when a QQ session exists and
     * is still valid.
     */
    public static void resetThird(Activity activity) {


        ShareSDK.getPlatformList();
        Platform sina = new SinaWeibo(activity);
        sina.getDb().removeAccount();

        // 清除ＱＱ缓存！
        if (ESportApp.mQQAuth != null && ESportApp.mQQAuth.isSessionValid()) {
            ESportApp.mQQAuth.logout(activity);
        }

    }

}
