/*
 * Meant to be added as the scroll listener of every page's RecyclerView. onScrolled forwards only
 * the selected page's vertical scroll, negated, to the ViewPairScroller; the page listener, given
 * to whatever reports page syncs, changes the selected page, scrolls that page's list to its first
 * item and resets the scroller.
 */
package com.quadafen.android.me.scrollsync;

import android.support.v7.widget.RecyclerView;

import com.quadafen.android.me.motion.ViewPairScroller;
import com.quadafen.android.me.motion.scrollsync.PageSyncListener;

import java.util.Map;

/**
 * Moves the header views with the scroll of the selected page's list; on a page change the header
 * returns to the new page's top.
 */
public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    private final Map<Integer, RecyclerView> recyclersByPosition;
    private final ViewPairScroller scroller;
    /**
     * Page 0 until the first page sync.
     */
    private int selectedPage;

    private final PageSyncListener pageListener = new PageSyncListener() {
        @Override
        public void onPageSynced(int position) {
            selectedPage = position;
            RecyclerView recycler = recyclersByPosition.get(position);
            if (recycler != null) {
                // The list goes back to its top to match the scroller's reset.
                recycler.scrollToPosition(0);
            }
            scroller.reset();
        }
    };

    public RecyclerScrollListener(Map<Integer, RecyclerView> recyclersByPosition, ViewPairScroller scroller) {
        this.recyclersByPosition = recyclersByPosition;
        this.scroller = scroller;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Scrolls of other pages' lists, such as one moving off screen, are ignored.
        if (recyclerView == recyclersByPosition.get(selectedPage)) {
            // Negated: content scrolling up by 10 px (dy = 10) moves the header by -10.
            scroller.scrollBy(-dy);
        }
    }

    public PageSyncListener getPageListener() {
        return pageListener;
    }
}
