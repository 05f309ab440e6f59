/*
 * Makes every scroll run for the single duration set through setTime, whatever duration the caller
 * asks for.
 */
package com.evmefen.esports.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose scrolls always take the time given by setTime.
 */
public class FixedSpeedScroller extends Scroller {

	/**
	 * Stays 0 until setTime is called; both startScroll overloads use it.
	 */
	private int mDuration;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setTime(int time) {
		mDuration = time;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is ignored, so callers that pass their own still get mDuration.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
