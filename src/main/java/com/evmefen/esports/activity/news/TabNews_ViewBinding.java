/*
 * Binds four views of a TabNews from source by id: the NoClashViewPage pager, the network error
 * panel, the navigation RadioGroup and a HorizontalScrollView. unbind nulls all four fields and
 * then target, and throws if it is called a second time.
 */
package com.evmefen.esports.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmefen.esports.view.NoClashViewPage;
import com.evmefen.esports.R;

/**
 * Binds the @BindView fields of TabNews by id (written by hand, no annotation processor).
 */
public class TabNews_ViewBinding<T extends TabNews> implements Unbinder {
  protected T target;

  @UiThread
  public TabNews_ViewBinding(T target, View source) {
    this.target = target;

    // The layout must hold a NoClashViewPage under viewpager, or the typed lookup throws.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoClashViewPage.class);
    // The field names differ from the ids here: notNetView comes from rl_net_error and nav_ration
    // from rg_nav, so a rename must change both sides.
    target.notNetView = Utils.findRequiredViewAsType(source, R.id.rl_net_error, "field 'notNetView'", RelativeLayout.class);
    target.nav_ration = Utils.findRequiredViewAsType(source, R.id.rg_nav, "field 'nav_ration'", RadioGroup.class);
    target.hsvNav = Utils.findRequiredViewAsType(source, R.id.hsv_nav, "field 'hsvNav'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.notNetView = null;
    target.nav_ration = null;
    target.hsvNav = null;

    this.target = null;
  }
}
