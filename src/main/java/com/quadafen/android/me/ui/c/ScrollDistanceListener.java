/*
 * Fires onScrolledUp or onScrolledDown each time the list has moved more than a threshold distance
 * in one direction. The distance is counted in pixels of dy, and the count restarts whenever the
 * direction reverses or a callback fires.
 */
package com.quadafen.android.me.ui.c;

import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener for lists. Use to monitor the scroll position of the list
 *
 */
public abstract class ScrollDistanceListener extends RecyclerView.OnScrollListener {
    private static final int DEFAULT_THRESHOLD = 100;

    private static final boolean SCROLL_UP_DEFAULT = true;
    private static final boolean SCROLL_DOWN_DEFAULT = false;

    private int accumulatedDistance;
    private int threshold = DEFAULT_THRESHOLD;
    /**
     * Starts as false, so the first downward scroll accumulates without a reset while the first
     * upward one resets.
     */
    private boolean scrollingUp = false;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        accumulatedDistance += Math.abs(dy);
        // The reset comes after the addition, so the distance of the event that reverses direction
        // is discarded.
        if (dy > 0 && scrollingUp) {
            scrollingUp = SCROLL_DOWN_DEFAULT;
            accumulatedDistance = 0;
        } else if (dy < 0 && !scrollingUp) {
            scrollingUp = SCROLL_UP_DEFAULT;
            accumulatedDistance = 0;
        }
        // For example, with a threshold of 100, downward scrolls of 40, 40 and 40 accumulate to
        // 120 on the third event, which fires onScrolledDown and resets the count to 0.
        if (accumulatedDistance > threshold) {
            accumulatedDistance = 0;
            if (scrollingUp) {
                onScrolledUp();
            } else {
                onScrolledDown();
            }
        }
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public abstract void onScrolledUp();

    public abstract void onScrolledDown();

}
