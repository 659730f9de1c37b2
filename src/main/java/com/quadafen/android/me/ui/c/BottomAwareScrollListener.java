/*
 * Switches a RecyclerView's scroll events between two listeners depending on whether the list is
 * at its bottom. On every scroll it registers only the bottom listener while at the bottom and
 * only the distance listener elsewhere, and then it forwards the event.
 */
package com.quadafen.android.me.ui.c;

import android.support.v7.widget.RecyclerView;

public class BottomAwareScrollListener extends ScrollListenerDispatcher {

    private final ScrollDistanceListener upListener;

    private final BottomScrollListener bottomListener;

    public BottomAwareScrollListener(ScrollDistanceListener scrollDistanceListener, BottomScrollListener bottomScrollListener) {
        super();
        upListener = scrollDistanceListener;
        bottomListener = bottomScrollListener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The swap must happen before super.onScrolled so that this same event reaches the
        // listener that matches the current position. Nothing is registered until the first scroll
        // event.
        if (bottomListener.isAtBottom(recyclerView)) {
            removeListener(upListener);
            addListener(bottomListener);
        } else {
            removeListener(bottomListener);
            addListener(upListener);
        }
        super.onScrolled(recyclerView, dx, dy);
    }
}
