/*
 * Overriding onTouchEvent to return false means progress changes only when code sets it.
 */
package com.evmefen.esports.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A display-only SeekBar: touches do not move it.
 */
public class NoSlideSeekBar extends SeekBar {

	public NoSlideSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false also lets the touch go on to the parent view.
		return false;
	}
}
