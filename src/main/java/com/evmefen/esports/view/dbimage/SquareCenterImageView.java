package com.evmefen.esports.view.dbimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A plain ImageView; its caller sets the size and the scale type.
 */
public class SquareCenterImageView extends ImageView {

	public SquareCenterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
