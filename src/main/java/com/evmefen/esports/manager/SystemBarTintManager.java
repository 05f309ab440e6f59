package com.evmefen.esports.manager;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status and navigation bars of an activity's window.
 */
public class SystemBarTintManager {

  private final Window mWindow;
  private boolean mStatusBarTint;
  private boolean mNavigationBarTint;
  private int mColor = 0x99000000;
  private float mAlpha = 0x99 / 255.0F;

  public SystemBarTintManager(Activity activity) {
    mWindow = activity.getWindow();
  }

  /** Whether this manager colours the bars of that activity's window. */
  public boolean isFor(Activity activity) {
    return mWindow == activity.getWindow();
  }

  public void setStatusBarTintEnabled(boolean enabled) {
    mStatusBarTint = enabled;
    apply();
  }

  public void setNavigationBarTintEnabled(boolean enabled) {
    mNavigationBarTint = enabled;
    apply();
  }

  public void setTintAlpha(float alpha) {
    mAlpha = alpha;
    apply();
  }

  /**
   * The colour's own alpha replaces the one set before.
   */
  public void setTintColor(int color) {
    mColor = color;
    mAlpha = (color >>> 24) / 255.0F;
    apply();
  }

  private void apply() {
    if (Build.VERSION.SDK_INT < 21) {
      return;
    }
    int color = (Math.round(mAlpha * 255) << 24) | (mColor & 0xFFFFFF);
    mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    if (mStatusBarTint) {
      mWindow.setStatusBarColor(color);
    }
    if (mNavigationBarTint) {
      mWindow.setNavigationBarColor(color);
    }
  }
}
