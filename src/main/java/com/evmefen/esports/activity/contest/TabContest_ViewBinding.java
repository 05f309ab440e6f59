/*
 * Binds TabContest's five view fields from a source view by id and clears them all on unbind.
 * Butter Knife's findRequiredViewAsType throws when a view is missing or of the wrong type, and
 * names the field in its message.
 */
package com.evmefen.esports.activity.contest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmefen.esports.R;
import com.evmefen.esports.view.NoClashViewPage;

public class TabContest_ViewBinding<T extends TabContest> implements Unbinder {
  protected T target;

  @UiThread
  public TabContest_ViewBinding(T target, View source) {
    this.target = target;

    target.nav_ration = Utils.findRequiredViewAsType(source, R.id.rg_nav, "field 'nav_ration'", RadioGroup.class);
    target.hsv = Utils.findRequiredViewAsType(source, R.id.hsv_nav, "field 'hsv'", HorizontalScrollView.class);
    target.imgbtnNav = Utils.findRequiredViewAsType(source, R.id.imgbtn_nav, "field 'imgbtnNav'", ImageButton.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoClashViewPage.class);
    target.noNetView = Utils.findRequiredViewAsType(source, R.id.rl_net_error, "field 'noNetView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nav_ration = null;
    target.hsv = null;
    target.imgbtnNav = null;
    target.viewPager = null;
    target.noNetView = null;

    this.target = null;
  }
}
