// Stand-in for WeChat's IWXAPI (WeChat open SDK entry point).
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
