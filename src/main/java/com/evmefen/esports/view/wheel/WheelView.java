/*
 * The wheel's state is currentItem plus a pixel offset inside one row. scrollBy is the only path
 * that changes them during scrolling: the GestureDetector feeds it drag distances, and
 * computeScroll feeds it fling steps from the Scroller. scrollBy keeps offset within about half a
 * row, stepping the item as rows are passed and stopping at the ends unless cyclic. settle zeroes
 * the offset when the finger lifts with no fling running, or when a fling ends.
 */
package com.evmefen.esports.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A vertical picker showing VISIBLE_ITEMS rows with the current item in the middle. Dragging or
 * flinging scrolls it; on release it settles on the nearest item.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter adapter;
	private boolean cyclic;
	private int currentItem;
	private float offset; // scroll in pixels beyond currentItem, positive = towards later items
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Scroller scroller;
	private int lastScrollerY;
	private GestureDetector gestureDetector;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		paint.setTextAlign(Paint.Align.CENTER);
		setTextSize(16);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling, so the finger takes over at once.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is old y minus new y, so dragging up gives a positive value and moves
				// towards later items.
				scrollBy(distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollerY = 0;
				// The fling starts at 0 with the velocity negated to match scrollBy's direction.
				// The ±100000 bounds leave it effectively unbounded.
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -100000, 100000);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Size in sp. */
	public void setTextSize(float size) {
		// The size is converted from sp to pixels with the display metrics; row height and
		// measured height both follow from it.
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		currentItem = index;
		offset = 0;
		invalidate();
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float getItemHeight() {
		// Example: if 16 sp is 32 px on a display, a row is 80 px and onMeasure asks for 400 px.
		return paint.getTextSize() * 2.5f;
	}

	// Moves by dy pixels, changing currentItem each time a full row is passed.
	private void scrollBy(float dy) {
		int count = getCount();
		if (count == 0) {
			return;
		}
		float itemHeight = getItemHeight();
		offset += dy;
		// Example with 80-px rows: an offset of 100 passes 40, so currentItem steps once and
		// offset becomes 20. The next step needs 40 more pixels.
		while (offset >= itemHeight / 2) {
			// At the last item of a non-cyclic wheel, offset is capped at half a row and any fling
			// is stopped.
			if (!cyclic && currentItem == count - 1) {
				offset = Math.min(offset, itemHeight / 2);
				scroller.forceFinished(true);
				break;
			}
			currentItem = (currentItem + 1) % count;
			offset -= itemHeight;
		}
		while (offset < -itemHeight / 2) {
			if (!cyclic && currentItem == 0) {
				offset = -itemHeight / 2;
				scroller.forceFinished(true);
				break;
			}
			// Adding count before the modulo keeps the index non-negative when stepping back from
			// 0.
			currentItem = (currentItem - 1 + count) % count;
			offset += itemHeight;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// Only a finished scroller settles here; a fling started by this gesture settles in
		// computeScroll instead.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			settle();
		}
		// While the finger is down the parent may not intercept, so a scrolling parent cannot take
		// the drag. Lifting the finger releases it.
		getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		return true;
	}

	private void settle() {
		offset = 0;
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// The Scroller reports an absolute position, so only the change since the last frame
			// goes to scrollBy.
			scrollBy(y - lastScrollerY);
			lastScrollerY = y;
			if (scroller.isFinished()) {
				settle();
			} else {
				invalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (getItemHeight() * VISIBLE_ITEMS);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		float itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float textOffset = -(paint.descent() + paint.ascent()) / 2;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
		// One extra row on each side is drawn, so rows sliding in with the offset are not blank.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				// The double modulo maps a negative index into 0..count-1 on a cyclic wheel.
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			// Example: with offset 20 and 80-px rows, the centre row draws 20 px above the middle,
			// shifted towards later items.
			float y = centerY + i * itemHeight - offset;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y + textOffset, paint);
		}
	}
}
