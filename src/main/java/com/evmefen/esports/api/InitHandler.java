package com.evmefen.esports.api;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.utils.AppUtils;
import com.evmefen.esports.utils.CommonUtils;
import com.evmefen.esports.utils.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start-up info: the news channels (initInfo, key "1") and the contest tabs (ESportApp.contestObj).
 */
public class InitHandler {

    public static JSONObject initInfo;

    private static InitHandler instance;

    /**
     * The first call restores the last saved start-up info, so the tabs have their navs even
     * offline.
     */
    public static synchronized InitHandler getInstance() {
        if (instance == null) {
            instance = new InitHandler();
            try {
                String initData = ESportApp.sp.getString("INIT_DATA", "");
                if (initInfo == null && !TextUtils.isEmpty(initData)) {
                    initInfo = new JSONObject(initData);
                }
                String saishiData = ESportApp.sp.getString("INIT_SAISHI_DATA", "");
                if (ESportApp.contestObj == null && !TextUtils.isEmpty(saishiData)) {
                    ESportApp.contestObj = new JSONObject(saishiData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Fetches both again; AppUtils stores them and the news subscriptions. The contest
     * subscriptions are brought up to date once the contest tabs arrive.
     */
    public void request() {
        AppUtils.InitNewsTopInfo(null);
        AppUtils.InitContestTopInfo(new AppUtils.InitTopCallBack() {
            @Override
            public void onsuccess() {
                CommonUtils.getIntance().initRss(2);
            }
        });
    }

    /**
     * The two ratios scale sizes given for a 375 x 667 point design.
     */
    public static void initScreenInfo(DisplayMetrics dm) {
        Constant.Config.DISPLAY_WIDTH = dm.widthPixels;
        Constant.Config.DISPLAY_HEIGHT = dm.heightPixels;
        Constant.Config.DISPLAY_WIDTH_RATION_IOS = dm.widthPixels / 375.0F;
        Constant.Config.DISPLAY_HEIGHT_RATION_IOS = dm.heightPixels / 667.0F;
    }
}
