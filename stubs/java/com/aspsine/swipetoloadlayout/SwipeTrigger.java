// Stand-in for SwipeToLoadLayout's SwipeTrigger: the header/footer view's view of a swipe.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
