// Stand-in for Umeng push's IUmengCallback (result of PushAgent.enable/disable); the app passes null,
// so it is only a type here.
package com.umeng.message;

public interface IUmengCallback {
}
