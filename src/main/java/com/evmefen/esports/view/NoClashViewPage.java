/*
 * A ViewPager whose touch overrides pass straight to ViewPager's own handling, plus a hook:
 * onSingleTouch hands a view to the registered OnSingleTouchListener.
 */
package com.evmefen.esports.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NoClashViewPage extends ViewPager {
	PointF downPoint = new PointF();
	float downx = 0, downy = 0;

	public NoClashViewPage(Context context) {
		super(context);
	}

	public NoClashViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent evt) {
		return super.dispatchTouchEvent(evt);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent evt) {
		return super.onInterceptTouchEvent(evt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		return super.onTouchEvent(evt);
	}

	/**
	 * With no listener set, the call does nothing.
	 */
	public void onSingleTouch(View v) {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch(v);
		}
	}

	public interface OnSingleTouchListener {
		public void onSingleTouch(View v);
	}

	OnSingleTouchListener onSingleTouchListener;
	
	/**
	 * Replaces any earlier listener, and passing null stops the forwarding.
	 */
	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

}
