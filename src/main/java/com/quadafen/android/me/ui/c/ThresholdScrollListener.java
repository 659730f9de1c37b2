/*
 * Triggers onLoadMore whenever the last visible item comes within a set number of positions of the
 * end of the list. The check runs on every scroll event, so onLoadMore can fire repeatedly while
 * the list stays in that range. The RecyclerView must use a LinearLayoutManager or the cast throws
 * a ClassCastException.
 */
package com.quadafen.android.me.ui.c;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener for infinite lazy loaded lists. Once a threshold is reached, this listener will notify clients to
 * load more data
 *
 */
public abstract class ThresholdScrollListener extends RecyclerView.OnScrollListener {

    public static final int DEFAULT_THRESHOLD = 5;

    /**
     * These two values are kept in fields rather than locals so that a deferred check posted to
     * the RecyclerView reads the latest values.
     */
    private int lastVisiblePosition;

    private int itemCount;

    private int threshold = DEFAULT_THRESHOLD;

    private boolean enabled = true;

    private boolean scrolling = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        itemCount = layoutManager.getItemCount();
        // If the RecyclerView is in the middle of a layout pass, the check is posted to run
        // afterwards, so that an onLoadMore that changes the adapter does not run during layout.
        if (!recyclerView.isComputingLayout()) {
            maybeLoadMore(lastVisiblePosition, itemCount);
        } else {
            recyclerView.post(checkRunnable);
        }
    }

    protected void maybeLoadMore(int lastVisiblePosition, int itemCount) {
        // For example, with the default threshold of 5, 40 items and the last visible position at
        // 35, 40 - 35 = 5 <= 5 means more content is needed. An empty list reports NO_POSITION
        // (-1), giving 0 - (-1) = 1, which also triggers a load.
        final boolean needsMoreContent = itemCount - lastVisiblePosition <= threshold;
        if (needsMoreContent && enabled) {
            onLoadMore();
        }
    }

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            maybeLoadMore(lastVisiblePosition, itemCount);
        }
    };

    public abstract void onLoadMore();

    /**
     * While disabled, scrolling still updates the cached positions, but onLoadMore is not called.
     */
    @Deprecated
    public void enable() {
        enabled = true;
    }

    @Deprecated
    public void disable() {
        enabled = false;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public boolean isScrolling() {
        return scrolling;
    }
}
