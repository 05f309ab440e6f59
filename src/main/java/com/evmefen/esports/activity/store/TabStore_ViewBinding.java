/*
 * Binds six views of a TabStore from source by id: the SwipeToLoadLayout with its RecyclerView, a
 * progress panel, an info row with its text, and a bottom divider. unbind clears them in the same
 * order and then target, so it can run only once.
 */
package com.evmefen.esports.activity.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evmefen.esports.R;

/**
 * Binds the @BindView fields of TabStore by id (written by hand, no annotation processor).
 */
public class TabStore_ViewBinding<T extends TabStore> implements Unbinder {
  protected T target;

  @UiThread
  public TabStore_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeLayout'", SwipeToLoadLayout.class);
    // The RecyclerView is found under swipe_target, not under an id of its own, so the layout must
    // keep that id.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecycleView'", RecyclerView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    // bottomDivider is fetched without a type and kept as a plain View, so only its presence is
    // checked.
    target.bottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target is null, a further unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeLayout = null;
    target.mRecycleView = null;
    target.rlProgress = null;
    target.llInfo = null;
    target.tvInfo = null;
    target.bottomDivider = null;

    this.target = null;
  }
}
