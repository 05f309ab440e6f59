/*
 * Connects SaishiDetail's view fields to views found by id under a root view, then releases them.
 * The constructor looks up, casts and assigns each view once. unbind nulls every field and then
 * its own target, so it may run only once. The fields are assigned directly, so they must be
 * visible from this package and typed to match the requested classes.
 */
package com.evmefen.esports.ui.activity_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmefen.esports.R;
import com.evmefen.esports.view.AutoListView;
import com.evmefen.esports.view.NoSlideSeekBar;

/**
 * T lets a subclass of SaishiDetail be bound by the same code, since the assigned fields are
 * inherited from SaishiDetail.
 */
public class SaishiDetail_ViewBinding<T extends SaishiDetail> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as its sign that the bindings are
   * already cleared.
   */
  protected T target;

  /**
   * Must run on the UI thread. source must be a view tree that contains every id looked up below.
   */
  @UiThread
  public SaishiDetail_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is missing from source or the
    // view is not of the requested class. A layout that drops or retypes one of these views
    // therefore fails here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.skbLeftSupport = Utils.findRequiredViewAsType(source, R.id.skb_left_support, "field 'skbLeftSupport'", NoSlideSeekBar.class);
    target.skbRightSupport = Utils.findRequiredViewAsType(source, R.id.skb_right_support, "field 'skbRightSupport'", NoSlideSeekBar.class);
    // The field name and the id differ here; the quoted string only labels the field in error
    // messages.
    target.rvNav = Utils.findRequiredViewAsType(source, R.id.rv_contest_nav, "field 'rvNav'", RecyclerView.class);
    target.ivLeftTeam = Utils.findRequiredViewAsType(source, R.id.iv_left_team, "field 'ivLeftTeam'", ImageView.class);
    target.tvLeftTeam = Utils.findRequiredViewAsType(source, R.id.tv_left_team, "field 'tvLeftTeam'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivRightTeam = Utils.findRequiredViewAsType(source, R.id.iv_right_team, "field 'ivRightTeam'", ImageView.class);
    target.tvRightTeam = Utils.findRequiredViewAsType(source, R.id.tv_right_team, "field 'tvRightTeam'", TextView.class);
    target.tvLeftSupport = Utils.findRequiredViewAsType(source, R.id.tv_left_support, "field 'tvLeftSupport'", TextView.class);
    target.tvRightSupport = Utils.findRequiredViewAsType(source, R.id.tv_right_support, "field 'tvRightSupport'", TextView.class);
    target.lvTxtLive = Utils.findRequiredViewAsType(source, R.id.lv_txt_live, "field 'lvTxtLive'", AutoListView.class);
    target.rgGameNum = Utils.findRequiredViewAsType(source, R.id.rg_game_num, "field 'rgGameNum'", RadioGroup.class);
    target.llLeftPick = Utils.findRequiredViewAsType(source, R.id.ll_left_pick, "field 'llLeftPick'", LinearLayout.class);
    target.llRightPick = Utils.findRequiredViewAsType(source, R.id.ll_right_pick, "field 'llRightPick'", LinearLayout.class);
    target.llLeftBan = Utils.findRequiredViewAsType(source, R.id.ll_left_ban, "field 'llLeftBan'", LinearLayout.class);
    target.llRightBan = Utils.findRequiredViewAsType(source, R.id.ll_right_ban, "field 'llRightBan'", LinearLayout.class);
    target.ivLiveAvatar = Utils.findRequiredViewAsType(source, R.id.iv_live_avatar, "field 'ivLiveAvatar'", ImageView.class);
    target.zhiboyuan = Utils.findRequiredViewAsType(source, R.id.zhiboyuan, "field 'zhiboyuan'", TextView.class);
    target.tvLivName = Utils.findRequiredViewAsType(source, R.id.tv_liv_name, "field 'tvLivName'", TextView.class);
    target.rlLive = Utils.findRequiredViewAsType(source, R.id.rl_live, "field 'rlLive'", RelativeLayout.class);
    target.btnToLive = Utils.findRequiredViewAsType(source, R.id.btn_to_live, "field 'btnToLive'", Button.class);
    target.rlBp = Utils.findRequiredViewAsType(source, R.id.rl_bp, "field 'rlBp'", RelativeLayout.class);
    target.llProcess = Utils.findRequiredViewAsType(source, R.id.ll_process, "field 'llProcess'", LinearLayout.class);
    target.tvNoProcess = Utils.findRequiredViewAsType(source, R.id.tv_no_process, "field 'tvNoProcess'", TextView.class);
    // Fetched without a type check, so any View with this id is accepted into the field.
    target.lineProcess = Utils.findRequiredView(source, R.id.line_porcess, "field 'lineProcess'");
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_contest_content, "field 'lvContent'", AutoListView.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.rlNetError = Utils.findRequiredViewAsType(source, R.id.rl_net_error, "field 'rlNetError'", RelativeLayout.class);
    target.btnSubscribe = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'btnSubscribe'", Button.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  /**
   * CallSuper requires any subclass override to call this method, so these fields are still
   * cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops SaishiDetail's references to these views through its fields. The
    // order of the steps has no effect.
    target.tvTitle = null;
    target.skbLeftSupport = null;
    target.skbRightSupport = null;
    target.rvNav = null;
    target.ivLeftTeam = null;
    target.tvLeftTeam = null;
    target.tvScore = null;
    target.tvTime = null;
    target.ivRightTeam = null;
    target.tvRightTeam = null;
    target.tvLeftSupport = null;
    target.tvRightSupport = null;
    target.lvTxtLive = null;
    target.rgGameNum = null;
    target.llLeftPick = null;
    target.llRightPick = null;
    target.llLeftBan = null;
    target.llRightBan = null;
    target.ivLiveAvatar = null;
    target.zhiboyuan = null;
    target.tvLivName = null;
    target.rlLive = null;
    target.btnToLive = null;
    target.rlBp = null;
    target.llProcess = null;
    target.tvNoProcess = null;
    target.lineProcess = null;
    target.lvContent = null;
    target.flContent = null;
    target.pb = null;
    target.rlProgress = null;
    target.rlNetError = null;
    target.btnSubscribe = null;
    target.tvStatus = null;

    // Resetting target last lets the check above catch a repeated call, and drops this binding's
    // hold on SaishiDetail.
    this.target = null;
  }
}
