/*
 * Puts fifteen views of a ReporterActivity into its fields by id: the name, position, tab and sum
 * texts, a ViewPager, the btnConcern button, the article and comment rows with their lines, and
 * two progress views. The constructor stores target first and then fills each field from source.
 * unbind clears the same fields in the same order and then target, so a second unbind throws
 * IllegalStateException.
 */
package com.evmefen.esports.activity.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmefen.esports.R;

/**
 * Binds the @BindView fields of ReporterActivity by id (written by hand, no annotation processor).
 */
public class ReporterActivity_ViewBinding<T extends ReporterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReporterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each typed lookup throws IllegalStateException naming the quoted field if the id is missing
    // or holds another view class. Binding stops at the first bad field, and the fields set before
    // it keep their views.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvTab = Utils.findRequiredViewAsType(source, R.id.tv_tab, "field 'tvTab'", TextView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tvSum'", TextView.class);
    target.vpReporter = Utils.findRequiredViewAsType(source, R.id.vp_reporter, "field 'vpReporter'", ViewPager.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.btnConcern = Utils.findRequiredViewAsType(source, R.id.btn_concern, "field 'btnConcern'", Button.class);
    target.rlArticle = Utils.findRequiredViewAsType(source, R.id.rl_article, "field 'rlArticle'", RelativeLayout.class);
    target.tvArticle = Utils.findRequiredViewAsType(source, R.id.tv_article, "field 'tvArticle'", TextView.class);
    // lineArticle is looked up without a type, so any View under that id is accepted and only its
    // presence is checked. lineComment below works the same way.
    target.lineArticle = Utils.findRequiredView(source, R.id.line_article, "field 'lineArticle'");
    target.rlComment = Utils.findRequiredViewAsType(source, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.lineComment = Utils.findRequiredView(source, R.id.line_comment, "field 'lineComment'");
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding that has already been cleared has a null target, so a repeated unbind throws here
    // before it touches any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tvName = null;
    target.tvPosition = null;
    target.tvTab = null;
    target.tvSum = null;
    target.vpReporter = null;
    target.rlProgress = null;
    target.btnConcern = null;
    target.rlArticle = null;
    target.tvArticle = null;
    target.lineArticle = null;
    target.rlComment = null;
    target.tvComment = null;
    target.lineComment = null;
    target.pb = null;

    // target is cleared last, and that is what lets the null check above detect a repeated unbind.
    this.target = null;
  }
}
