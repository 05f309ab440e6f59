// Stand-in for Komi slider's SliderUtils: puts the activity's content in a panel that follows a
// rightward drag (from the left edge, or from anywhere when edge is false) and finishes the activity
// when let go past a third of its width.
package com.komi.slider;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SliderUtils {

    public static ISlider attachActivity(Activity activity, SliderConfig config) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        SliderPanel panel = new SliderPanel(activity, config, content);
        decor.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return panel;
    }

    static class SliderPanel extends FrameLayout implements ISlider {
        private Activity activity;
        private final SliderConfig config;
        private final View content;
        private final int touchSlop;
        private float downX;
        private float downY;

        SliderPanel(Activity activity, SliderConfig config, View content) {
            super(activity);
            this.activity = activity;
            this.config = config;
            this.content = content;
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            setBackgroundColor(config.primaryColor);
            addView(content);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    boolean fromEdge = !config.edge || downX < 24 * getResources().getDisplayMetrics().density;
                    return activity != null && fromEdge && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(dx);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (activity != null && dx > getWidth() / 3f) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                        return true;
                    }
                    content.setTranslationX(0);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    content.setTranslationX(0);
                    return true;
            }
            return false;
        }

        /** Lets go of the activity: the drag no longer closes it. */
        @Override
        public void slideExit() {
            activity = null;
        }
    }
}
