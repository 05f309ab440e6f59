// Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical LinearLayout around a
// refreshable view; pulling down when that view is at its top (or setRefreshing) starts a refresh
// and calls the OnRefreshListener, onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private final T mRefreshableView;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPull();

    // Shows / hides the refreshing row.
    protected abstract void onRefreshing();

    protected abstract void onReset();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * doScroll is ignored here; in the library it decides whether the header scrolls into view as
     * the refresh starts.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!mRefreshing) {
            mRefreshing = true;
            onRefreshing();
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            }
        }
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            onReset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing && ev.getY() - mDownY > mTouchSlop && isReadyForPull()) {
                    mDragging = true;
                }
                return mDragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = Math.max(0, ev.getY() - mDownY);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !mRefreshing && dy > mTouchSlop && isReadyForPull()) {
                    mDragging = true;
                }
                if (mDragging) {
                    mRefreshableView.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mRefreshableView.setTranslationY(0);
                if (mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && dy / 2 > 64 * getResources().getDisplayMetrics().density) {
                    setRefreshing(true);
                }
                mDragging = false;
                return true;
        }
        return false;
    }

    public static interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public static interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }
}
