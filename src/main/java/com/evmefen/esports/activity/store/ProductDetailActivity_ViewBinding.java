/*
 * Binds the progress bar, share image, product WebView and network error panel of a
 * ProductDetailActivity from source by id, and clears the four fields on unbind. unbind nulls
 * target last, so any later call hits the null check and throws.
 */
package com.evmefen.esports.activity.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmefen.esports.R;

/**
 * Binds the @BindView fields of ProductDetailActivity by id (written by hand, no annotation processor).
 */
public class ProductDetailActivity_ViewBinding<T extends ProductDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ProductDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    // The WebView comes from wv_product. The quoted 'webView' only names the field in a failure
    // message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_product, "field 'webView'", WebView.class);
    target.rlNetError = Utils.findRequiredViewAsType(source, R.id.rl_net_error, "field 'rlNetError'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here before it clears anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pb = null;
    target.ivShare = null;
    target.webView = null;
    target.rlNetError = null;

    this.target = null;
  }
}
