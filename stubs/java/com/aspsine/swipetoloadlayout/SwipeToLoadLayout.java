// Stand-in for SwipeToLoadLayout: a ViewGroup holding a refresh header, the scrolling target and a
// load-more footer (the app's ids swipe_refresh_header, swipe_target, swipe_load_more_footer).
// Pulling down at the top of the target refreshes, pulling up at its end loads more; the header is
// shown above the target while refreshing and the footer below it while loading more.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING_MORE = 2;

    private View header;
    private View target;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int status = IDLE;
    private final int touchSlop;
    private float downY;
    // 1 while pulling down (refresh), -1 while pulling up (load more), 0 otherwise
    private int dragDirection;
    private int dragOffset;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findChild("swipe_refresh_header");
        target = findChild("swipe_target");
        footer = findChild("swipe_load_more_footer");
    }

    private View findChild(String name) {
        return findViewById(getResources().getIdentifier(name, "id", getContext().getPackageName()));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // The trigger gets the whole pull at once, with no scrolling, where the library
            // animates the header into place before the refresh starts.
            if (autoStart(header, 1)) {
                startRefresh();
            }
        } else if (status == REFRESHING) {
            stop(header);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (autoStart(footer, -1)) {
                startLoadMore();
            }
        } else if (status == LOADING_MORE) {
            stop(footer);
        }
    }

    /** From rest only: plays the view's trigger through a whole pull in the given direction. */
    private boolean autoStart(View view, int sign) {
        if (status != IDLE) {
            return false;
        }
        SwipeTrigger trigger = trigger(view);
        if (trigger != null) {
            trigger.onPrepare();
            trigger.onMove(sign * distance(view), true, true);
            trigger.onRelease();
        }
        return true;
    }

    private void startRefresh() {
        status = REFRESHING;
        requestLayout();
        if (header instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) header).onRefresh();
        }
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        status = LOADING_MORE;
        requestLayout();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void stop(View view) {
        status = IDLE;
        requestLayout();
        SwipeTrigger trigger = trigger(view);
        if (trigger != null) {
            trigger.onComplete();
            trigger.onReset();
        }
    }

    private static SwipeTrigger trigger(View view) {
        return view instanceof SwipeTrigger ? (SwipeTrigger) view : null;
    }

    // How far the header/footer must be pulled out to start it.
    private int distance(View view) {
        if (view != null && view.getMeasuredHeight() > 0) {
            return view.getMeasuredHeight();
        }
        return (int) (64 * getResources().getDisplayMetrics().density);
    }

    private boolean startDrag(float dy) {
        if (status != IDLE || target == null) {
            return false;
        }
        if (dy > touchSlop && !target.canScrollVertically(-1)) {
            dragDirection = 1;
        } else if (dy < -touchSlop && !target.canScrollVertically(1)) {
            dragDirection = -1;
        } else {
            return false;
        }
        SwipeTrigger trigger = trigger(dragDirection == 1 ? header : footer);
        if (trigger != null) {
            trigger.onPrepare();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return dragDirection != 0 || startDrag(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0 && !startDrag(dy)) {
                    return true;
                }
                View view = dragDirection == 1 ? header : footer;
                dragOffset = dragDirection * Math.max(0, (int) (dragDirection * dy / 2));
                SwipeTrigger trigger = trigger(view);
                if (trigger != null) {
                    trigger.onMove(dragOffset, Math.abs(dragOffset) >= distance(view), false);
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragDirection != 0) {
                    View pulled = dragDirection == 1 ? header : footer;
                    boolean reached = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(dragOffset) >= distance(pulled);
                    int direction = dragDirection;
                    dragDirection = 0;
                    dragOffset = 0;
                    // The target jumps straight back on release here, where the library scrolls it
                    // back with an animation.
                    requestLayout();
                    SwipeTrigger released = trigger(pulled);
                    if (released != null) {
                        released.onRelease();
                    }
                    if (!reached) {
                        if (released != null) {
                            released.onReset();
                        }
                    } else if (direction == 1) {
                        startRefresh();
                    } else {
                        startLoadMore();
                    }
                }
                return true;
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (header != null) {
            measureChild(header, widthMeasureSpec, heightMeasureSpec);
        }
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (footer != null) {
            measureChild(footer, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + dragOffset;
        if (status == REFRESHING) {
            top += header != null ? header.getMeasuredHeight() : 0;
        } else if (status == LOADING_MORE) {
            top -= footer != null ? footer.getMeasuredHeight() : 0;
        }
        int bottom = top + (target != null ? target.getMeasuredHeight() : 0);
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), bottom);
        }
        if (footer != null) {
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
    }
}
