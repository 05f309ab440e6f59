/*
 * Binds the activity's five view fields to views found by id inside a source view, and clears them
 * again on unbind. The constructor requires each view to exist with the stated type, and unbind
 * may run only once because it nulls the stored target.
 */
package com.evmefen.esports.activity.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmefen.esports.R;

public class FindConcernActivity_ViewBinding<T extends FindConcernActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FindConcernActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has another type.
    target.vpFind = Utils.findRequiredViewAsType(source, R.id.vp_find, "field 'vpFind'", ViewPager.class);
    target.rvFindConcern = Utils.findRequiredViewAsType(source, R.id.rv_find_concern, "field 'rvFindConcern'", RecyclerView.class);
    target.llFindConcern = Utils.findRequiredViewAsType(source, R.id.ll_find_concern, "field 'llFindConcern'", LinearLayout.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.rvNav = Utils.findRequiredViewAsType(source, R.id.rv_concern_nav, "field 'rvNav'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, since the last step below clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpFind = null;
    target.rvFindConcern = null;
    target.llFindConcern = null;
    target.rlProgress = null;
    target.rvNav = null;

    this.target = null;
  }
}
