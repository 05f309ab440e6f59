// Stand-in for WeChat's WXAPIFactory: hands out an IWXAPI whose registerApp succeeds (no WeChat here).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }
        };
    }
}
