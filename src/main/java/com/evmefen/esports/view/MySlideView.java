/*
 * Slides a menu in from the left using two children: child 0 is the menu, laid out just left of
 * the visible area, and child 1 is the main content. Scrolling this group between -menuWidth and 0
 * reveals the menu. Drags move it, release snaps it through switchScreen, and a Scroller animates
 * the snap through computeScroll. state is static, so every instance shares it and isShowMenu
 * reads it. switchScreen also updates ESportApp.isMenuShow and needs setMainActivity to have been
 * called before the menu opens with isShow false.
 */
package com.evmefen.esports.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.evmefen.esports.ESportApp;
import com.evmefen.esports.activity.MainActivity;

public class MySlideView extends ViewGroup
{
	private int downx, downy, menuWidth;
	private static final int MAIN_SCREEN = 1;
	private static final int MENU_SCREEN = 2;
	private static int state = MAIN_SCREEN;// 1为主界面 2菜单界面
	private Scroller scroller;
	private View menuView, mainView;
	private MainActivity mainActivity;
	boolean isShow = false;

	public MySlideView(Context context)
	{
		super(context);
		initScroller();
	}

	public MySlideView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initScroller();
	}

	public MySlideView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initScroller();
	}

	public void setMainActivity(MainActivity mainActivity)
	{
		this.mainActivity = mainActivity;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		menuView = getChildAt(0);
		// The menu is measured by its own layout params first, so its width is known before the
		// first layout.
		measureChild(menuView, widthMeasureSpec, heightMeasureSpec);
		menuWidth = menuView.getMeasuredWidth();
		mainView = getChildAt(1);
		mainView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	private void initScroller()
	{
		scroller = new Scroller(getContext());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// The menu spans x from -menuWidth to 0, so it shows only at negative scrollX.
		menuView.layout(-menuWidth, 0, 0, b);
		mainView.layout(l, t, r, b);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downx = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (ESportApp.canSwipeMenu)
			{
				int movex = (int) event.getX();
				// Keeps the scroll within -menuWidth..0. For example, with menuWidth 300 and
				// scrollX -250, a finger moving 80 px right gives currentx -330, so the scroll
				// stops at -300.
				int changex = downx - movex;
				int currentx = this.getScrollX() + changex;
				if (currentx < -menuWidth)
				{
					this.scrollTo(-menuWidth, 0);
				} else if (currentx > 0)
				{
					this.scrollTo(0, 0);
				} else
				{
					this.scrollBy(changex, 0);
				}
				// Each move is measured from the previous event, not from the down point.
				downx = movex;
			}
			break;
		case MotionEvent.ACTION_UP:
			int upx = this.getScrollX();
			// For example, with menuWidth 300 the limit is -150: a release at -100 closes the menu
			// and one at -200 opens it.
			int limit = -menuWidth / 2;
			if (upx > limit)
			{
				state = MAIN_SCREEN;
			} else
			{
				// isShow records whether the menu was already open, so initMine runs only on a
				// fresh open.
				if (state == MENU_SCREEN)
				{
					isShow = true;
				} else
				{
					isShow = false;
				}
				state = MENU_SCREEN;
			}
			switchScreen();
			break;
		}
		return true;
	}

	private void switchScreen()
	{
		int dx = 0;
		if (state == MAIN_SCREEN)
		{
			dx = -this.getScrollX();
			ESportApp.isMenuShow = false;
		} else if (state == MENU_SCREEN)
		{
			dx = -menuWidth - this.getScrollX();
			ESportApp.isMenuShow = true;
			if (!isShow)
			{
				mainActivity.initMine();
			}
		}
		// Animates from the current scroll to 0 or -menuWidth, and invalidate starts the
		// computeScroll frames.
		scroller.startScroll(this.getScrollX(), 0, dx, 0);
		invalidate();
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
		super.computeScroll();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		boolean intercept = false;
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// This is also the point where onTouchEvent's drag starts when a move is intercepted
			// partway through a gesture.
			downx = (int) ev.getX();
			downy = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int movex = (int) ev.getX();
			int movey = (int) ev.getY();
			int dx = Math.abs(movex - downx);
			int dy = Math.abs(movey - downy);
			if (isShowMenu())
			{
				// With the menu open, any mostly horizontal move over 10 px is taken; with it
				// closed, only one that starts within 200 px of the left edge, for example a down
				// at x 150.
				if (dx > dy && dx > 10)
				{
					intercept = true;
				}
			} else
			{
				if (dx > dy && dx > 10 && downx < 200)
				{
					intercept = true;
				}
			}
			break;
		}
		return intercept || super.onInterceptTouchEvent(ev);
	}

	public static boolean isShowMenu()
	{
		return (state == MENU_SCREEN);
	}

	public void changeState()
	{
		if (state == MAIN_SCREEN)
		{
			state = MENU_SCREEN;
		} else
		{
			state = MAIN_SCREEN;
		}
		switchScreen();
	}

	public void HideMenu()
	{
		state = MAIN_SCREEN;
		switchScreen();
	}

	public void showMenu()
	{
		state = MENU_SCREEN;
		switchScreen();
	}

}
