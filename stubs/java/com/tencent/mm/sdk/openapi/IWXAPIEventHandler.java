// Stand-in for WeChat's IWXAPIEventHandler (receiver of WeChat's replies); the app uses it only as a type.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
}
