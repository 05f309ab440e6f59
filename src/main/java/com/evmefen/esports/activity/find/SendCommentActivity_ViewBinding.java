/*
 * Binds the single EditText of a SendCommentActivity from source by id and nulls it again on
 * unbind. A second unbind finds target already null and throws IllegalStateException.
 */
package com.evmefen.esports.activity.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmefen.esports.R;

/**
 * Binds the @BindView fields of SendCommentActivity by id (written by hand, no annotation processor).
 */
public class SendCommentActivity_ViewBinding<T extends SendCommentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SendCommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws an exception naming etContent if the layout lacks et_content or that view is not an
    // EditText.
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etContent = null;

    this.target = null;
  }
}
