package com.evmefen.esports.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the comment dialog; a plain RelativeLayout.
 */
public class CustomRelativeLayout extends RelativeLayout {

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
