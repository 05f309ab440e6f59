package com.evmefen.esports.view.caleandar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

/**
 * A one-month calendar: six rows of seven days, Sunday first. The month is 0-based (as
 * Calendar.MONTH) and counts on past 11 instead of changing the year (12 = January of the next
 * year), so TabContest's month arithmetic and its "year-(month + 1)-(day + 1)" date (parsed
 * leniently) hold across the year's end; the day is 1-based (as Calendar.DAY_OF_MONTH, 0 = none).
 * Days in the list given to setDaysHasThingList get a dot; tapping a day selects it and calls
 * DateClick.
 */
public class MonthDateView extends View {
	private static final int COLUMNS = 7;
	private static final int ROWS = 6;

	private int mSelYear, mSelMonth, mSelDay;
	private int mCurrYear, mCurrMonth, mCurrDay;
	private List<Integer> daysHasThingList;
	private TextView tvTitle;
	private DateClick dateClick;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTodayToView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : width * ROWS / COLUMNS;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellW = (float) getWidth() / COLUMNS;
		float cellH = (float) getHeight() / ROWS;
		paint.setTextSize(Math.min(cellW, cellH) * 0.4f);
		paint.setTextAlign(Paint.Align.CENTER);
		int offset = getFirstDayOffset();
		int days = getMonthDays(mSelYear, mSelMonth);
		for (int day = 1; day <= days; day++) {
			int cell = offset + day - 1;
			float cx = cellW * (cell % COLUMNS) + cellW / 2;
			float cy = cellH * (cell / COLUMNS) + cellH / 2;
			boolean isToday = mSelYear == mCurrYear && mSelMonth == mCurrMonth && day == mCurrDay;
			if (day == mSelDay) {
				paint.setColor(Color.parseColor("#f34d4e"));
				canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, paint);
				paint.setColor(Color.WHITE);
			} else {
				paint.setColor(isToday ? Color.parseColor("#f34d4e") : Color.DKGRAY);
			}
			canvas.drawText(String.valueOf(day), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
			if (daysHasThingList != null && daysHasThingList.contains(day)) {
				paint.setColor(day == mSelDay ? Color.WHITE : Color.parseColor("#f34d4e"));
				canvas.drawCircle(cx, cy + Math.min(cellW, cellH) * 0.28f, Math.min(cellW, cellH) * 0.05f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
					int column = (int) (event.getX() / getWidth() * COLUMNS);
					int row = (int) (event.getY() / getHeight() * ROWS);
					int day = row * COLUMNS + column - getFirstDayOffset() + 1;
					if (day >= 1 && day <= getMonthDays(mSelYear, mSelMonth)) {
						mSelDay = day;
						invalidate();
						if (dateClick != null) {
							dateClick.onClickOnDate();
						}
					}
				}
				break;
		}
		return true;
	}

	/** Number of empty cells before day 1 (Sunday first). */
	private int getFirstDayOffset() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(mSelYear, mSelMonth, 1);
		return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private int getMonthDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Shows the given month; a selected day stays, cut to the month's length. */
	private void setSelectYearMonth(int year, int month) {
		mSelYear = year;
		mSelMonth = month;
		mSelDay = Math.min(mSelDay, getMonthDays(year, month));
		setTitle();
		invalidate();
	}

	private void setTitle() {
		if (tvTitle != null) {
			tvTitle.setText(String.format("%d-%02d", mSelYear + mSelMonth / 12, mSelMonth % 12 + 1));
		}
	}

	public void onLeftClick() {
		setSelectYearMonth(mSelYear, mSelMonth - 1);
	}

	public void onRightClick() {
		setSelectYearMonth(mSelYear, mSelMonth + 1);
	}

	/** Shows the current month with today selected. */
	public void setTodayToView() {
		Calendar calendar = Calendar.getInstance();
		mCurrYear = calendar.get(Calendar.YEAR);
		mCurrMonth = calendar.get(Calendar.MONTH);
		mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
		mSelDay = mCurrDay;
		setSelectYearMonth(mCurrYear, mCurrMonth);
	}

	public void setTextView(TextView tv) {
		this.tvTitle = tv;
		setTitle();
	}

	public void setDaysHasThingList(List<Integer> days) {
		this.daysHasThingList = days;
		invalidate();
	}

	public void setDateClick(DateClick dateClick) {
		this.dateClick = dateClick;
	}

	public int getmSelYear() {
		return mSelYear;
	}

	public int getmSelMonth() {
		return mSelMonth;
	}

	public int getmSelDay() {
		return mSelDay;
	}

	public interface DateClick {
		void onClickOnDate();
	}
}
