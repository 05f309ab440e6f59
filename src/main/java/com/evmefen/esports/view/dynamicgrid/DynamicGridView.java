package com.evmefen.esports.view.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView whose cells can be dragged to a new place while in edit mode. A long press that
 * turns edit mode on starts dragging the pressed cell at once; in edit mode any cell can be
 * dragged. Each step of a drag moves the item in the BaseDynamicGridAdapter, which notifies its
 * observers. Taps still reach the item click listener.
 */
public class DynamicGridView extends GridView {
	private boolean editMode;
	private int dragPosition = INVALID_POSITION;
	private boolean dragging;
	private float downX, downY;
	private int touchSlop;

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		setNumColumns(((BaseDynamicGridAdapter) adapter).getColumnCount());
	}

	public void startEditMode() {
		editMode = true;
	}

	public void stopEditMode() {
		editMode = false;
		dragPosition = INVALID_POSITION;
		dragging = false;
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * The caller's listener runs first; if it turned edit mode on, the pressed cell becomes the
	 * dragged one and the press is consumed, so lifting the finger does not also click it.
	 */
	@Override
	public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
		super.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				boolean handled = listener.onItemLongClick(parent, view, position, id);
				if (editMode) {
					dragPosition = position;
					return true;
				}
				return handled;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				dragPosition = editMode ? pointToPosition((int) downX, (int) downY) : INVALID_POSITION;
				if (editMode) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragPosition == INVALID_POSITION) {
					break;
				}
				if (!dragging && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
					dragging = true;
					getParent().requestDisallowInterceptTouchEvent(true);
					// The grid itself must forget the press (no click, no scroll).
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (dragging) {
					int to = pointToPosition((int) ev.getX(), (int) ev.getY());
					if (to != INVALID_POSITION && to != dragPosition) {
						((BaseDynamicGridAdapter) getAdapter()).reorderItems(dragPosition, to);
						dragPosition = to;
					}
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				boolean wasDragging = dragging;
				dragging = false;
				dragPosition = INVALID_POSITION;
				if (wasDragging) {
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
