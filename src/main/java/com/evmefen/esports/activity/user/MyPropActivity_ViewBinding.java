/*
 * Finds the pager and the radio group that MyPropActivity uses inside the source view and stores
 * them in its fields, and unbind clears them again. Each binding may be unbound only once.
 */
package com.evmefen.esports.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmefen.esports.R;

/**
 * Binds the @BindView fields of MyPropActivity by id (written by hand, no annotation processor).
 */
public class MyPropActivity_ViewBinding<T extends MyPropActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyPropActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here, and the message names the field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.navRation = Utils.findRequiredViewAsType(source, R.id.nav_ration, "field 'navRation'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call nulled target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.navRation = null;

    // Clearing target releases the activity and marks the binding as used.
    this.target = null;
  }
}
