/*
 * Pairs an Android Intent with an event handler from the imported SDK so both travel in one
 * object. The constructor sets both, and either can be replaced later through its setter; neither
 * is checked for null.
 */
package com.evmefen.esports.event;

import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WeiXinLoginEvent {
    Intent intent;
    IWXAPIEventHandler iwxapiEventHandler;

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public IWXAPIEventHandler getIwxapiEventHandler() {
        return iwxapiEventHandler;
    }

    public void setIwxapiEventHandler(IWXAPIEventHandler iwxapiEventHandler) {
        this.iwxapiEventHandler = iwxapiEventHandler;
    }

    public WeiXinLoginEvent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        this.intent = intent;
        this.iwxapiEventHandler = iwxapiEventHandler;
    }
}
