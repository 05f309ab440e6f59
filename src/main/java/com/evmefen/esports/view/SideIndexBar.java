/*
 * Each of the 27 letters gets an equal slice of the view's height. onDraw paints every letter
 * centred in its slice, and onTouchEvent maps the finger's y to a slice index. The field choose
 * holds the index shown in red, or -1 when none is chosen. Drawing and touch handling share it,
 * and the listener fires only when the slice under the finger differs from it.
 */
package com.evmefen.esports.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical bar of the letters A-Z and "#". Touching or dragging over it reports the letter
 * under the finger, once per change.
 */
public class SideIndexBar extends View {
	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int choose = -1;

	public SideIndexBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		float itemHeight = (float) getHeight() / LETTERS.length;
		// Text size is 80% of the smaller of slice height and bar width, so letters fit a tall or
		// a narrow bar.
		paint.setTextSize(Math.min(itemHeight * 0.8f, width * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#f34d4e") : Color.GRAY);
			// Subtracting half of descent plus ascent moves the baseline so the glyph is centred
			// on the slice's middle.
			float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], width / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: on a 540-pixel bar, y = 100 gives 100 / 540 * 27 = 5.0, so index 5 and letter
		// F. A y past the bottom gives 27 or more, which the range check below ignores.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				choose = -1;
				invalidate();
				break;
			default:
				if (index != choose && index >= 0 && index < LETTERS.length) {
					choose = index;
					if (onTouchingLetterChangedListener != null) {
						onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
					}
					invalidate();
				}
				break;
		}
		// Returning true keeps the rest of the gesture's events coming to this view.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
