/*
 * Binds the progress bar, the comment EditText and the progress panel of an ActivityComments from
 * source by id, and nulls all three on unbind. unbind can run only once; it throws
 * IllegalStateException if target has already been cleared.
 */
package com.evmefen.esports.activity.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmefen.esports.R;

/**
 * Binds the @BindView fields of ActivityComments by id (written by hand, no annotation processor).
 */
public class ActivityComments_ViewBinding<T extends ActivityComments> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityComments_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class throws IllegalStateException naming the quoted
    // field, so binding stops at that field.
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pb = null;
    target.etComment = null;
    target.rlProgress = null;

    this.target = null;
  }
}
