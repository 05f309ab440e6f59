/*
 * Binds the WebView, progress bar, progress panel and error panel of a ForumDetailWebActivity from
 * source by id, and clears all four on unbind. unbind copies target to a local, throws if it is
 * already null, and nulls target last so that later calls are rejected.
 */
package com.evmefen.esports.activity.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmefen.esports.R;

/**
 * Binds the @BindView fields of ForumDetailWebActivity by id (written by hand, no annotation processor).
 */
public class ForumDetailWebActivity_ViewBinding<T extends ForumDetailWebActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ForumDetailWebActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The WebView is looked up under webview_detail, not under the wv_page id that the plain web
    // page uses, so this screen's layout must use webview_detail.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview_detail, "field 'webView'", WebView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.rlNetError = Utils.findRequiredViewAsType(source, R.id.rl_net_error, "field 'rlNetError'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.pb = null;
    target.rlProgress = null;
    target.rlNetError = null;

    this.target = null;
  }
}
