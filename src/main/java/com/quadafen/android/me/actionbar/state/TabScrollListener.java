/*
 * Keeps the header in step with several RecyclerView pages, one per tab, which all share this
 * single scroll listener. Vertical scrolling on the active page drives HeaderScroller, and swiping
 * between pages reveals the toolbar through the page listener. When a page comes to rest, its
 * neighbours are scrolled to match so the header does not jump on the next swipe. The listener is
 * removed from the other pages while one page scrolls, and alignment scrolls run with it removed,
 * so programmatic scrolls do not move the header. pendingSync marks that the active page has moved
 * since the last alignment.
 */
package com.quadafen.android.me.actionbar.state;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.common.collect.BiMap;
import com.quadafen.android.me.ui.ViewObservables;
import com.quadafen.android.me.ui.c.PageOffsetListener;

import rx.functions.Action1;

public class TabScrollListener extends RecyclerView.OnScrollListener {

    private final BiMap<Integer, RecyclerView> pagesByIndex;
    private final HeaderScroller headerScroller;

    private boolean pendingSync;

    public TabScrollListener(@Nullable BiMap<Integer, RecyclerView> pagesByIndex, @NonNull HeaderScroller headerScroller) {
        this.pagesByIndex = pagesByIndex;
        this.headerScroller = headerScroller;

        // Each toolbar layout triggers a zero-distance scroll, which reapplies the clamps and
        // repositions the tab strip and footer for the new sizes.
        ViewObservables.observeLayout(headerScroller.getActionBar().getHelper().getToolbar())
                .subscribe(new Action1<View>() {
                    @Override
                    public void call(View view) {
                        onLayout(view);
                    }

                    public void onLayout(View view) {
                        TabScrollListener.this.headerScroller.scrollHeaderBy(0);
                    }
                });
    }

    private final PageOffsetListener pageListener = new PageOffsetListener() {

        @Override
        public void onPageOffset(float positionOffset, int positionOffsetPixels) {
            // Swipe progress goes to onScrollFraction, which can only bring the toolbar further
            // into view.
            headerScroller.onScrollFraction(positionOffset);
        }

        @Override
        public void onPageSelected(int index) {
            super.onPageSelected(index);
            if (pagesByIndex != null && pagesByIndex.containsKey(index)) {
                pendingSync = true;
                RecyclerView view = pagesByIndex.get(index);
                if (view != null) { // runs a cycle iteration manually
                    TabScrollListener.this.onScrollStateChanged(view, RecyclerView.SCROLL_STATE_IDLE);
                }
            }
        }
    };

    public PageOffsetListener getPageListener() {
        return pageListener;
    }

    /**
     * If the neighbour still shows item 0, scrolls it by the gap between the target offset and its
     * own; for example, a target of 150 with the item at y -40 scrolls 110. Otherwise it jumps to
     * the top and, after layout, scrolls by the target offset with the listener detached.
     */
    private void alignPage(@Nullable final RecyclerView view, int scrollOffset) {
        if (view != null) {
            final View firstChild = view.getChildAt(0);
            if (firstChild != null) {
                final int position = view.getChildAdapterPosition(firstChild);
                final float offset = firstChild.getY();
                if (position == 0) {
                    view.scrollBy(0, Math.round(Math.abs(scrollOffset) - Math.abs(offset)));
                } else {

                    final int scroll = Math.round(scrollOffset);
                    view.scrollToPosition(0);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view.isAttachedToWindow()) {
                                view.removeOnScrollListener(TabScrollListener.this);
                                view.scrollBy(0, scroll);
                                view.addOnScrollListener(TabScrollListener.this);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * When the neighbour is at its first item and has more than one item, jumps to item 1. After
     * layout it scrolls so that item's top meets the bottom of the toolbar and tabs; for example,
     * an item at y 300 with a total height of 104 scrolls 196.
     */
    private void alignFirstPage(@Nullable final RecyclerView view) {
        if (view != null) {
            final View firstChild = view.getChildAt(0);
            if (firstChild != null) {
                final int position = view.getChildAdapterPosition(firstChild);
                if (position < 1 && view.getAdapter().getItemCount() > 1) {
                    view.scrollToPosition(1);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (view.isAttachedToWindow()) {

                                final View itemView = view.findViewHolderForAdapterPosition(1).itemView;
                                final float hOffset = itemView.getY() - headerScroller.getTotalHeight();

                                view.removeOnScrollListener(TabScrollListener.this);
                                view.scrollBy(0, Math.round(hOffset));
                                view.addOnScrollListener(TabScrollListener.this);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy != 0) {
            super.onScrolled(recyclerView, dx, dy);
            pendingSync = true;
            View firstChild = recyclerView.getChildAt(0);

            if (firstChild != null) {
                final int position = recyclerView.getChildAdapterPosition(firstChild);
                final float offset = firstChild.getY();

                if (position == 0 && offset >= -firstChild.getHeight() + headerScroller.getTotalHeight()) {
                    final int total = -Math.round(offset);
                    headerScroller.settleHeader(total);
                } else {
                    headerScroller.scrollHeaderBy(dy);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Acts only on an attached page with a reachable helper. The page must be a value in the
        // map, because its index is unboxed.
        if (pagesByIndex != null && recyclerView.isAttachedToWindow()
                && headerScroller.getActionBar() != null && headerScroller.getActionBar().getHelper() != null) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                // Other pages stop reporting while this one moves.
                detachOthers(recyclerView);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (pendingSync) {
                    pendingSync = false;
                    final int current = pagesByIndex.inverse().get(recyclerView);
                    final View firstChild = recyclerView.getChildAt(0);
                    if (firstChild != null) {
                        final int position = recyclerView.getChildAdapterPosition(firstChild);
                        final float offset = firstChild.getY();
                        // An index with no page gives null, which the align methods skip.
                        final RecyclerView prevPage = pagesByIndex.get(current - 1);
                        final RecyclerView nextPage = pagesByIndex.get(current + 1);

                        boolean inHeader = offset >= -firstChild.getHeight() + headerScroller.getTotalHeight();
                        if (position == 0 && inHeader) {
                            final int total = -Math.round(offset);
                            alignPage(prevPage, total);
                            alignPage(nextPage, total);
                        } else {
                            alignFirstPage(prevPage);
                            alignFirstPage(nextPage);
                        }
                    }
                }
                // Listeners are restored on every idle, even when there was nothing to align.
                attachOthers(recyclerView);
            }
        }
    }

    private void detachOthers(RecyclerView exception) {
        if (pagesByIndex != null) {
            for (RecyclerView view : pagesByIndex.values()) {
                if (!view.equals(exception)) {
                    view.removeOnScrollListener(this);
                }
            }
        }
    }

    private void attachOthers(RecyclerView exception) {
        if (pagesByIndex != null) {
            for (final RecyclerView view : pagesByIndex.values()) {
                if (!view.equals(exception)) {
                    // Removing first prevents the listener from being registered twice.
                    view.removeOnScrollListener(TabScrollListener.this);
                    view.addOnScrollListener(TabScrollListener.this);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.invalidateItemDecorations();
                        }
                    });
                }
            }
        }
    }
}
