/*
 * Looks up four views by resource id in the given source view and stores them in the target
 * activity's fields. It fails at once if a view is missing or has the wrong type. unbind nulls
 * those same fields and drops the target.
 */
package com.evmefen.esports.activity.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evmefen.esports.R;

public class TabFindActivity_ViewBinding<T extends TabFindActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TabFindActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source, and the quoted field text appears in
    // that error message.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.rlv_mycontent, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.rl_pb = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rl_pb'", RelativeLayout.class);
    target.guideView = Utils.findRequiredView(source, R.id.ll_find, "field 'guideView'");
    target.btn_change = Utils.findRequiredViewAsType(source, R.id.btn_change_concern, "field 'btn_change'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullToRefreshListView = null;
    target.rl_pb = null;
    target.guideView = null;
    target.btn_change = null;

    this.target = null;
  }
}
