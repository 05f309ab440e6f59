/*
 * Finds the three views that MyMsgActivity needs inside the source view and stores them in its
 * fields, and unbind clears those fields again. The constructor must run before the activity reads
 * the fields, and each binding can be unbound only once.
 */
package com.evmefen.esports.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmefen.esports.R;

/**
 * Binds the @BindView fields of MyMsgActivity by id (written by hand, no annotation processor).
 */
public class MyMsgActivity_ViewBinding<T extends MyMsgActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyMsgActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails straight away if the id is missing from the layout or its view has another
    // type. The error message names the field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rgMsg = Utils.findRequiredViewAsType(source, R.id.rg_msg, "field 'rgMsg'", RadioGroup.class);
    target.vpMsg = Utils.findRequiredViewAsType(source, R.id.vp_msg, "field 'vpMsg'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.rgMsg = null;
    target.vpMsg = null;

    // Dropping target lets the activity go and marks this binding as spent.
    this.target = null;
  }
}
