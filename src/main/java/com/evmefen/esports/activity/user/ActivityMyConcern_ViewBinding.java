/*
 * Binds nine views of an ActivityMyConcern from source by id: the avatar, name, level and count
 * views, a progress panel and bar, the rlNo panel, a RecyclerView and a SwipeToLoadLayout. unbind
 * nulls each field and then target, so only the first call succeeds.
 */
package com.evmefen.esports.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evmefen.esports.R;

/**
 * Binds the @BindView fields of ActivityMyConcern by id (written by hand, no annotation processor).
 */
public class ActivityMyConcern_ViewBinding<T extends ActivityMyConcern> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityMyConcern_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is missing or the
    // view has another class. Fields bound before the failure keep their views.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.rlNo = Utils.findRequiredViewAsType(source, R.id.rl_no, "field 'rlNo'", RelativeLayout.class);
    // mRecycleView comes from swipe_target and swipeLoadLayout from swipeToLoadLayout, the same
    // ids used on the other SwipeToLoadLayout screens.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecycleView'", RecyclerView.class);
    target.swipeLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is read into a local first, so the null check and the clearing below work on the same
    // value.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tvName = null;
    target.tvLevel = null;
    target.tvNum = null;
    target.rlProgress = null;
    target.pb = null;
    target.rlNo = null;
    target.mRecycleView = null;
    target.swipeLoadLayout = null;

    this.target = null;
  }
}
