// Stand-in for Komi slider's ISlider: handle on an activity made swipe-to-close by SliderUtils.
package com.komi.slider;

public interface ISlider {
    void slideExit();
}
