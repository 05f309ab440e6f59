// Stand-in for Komi slider's SliderPosition: the side the activity is dragged from.
package com.komi.slider.position;

public enum SliderPosition {
    LEFT
}
