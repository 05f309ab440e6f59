/*
 * Binds the views of the live-room layout to fields of an ActivityLiveRoom, and clears them again.
 * The constructor looks up each id under the given root view and stores the view in the matching
 * field. unbind nulls those same fields and drops the target, so a binding can be unbound only
 * once.
 */
package com.evmefen.esports.activity.contest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmefen.esports.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ActivityLiveRoom_ViewBinding<T extends ActivityLiveRoom> implements Unbinder {
  /**
   * Holds the activity whose fields were filled. It stays non-null from construction until unbind,
   * which is what unbind checks for.
   */
  protected T target;

  @UiThread
  public ActivityLiveRoom_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class.
    // So construction fails before the activity can use a missing view.
    target.team1 = Utils.findRequiredViewAsType(source, R.id.team_1, "field 'team1'", ImageView.class);
    target.team2 = Utils.findRequiredViewAsType(source, R.id.team_2, "field 'team2'", ImageView.class);
    target.team1_text = Utils.findRequiredViewAsType(source, R.id.team1_text, "field 'team1_text'", TextView.class);
    target.team2_text = Utils.findRequiredViewAsType(source, R.id.team2_text, "field 'team2_text'", TextView.class);
    // The field 'tvScore' is bound to R.id.score_num. The quoted text only names the field in the
    // error thrown when the view is missing or has another type.
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.score_num, "field 'tvScore'", TextView.class);
    target.civ_zb = Utils.findRequiredViewAsType(source, R.id.civ_zbman, "field 'civ_zb'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_zbman, "field 'tv_name'", TextView.class);
    target.iv_zan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'iv_zan'", ImageView.class);
    target.zan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'zan'", TextView.class);
    target.barrage = Utils.findRequiredViewAsType(source, R.id.iv_barrage, "field 'barrage'", ImageView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the activity from holding views after its layout is gone.
    target.team1 = null;
    target.team2 = null;
    target.team1_text = null;
    target.team2_text = null;
    target.tvScore = null;
    target.civ_zb = null;
    target.tv_name = null;
    target.iv_zan = null;
    target.zan = null;
    target.barrage = null;
    target.pb = null;

    // Clearing the reference here is what makes any later unbind call throw.
    this.target = null;
  }
}
