/*
 * Collapses ScrollDistanceListener's up and down callbacks into a single onThresholdCrossed
 * callback. It also records whether the RecyclerView is currently scrolling, based on the latest
 * scroll state.
 */
package com.quadafen.android.me.ui.c;

import android.support.v7.widget.RecyclerView;

public abstract class ScrollDistanceAdapter extends ScrollDistanceListener {

    private boolean scrolling;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Any state other than idle, whether dragging or settling, counts as scrolling.
        scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The super call is still needed, because it holds the distance accumulation that triggers
        // the callbacks below.
        super.onScrolled(recyclerView, dx, dy);

    }

    @Override
    public void onScrolledDown() {
        onThresholdCrossed();
    }

    @Override
    public void onScrolledUp() {
        onThresholdCrossed();
    }

    public abstract void onThresholdCrossed();

    public boolean isScrolling() {
        return scrolling;
    }
}
