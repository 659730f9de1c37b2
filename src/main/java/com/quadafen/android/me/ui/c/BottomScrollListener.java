/*
 * Decides whether a RecyclerView driven by a LinearLayoutManager is scrolled to its end, and
 * reports the result through onReachedBottom or onLeftBottom on every scroll event. This happens
 * on every event, not only when the state changes, so implementations must tolerate repeated calls
 * with the same state.
 */
package com.quadafen.android.me.ui.c;

import timber.log.Timber;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Scroll listener that determines if a list is at the bottom
 *
 */
public abstract class BottomScrollListener extends RecyclerView.OnScrollListener {

    private static final int DEFAULT_BOTTOM_THRESHOLD = 200;

    private int bottomThreshold = DEFAULT_BOTTOM_THRESHOLD;

    /**
     * This must be the layout manager attached to the RecyclerView passed to isAtBottom, because
     * the visible positions come from this manager.
     */
    private final LinearLayoutManager layoutManager;

    public BottomScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setBottomThreshold(int bottomThreshold) {
        this.bottomThreshold = bottomThreshold;
    }

    public int getBottomThreshold() {
        return bottomThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        onBottomStateChanged(isAtBottom(recyclerView));
    }

    public boolean isAtBottom(RecyclerView recyclerView) {
        boolean result = false;
        int currentVisiblePos = layoutManager.findLastVisibleItemPosition();
        // The list counts as at the bottom only when the adapter's last item is the last visible
        // one. A list with no visible items reports NO_POSITION and is never at the bottom.
        if (currentVisiblePos != RecyclerView.NO_POSITION
                && currentVisiblePos == recyclerView.getAdapter().getItemCount() - 1) {
            int lastChildIdx = recyclerView.getChildCount() - 1;
            View lastChild = recyclerView.getChildAt(lastChildIdx);
            // The last attached child is taken to be that last item. Its bottom plus bottom margin
            // is compared against the RecyclerView's height.
            result = isWithinThreshold(lastChild.getBottom() +
                            ((RecyclerView.LayoutParams) lastChild.getLayoutParams()).bottomMargin,
                    recyclerView.getHeight());
        }
        return result;
    }

    protected boolean isWithinThreshold(int listBottom, int recyclerBottom) {
        // For example, with a threshold of 200, a last item ending at 1100 and a list height of
        // 1000, the check 1100 - 200 = 900 <= 1000 is true and the list counts as at the bottom.
        return listBottom - bottomThreshold <= recyclerBottom;
    }

    protected void onBottomStateChanged(boolean atBottom) {
        if (atBottom) {
            Timber.d("Scrolled TO the bottom of the list!");
            onReachedBottom();
        } else if (!atBottom) {
            Timber.d("Scrolled AWAY from the bottom of the list!");
            onLeftBottom();
        }
    }

    public abstract void onReachedBottom();

    public abstract void onLeftBottom();
}
