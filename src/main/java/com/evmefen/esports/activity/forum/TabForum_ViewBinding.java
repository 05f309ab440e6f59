/*
 * Connects five layout views to TabForum's fields through ButterKnife's Unbinder contract, and
 * sets them back to null on unbind.
 */
package com.evmefen.esports.activity.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evmefen.esports.R;

public class TabForum_ViewBinding<T extends TabForum> implements Unbinder {
  protected T target;

  @UiThread
  public TabForum_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the view is absent or of another type, so the layout must contain all
    // five ids.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.btnForum = Utils.findRequiredViewAsType(source, R.id.btn_forum, "field 'btnForum'", Button.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecycleView'", ListView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to its views.
    target.rlHead = null;
    target.btnForum = null;
    target.mRecycleView = null;
    target.swipeToLoadLayout = null;
    target.rlProgress = null;

    this.target = null;
  }
}
