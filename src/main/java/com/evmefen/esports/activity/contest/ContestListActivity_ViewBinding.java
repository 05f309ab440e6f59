/*
 * Puts five views of a ContestListActivity into its fields by id and clears them again later. The
 * constructor looks up each id under source and stores the view it finds. unbind sets the same
 * fields to null and then drops target, so it can run only once for each binding.
 */
package com.evmefen.esports.activity.contest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmefen.esports.R;

/**
 * Binds the @BindView fields of ContestListActivity by id (written by hand, no annotation processor).
 */
public class ContestListActivity_ViewBinding<T extends ContestListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ContestListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from source or
    // the view has another class, so the layout must contain all five ids.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvTop = Utils.findRequiredViewAsType(source, R.id.tv_top, "field 'tvTop'", TextView.class);
    target.lvContest = Utils.findRequiredViewAsType(source, R.id.lv_contest, "field 'lvContest'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llTop = null;
    target.tvTop = null;
    target.lvContest = null;
    target.progressBar = null;
    target.tvTitle = null;

    this.target = null;
  }
}
