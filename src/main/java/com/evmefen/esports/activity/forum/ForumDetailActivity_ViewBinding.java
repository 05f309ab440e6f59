/*
 * Generated ButterKnife binder: its constructor looks up each @BindView view of
 * ForumDetailActivity in the source view and assigns it to the activity's field, and unbind sets
 * those fields back to null.
 */
package com.evmefen.esports.activity.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evmefen.esports.R;

/**
 * The type parameter lets the same binder serve subclasses of the activity.
 */
public class ForumDetailActivity_ViewBinding<T extends ForumDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ForumDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, naming the
    // field in its message.
    target.btnReply = Utils.findRequiredViewAsType(source, R.id.btn_reply, "field 'btnReply'", Button.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.lvComments = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'lvComments'", ListView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.footView = Utils.findRequiredViewAsType(source, R.id.foot_view, "field 'footView'", LinearLayout.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    target.llPage = Utils.findRequiredViewAsType(source, R.id.ll_page, "field 'llPage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnReply = null;
    target.rlProgress = null;
    target.pb = null;
    target.lvComments = null;
    target.swipeToLoadLayout = null;
    target.footView = null;
    target.tvPage = null;
    target.llPage = null;

    this.target = null;
  }
}
