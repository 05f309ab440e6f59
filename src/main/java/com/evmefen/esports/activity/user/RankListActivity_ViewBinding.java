/*
 * Binds the views of a rank-list layout onto fields of a RankListActivity and later releases them,
 * following Butter Knife's Unbinder contract. The constructor looks up each required view by
 * resource id in the given source view, casts it to the declared widget type and stores it on the
 * target. For the back button and three tabs, it also installs debouncing click listeners that
 * forward to the target's handler methods. Those four views are kept in this object's own fields
 * so unbind can detach their listeners. The constructor runs once on the UI thread before unbind,
 * and unbind may succeed only once.
 */
package com.evmefen.esports.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmefen.esports.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic over T so the target can be RankListActivity or a subclass, and the field writes and
 * handler calls compile against that type.
 */
public class RankListActivity_ViewBinding<T extends RankListActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * The back button view, kept only so unbind can remove its click listener. The three tab fields
   * below serve the same purpose.
   */
  private View jifenBackView;

  private View tabXlView;

  private View tabDsView;

  private View tabCfView;

  /**
   * If an id is missing from source or its view has the wrong class, Butter Knife's Utils throws
   * IllegalStateException naming the field and method strings passed here. So the layout must
   * contain every id listed.
   */
  @UiThread
  public RankListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for the four views that need both a field and a click listener. These go through
    // findRequiredView and then castView as two steps, unlike the single findRequiredViewAsType
    // calls.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'jifen_back' and method 'jifen_backClick'");
    target.jifen_back = Utils.castView(view, R.id.btn_back, "field 'jifen_back'", RelativeLayout.class);
    jifenBackView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until a reset it
    // posts to the main thread has run. Rapid taps across the back button and tabs therefore reach
    // the target at most once per frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, passed unchanged to the activity's handler.
        target.jifen_backClick(p0);
      }
    });
    // Views with no listener are found and cast in one call.
    target.head_icon = Utils.findRequiredViewAsType(source, R.id.head_icon, "field 'head_icon'", CircleImageView.class);
    target.head_lv = Utils.findRequiredViewAsType(source, R.id.head_lv, "field 'head_lv'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.text_jd_2 = Utils.findRequiredViewAsType(source, R.id.text_jd_2, "field 'text_jd_2'", TextView.class);
    target.text_xl_2 = Utils.findRequiredViewAsType(source, R.id.text_xl_2, "field 'text_xl_2'", TextView.class);
    target.text_hy_2 = Utils.findRequiredViewAsType(source, R.id.text_hy_2, "field 'text_hy_2'", TextView.class);
    target.text_rank_cf = Utils.findRequiredViewAsType(source, R.id.text_rank_cf, "field 'text_rank_cf'", TextView.class);
    target.text_rank_ds = Utils.findRequiredViewAsType(source, R.id.text_rank_ds, "field 'text_rank_ds'", TextView.class);
    target.text_rank_isin = Utils.findRequiredViewAsType(source, R.id.text_rank_isin, "field 'text_rank_isin'", TextView.class);
    // Each tab follows the back-button pattern: store the container, remember it for unbind, and
    // forward its click to its own handler on the target.
    view = Utils.findRequiredView(source, R.id.tab_xl, "field 'tab_xl' and method 'tab_xlClick'");
    target.tab_xl = Utils.castView(view, R.id.tab_xl, "field 'tab_xl'", RelativeLayout.class);
    tabXlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab_xlClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_ds, "field 'tab_ds' and method 'tab_dsClick'");
    target.tab_ds = Utils.castView(view, R.id.tab_ds, "field 'tab_ds'", RelativeLayout.class);
    tabDsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab_dsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_cf, "field 'tab_cf' and method 'tab_cfClick'");
    target.tab_cf = Utils.castView(view, R.id.tab_cf, "field 'tab_cf'", RelativeLayout.class);
    tabCfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab_cfClick(p0);
      }
    });
    // Text views for the tabs, bound separately from the clickable tab containers above.
    target.tab_xl_t = Utils.findRequiredViewAsType(source, R.id.tab_xl_t, "field 'tab_xl_t'", TextView.class);
    target.tab_ds_t = Utils.findRequiredViewAsType(source, R.id.tab_ds_t, "field 'tab_ds_t'", TextView.class);
    target.tab_cf_t = Utils.findRequiredViewAsType(source, R.id.tab_cf_t, "field 'tab_cf_t'", TextView.class);
    // Nine numbered slots, no1 through no9, each get an avatar, a noN_xl text view and a name.
    // Only slots one to three also get a head_lv text view.
    target.head_icon_no1 = Utils.findRequiredViewAsType(source, R.id.head_icon_no1, "field 'head_icon_no1'", CircleImageView.class);
    target.head_lv_no1 = Utils.findRequiredViewAsType(source, R.id.head_lv_no1, "field 'head_lv_no1'", TextView.class);
    target.no1_xl = Utils.findRequiredViewAsType(source, R.id.no1_xl, "field 'no1_xl'", TextView.class);
    target.name_no1 = Utils.findRequiredViewAsType(source, R.id.name_no1, "field 'name_no1'", TextView.class);
    target.head_icon_no2 = Utils.findRequiredViewAsType(source, R.id.head_icon_no2, "field 'head_icon_no2'", CircleImageView.class);
    target.head_lv_no2 = Utils.findRequiredViewAsType(source, R.id.head_lv_no2, "field 'head_lv_no2'", TextView.class);
    target.no2_xl = Utils.findRequiredViewAsType(source, R.id.no2_xl, "field 'no2_xl'", TextView.class);
    target.name_no2 = Utils.findRequiredViewAsType(source, R.id.name_no2, "field 'name_no2'", TextView.class);
    target.head_icon_no3 = Utils.findRequiredViewAsType(source, R.id.head_icon_no3, "field 'head_icon_no3'", CircleImageView.class);
    target.head_lv_no3 = Utils.findRequiredViewAsType(source, R.id.head_lv_no3, "field 'head_lv_no3'", TextView.class);
    target.no3_xl = Utils.findRequiredViewAsType(source, R.id.no3_xl, "field 'no3_xl'", TextView.class);
    target.name_no3 = Utils.findRequiredViewAsType(source, R.id.name_no3, "field 'name_no3'", TextView.class);
    target.head_icon_no4 = Utils.findRequiredViewAsType(source, R.id.head_icon_no4, "field 'head_icon_no4'", CircleImageView.class);
    target.no4_xl = Utils.findRequiredViewAsType(source, R.id.no4_xl, "field 'no4_xl'", TextView.class);
    target.name_no4 = Utils.findRequiredViewAsType(source, R.id.name_no4, "field 'name_no4'", TextView.class);
    target.head_icon_no5 = Utils.findRequiredViewAsType(source, R.id.head_icon_no5, "field 'head_icon_no5'", CircleImageView.class);
    target.no5_xl = Utils.findRequiredViewAsType(source, R.id.no5_xl, "field 'no5_xl'", TextView.class);
    target.name_no5 = Utils.findRequiredViewAsType(source, R.id.name_no5, "field 'name_no5'", TextView.class);
    target.head_icon_no6 = Utils.findRequiredViewAsType(source, R.id.head_icon_no6, "field 'head_icon_no6'", CircleImageView.class);
    target.no6_xl = Utils.findRequiredViewAsType(source, R.id.no6_xl, "field 'no6_xl'", TextView.class);
    target.name_no6 = Utils.findRequiredViewAsType(source, R.id.name_no6, "field 'name_no6'", TextView.class);
    target.head_icon_no7 = Utils.findRequiredViewAsType(source, R.id.head_icon_no7, "field 'head_icon_no7'", CircleImageView.class);
    target.no7_xl = Utils.findRequiredViewAsType(source, R.id.no7_xl, "field 'no7_xl'", TextView.class);
    target.name_no7 = Utils.findRequiredViewAsType(source, R.id.name_no7, "field 'name_no7'", TextView.class);
    target.head_icon_no8 = Utils.findRequiredViewAsType(source, R.id.head_icon_no8, "field 'head_icon_no8'", CircleImageView.class);
    target.no8_xl = Utils.findRequiredViewAsType(source, R.id.no8_xl, "field 'no8_xl'", TextView.class);
    target.name_no8 = Utils.findRequiredViewAsType(source, R.id.name_no8, "field 'name_no8'", TextView.class);
    target.head_icon_no9 = Utils.findRequiredViewAsType(source, R.id.head_icon_no9, "field 'head_icon_no9'", CircleImageView.class);
    target.no9_xl = Utils.findRequiredViewAsType(source, R.id.no9_xl, "field 'no9_xl'", TextView.class);
    target.name_no9 = Utils.findRequiredViewAsType(source, R.id.name_no9, "field 'name_no9'", TextView.class);
    target.rank_tab = Utils.findRequiredViewAsType(source, R.id.rank_tab, "field 'rank_tab'", RelativeLayout.class);
    // One ImageView per slot, for all nine slots.
    target.no1_bz = Utils.findRequiredViewAsType(source, R.id.no1_bz, "field 'no1_bz'", ImageView.class);
    target.no2_bz = Utils.findRequiredViewAsType(source, R.id.no2_bz, "field 'no2_bz'", ImageView.class);
    target.no3_bz = Utils.findRequiredViewAsType(source, R.id.no3_bz, "field 'no3_bz'", ImageView.class);
    target.no4_bz = Utils.findRequiredViewAsType(source, R.id.no4_bz, "field 'no4_bz'", ImageView.class);
    target.no5_bz = Utils.findRequiredViewAsType(source, R.id.no5_bz, "field 'no5_bz'", ImageView.class);
    target.no6_bz = Utils.findRequiredViewAsType(source, R.id.no6_bz, "field 'no6_bz'", ImageView.class);
    target.no7_bz = Utils.findRequiredViewAsType(source, R.id.no7_bz, "field 'no7_bz'", ImageView.class);
    target.no8_bz = Utils.findRequiredViewAsType(source, R.id.no8_bz, "field 'no8_bz'", ImageView.class);
    target.no9_bz = Utils.findRequiredViewAsType(source, R.id.no9_bz, "field 'no9_bz'", ImageView.class);
    // Field names differ from ids here: tv_noN is bound to id noN_xl2, while noN_xl above holds id
    // noN_xl. Renaming an id in the layout must be matched against the right field.
    target.tv_no1 = Utils.findRequiredViewAsType(source, R.id.no1_xl2, "field 'tv_no1'", TextView.class);
    target.tv_no2 = Utils.findRequiredViewAsType(source, R.id.no2_xl2, "field 'tv_no2'", TextView.class);
    target.tv_no3 = Utils.findRequiredViewAsType(source, R.id.no3_xl2, "field 'tv_no3'", TextView.class);
    target.tv_no4 = Utils.findRequiredViewAsType(source, R.id.no4_xl2, "field 'tv_no4'", TextView.class);
    target.tv_no5 = Utils.findRequiredViewAsType(source, R.id.no5_xl2, "field 'tv_no5'", TextView.class);
    target.tv_no6 = Utils.findRequiredViewAsType(source, R.id.no6_xl2, "field 'tv_no6'", TextView.class);
    target.tv_no7 = Utils.findRequiredViewAsType(source, R.id.no7_xl2, "field 'tv_no7'", TextView.class);
    target.tv_no8 = Utils.findRequiredViewAsType(source, R.id.no8_xl2, "field 'tv_no8'", TextView.class);
    target.tv_no9 = Utils.findRequiredViewAsType(source, R.id.no9_xl2, "field 'tv_no9'", TextView.class);
    // The progress container is required like every other view, so removing it from the layout
    // makes binding throw.
    target.rl_progress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rl_progress'", RelativeLayout.class);
  }

  /**
   * Marked CallSuper so a subclass binding that overrides unbind must still call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these writes, any activity code that reads these view fields gets null.
    target.jifen_back = null;
    target.head_icon = null;
    target.head_lv = null;
    target.name = null;
    target.text_jd_2 = null;
    target.text_xl_2 = null;
    target.text_hy_2 = null;
    target.text_rank_cf = null;
    target.text_rank_ds = null;
    target.text_rank_isin = null;
    target.tab_xl = null;
    target.tab_ds = null;
    target.tab_cf = null;
    target.tab_xl_t = null;
    target.tab_ds_t = null;
    target.tab_cf_t = null;
    target.head_icon_no1 = null;
    target.head_lv_no1 = null;
    target.no1_xl = null;
    target.name_no1 = null;
    target.head_icon_no2 = null;
    target.head_lv_no2 = null;
    target.no2_xl = null;
    target.name_no2 = null;
    target.head_icon_no3 = null;
    target.head_lv_no3 = null;
    target.no3_xl = null;
    target.name_no3 = null;
    target.head_icon_no4 = null;
    target.no4_xl = null;
    target.name_no4 = null;
    target.head_icon_no5 = null;
    target.no5_xl = null;
    target.name_no5 = null;
    target.head_icon_no6 = null;
    target.no6_xl = null;
    target.name_no6 = null;
    target.head_icon_no7 = null;
    target.no7_xl = null;
    target.name_no7 = null;
    target.head_icon_no8 = null;
    target.no8_xl = null;
    target.name_no8 = null;
    target.head_icon_no9 = null;
    target.no9_xl = null;
    target.name_no9 = null;
    target.rank_tab = null;
    target.no1_bz = null;
    target.no2_bz = null;
    target.no3_bz = null;
    target.no4_bz = null;
    target.no5_bz = null;
    target.no6_bz = null;
    target.no7_bz = null;
    target.no8_bz = null;
    target.no9_bz = null;
    target.tv_no1 = null;
    target.tv_no2 = null;
    target.tv_no3 = null;
    target.tv_no4 = null;
    target.tv_no5 = null;
    target.tv_no6 = null;
    target.tv_no7 = null;
    target.tv_no8 = null;
    target.tv_no9 = null;
    target.rl_progress = null;

    // The anonymous listeners capture target. Removing them stops the views from calling into the
    // activity after unbind. Each listener is detached before its stored view reference is
    // dropped, since the field is needed to reach the view.
    jifenBackView.setOnClickListener(null);
    jifenBackView = null;
    tabXlView.setOnClickListener(null);
    tabXlView = null;
    tabDsView.setOnClickListener(null);
    tabDsView = null;
    tabCfView.setOnClickListener(null);
    tabCfView = null;

    // Cleared last; this null is what the guard at the start of unbind checks.
    this.target = null;
  }
}
