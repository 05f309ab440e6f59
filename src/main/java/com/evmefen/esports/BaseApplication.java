package com.evmefen.esports;

import android.app.Application;

public abstract class BaseApplication extends Application {

  /**
   * Called when the main screen goes away; ESportApp trims its caches here.
   */
  public abstract void destroy();
}
