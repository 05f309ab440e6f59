/*
 * Connects PostActivity's view fields to its layout: the constructor finds each of the eleven
 * views in source by id, casts it, and stores it in the matching field of target. unbind sets
 * every one of those fields back to null and drops target, so the views are no longer reachable
 * through this object.
 */
package com.evmefen.esports.activity.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmefen.esports.R;
import com.evmefen.esports.view.widget.NoEmojiEditext;

public class PostActivity_ViewBinding<T extends PostActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PostActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.btnPub = Utils.findRequiredViewAsType(source, R.id.btn_pub, "field 'btnPub'", Button.class);
    target.btnPubTo = Utils.findRequiredViewAsType(source, R.id.btn_pub_to, "field 'btnPubTo'", Button.class);
    target.ibtVideo = Utils.findRequiredViewAsType(source, R.id.ibt_video, "field 'ibtVideo'", ImageButton.class);
    target.ibtImg = Utils.findRequiredViewAsType(source, R.id.ibt_img, "field 'ibtImg'", ImageButton.class);
    target.llPostVideo = Utils.findRequiredViewAsType(source, R.id.ll_post_video, "field 'llPostVideo'", LinearLayout.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", NoEmojiEditext.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.etVideo = Utils.findRequiredViewAsType(source, R.id.et_video, "field 'etVideo'", EditText.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_post_img, "field 'mRecycleView'", RecyclerView.class);
    target.tvPostTitle = Utils.findRequiredViewAsType(source, R.id.tv_post_title, "field 'tvPostTitle'", TextView.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnPub = null;
    target.btnPubTo = null;
    target.ibtVideo = null;
    target.ibtImg = null;
    target.llPostVideo = null;
    target.etTitle = null;
    target.etContent = null;
    target.etVideo = null;
    target.mRecycleView = null;
    target.tvPostTitle = null;
    target.rlProgress = null;

    // Dropping target is what marks the bindings as cleared for the check above.
    this.target = null;
  }
}
