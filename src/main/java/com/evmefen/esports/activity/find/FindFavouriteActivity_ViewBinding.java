/*
 * Puts seven views of a FindFavouriteActivity into its fields by id, among them a
 * SwipeToLoadLayout and a SideIndexBar, and clears them again on unbind. The constructor needs the
 * inflated layout as source. unbind nulls each field and then target, so a second call throws
 * instead of clearing twice.
 */
package com.evmefen.esports.activity.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evmefen.esports.view.SideIndexBar;
import com.evmefen.esports.R;

/**
 * Binds the @BindView fields of FindFavouriteActivity by id (written by hand, no annotation processor).
 */
public class FindFavouriteActivity_ViewBinding<T extends FindFavouriteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FindFavouriteActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    // The RecyclerView is found under the id swipe_target, not under an id of its own, so this
    // lookup fails if that id is renamed in the layout.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecycleView'", RecyclerView.class);
    target.indexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'indexBar'", SideIndexBar.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    // The field favoutireView takes its view from the id favourite. The quoted text is used only
    // in the error message.
    target.favoutireView = Utils.findRequiredViewAsType(source, R.id.favourite, "field 'favoutireView'", RelativeLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeToLoadLayout = null;
    target.mRecycleView = null;
    target.indexBar = null;
    target.rlProgress = null;
    target.favoutireView = null;
    target.ivAvatar = null;
    target.tvName = null;

    this.target = null;
  }
}
