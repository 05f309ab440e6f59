/*
 * Activity base that lets the user swipe to close the screen from the side that getPosition
 * returns. onCreate builds the slider config first and then attaches the slider, and onDestroy
 * exits the slider.
 */
package com.evmefen.esports.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.komi.slider.ISlider;
import com.komi.slider.SliderConfig;
import com.komi.slider.SliderUtils;
import com.komi.slider.position.SliderPosition;
import com.evmefen.esports.manager.PositionController;

/**
 * In the case we need a slide layout, this activity get implemented.
 */
public abstract class SlideActivity extends BaseActivity implements PositionController {

  protected ISlider mSlider;
  protected SliderConfig mConfig;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // mConfig must be built before attachActivity reads it, so subclasses overriding getPosition
    // affect the config.
    setSlidePosition();

    mSlider = SliderUtils.attachActivity(this, mConfig);
  }

  protected void setSlidePosition() {
    int primaryColor = 0x00fcb316;

    mConfig = new SliderConfig.Builder()
        .primaryColor(primaryColor)
        .secondaryColor(Color.TRANSPARENT)
        .position(getPosition())
        .edge(false)
        .build();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The null check covers the case where onCreate never attached a slider.
    if (mSlider != null) mSlider.slideExit();
  }

  @Override
  public SliderPosition getPosition() {
    return SliderPosition.LEFT;
  }
}
