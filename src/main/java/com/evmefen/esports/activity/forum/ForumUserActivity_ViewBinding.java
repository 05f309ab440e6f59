/*
 * Binds eight views of a ForumUserActivity from source by id: the ivAvatar, tvName, tvLevel and
 * ivConcern views, a RadioGroup, a ViewPager and two RelativeLayouts. The lookups run in
 * declaration order, and the first missing or mistyped id throws and leaves the later fields
 * unset. unbind nulls all eight fields and then target.
 */
package com.evmefen.esports.activity.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmefen.esports.R;

/**
 * Binds the @BindView fields of ForumUserActivity by id (written by hand, no annotation processor).
 */
public class ForumUserActivity_ViewBinding<T extends ForumUserActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ForumUserActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.ivConcern = Utils.findRequiredViewAsType(source, R.id.iv_concern, "field 'ivConcern'", ImageView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    // Only the RadioGroup and the ViewPager themselves are bound here. Nothing in this class
    // connects them.
    target.rgNav = Utils.findRequiredViewAsType(source, R.id.rg_nav, "field 'rgNav'", RadioGroup.class);
    target.vpUser = Utils.findRequiredViewAsType(source, R.id.vp_user, "field 'vpUser'", ViewPager.class);
    target.rlNav = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'rlNav'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared binding has a null target, so a repeated unbind throws here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tvName = null;
    target.tvLevel = null;
    target.ivConcern = null;
    target.rlProgress = null;
    target.rgNav = null;
    target.vpUser = null;
    target.rlNav = null;

    this.target = null;
  }
}
