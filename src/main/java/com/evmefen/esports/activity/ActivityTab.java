package com.evmefen.esports.activity;

import android.app.Activity;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.event.CloseMenuEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the tab pages hosted by MainActivity. Each tab sets its own content view and binds
 * itself.
 */
public class ActivityTab extends Activity {

  /**
   * The tab receives the back key inside MainActivity: an open slide menu is closed first.
   */
  @Override
  public void onBackPressed() {
    if (ESportApp.isMenuShow) {
      EventBus.getDefault().post(new CloseMenuEvent());
    } else {
      super.onBackPressed();
    }
  }
}
