/*
 * Scrolls a RecyclerView to a requested item position, loading further pages first when the list
 * is still too short. It also colours and positions a toolbar header and tab strip. Callers set
 * the pending or target position and the active flag, then call update. update either requests the
 * next page and remembers the target for the following update, or scrolls and then posts the
 * position on the bus or resets the header. updateSpanCount should run first so the first-row
 * check uses the grid's column count.
 */
package com.quadafen.android.me.ui.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarHelper;
import com.quadafen.android.me.adapters.lists.ItemListAdapter;
import com.quadafen.android.me.bus.RotationBus;
import com.quadafen.android.me.models.common.Colors;
import com.quadafen.android.me.models.common.Theme;
import com.quadafen.android.me.repositories.PaginableBucketRepo;
import com.quadafen.android.me.actionbar.state.HeaderScroller;
import com.quadafen.android.me.state.Offsets;
import com.quadafen.android.me.ui.ViewObservables;
import com.quadafen.android.me.ui.views.RiverView;
import com.quadafen.android.me.ui.widgets.tabs.SlidingTabStrip;

import timber.log.Timber;
import rx.functions.Action1;

public class HeaderScrollHelper {
    /**
     * Cleared only by update, once enough items are loaded; callers set and read it.
     */
    private boolean needsUpdate;
    private boolean active;
    private int targetPosition;
    /**
     * Zero means no pending position.
     */
    private int pendingPosition;
    /**
     * True from a page-load request until the next update call, which restores the saved target.
     */
    private boolean waitingForScroll;
    /**
     * Items per row: the grid's span count, or 1 for any other layout manager.
     */
    private int spanCount;

    public boolean getNeedsUpdate() {
        return needsUpdate;
    }

    public void setNeedsUpdate(boolean needsUpdate) {
        this.needsUpdate = needsUpdate;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getTargetPosition() {
        return targetPosition;
    }

    public void setTargetPosition(int targetPosition) {
        this.targetPosition = targetPosition;
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    public boolean isWaitingForScroll() {
        return waitingForScroll;
    }

    public void updateSpanCount(RecyclerView.LayoutManager layoutManager) {
        spanCount = 1;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            spanCount = gridLayoutManager.getSpanCount();
        }
    }

    public void update(ItemListAdapter itemListAdapter, PaginableBucketRepo repo, RecyclerView recyclerView, boolean hasConfigForLayout, Offsets offsets, RotationBus stateBus, ActionBarHelper actionBarHelper, RiverView river, float headerOrigY) {
        if (active) {
            // If the user has entered a new scroll position, use that instead of the previou pending one
            if (pendingPosition != 0) {
                targetPosition = pendingPosition;
            }

            // Used for situations where a new scroll position did not come in and we needed to load
            // more items for the previous.
            if (waitingForScroll) {
                // pendingPosition was set to the target when the page load was requested, so this
                // restores that target.
                targetPosition = pendingPosition;
                waitingForScroll = false;
            }

            // If the target position is greater than the item count, that means that the
            // list hasn't loaded yet
            int itemCount = itemListAdapter.getItemCount();
            // For example, with a target of 45 and 20 loaded items, when a next page exists and
            // none is loading, 45 is saved and the next page is requested. If the repo is busy or
            // has no more pages, nothing changes and the helper stays active.
            if (itemCount < targetPosition) {
                if (repo.hasNextPage() && !repo.isLoading()) {
                    pendingPosition = targetPosition;
                    waitingForScroll = true;
                    itemListAdapter.startLoading();
                    repo.loadNextPage();
                }
            } else {
                // Scroll only when the target is past the first row
                if (targetPosition > spanCount) {
                    boolean fullyVisible = scrollAndCheckVisible(recyclerView, targetPosition);
                    // The helper stays active with its pending position kept until the scroll
                    // reports the target visible, so a later update retries.
                    if (fullyVisible) {
                        active = false;
                        pendingPosition = 0;
                    }
                    // Without a layout config, the position is posted on the bus; otherwise the
                    // header is reset to its default colour and original Y.
                    if (!hasConfigForLayout) {
                        publishState(offsets, stateBus);
                    } else {
                        applyHeaderOffset(actionBarHelper, river, headerOrigY);
                    }
                } else {
                    active = false;
                    pendingPosition = 0;
                }
                // Cleared whenever enough items are loaded, whether or not the scroll finished.
                needsUpdate = false;
            }
        }
    }

    private boolean scrollAndCheckVisible(RecyclerView recyclerView, int targetPosition) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean fullyVisible = true;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            linearLayoutManager.scrollToPositionWithOffset(targetPosition, 0);
            // For linear layouts, the target is scrolled to the top edge. The result is true
            // unless the target is 0 or item 0 is still the first fully visible item. Other
            // layouts always report true.
            fullyVisible = targetPosition != 0 && linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0;
        } else {
            recyclerView.scrollToPosition(targetPosition);
        }
        return fullyVisible;
    }

    private void publishState(Offsets offsets, RotationBus stateBus) {
        // Offsets carries the target position in X and the span count in Y.
        offsets.setOffsetX(targetPosition);
        offsets.setOffsetY(spanCount);
        stateBus.post(offsets);
    }

    private void applyHeaderOffset(ActionBarHelper actionBarHelper, RiverView river, float headerOrigY) {
        final int color = ContextCompat.getColor(river.getContext(), R.color.actionbar_default_background);
        actionBarHelper.applyConfig(actionBarHelper.getConfig().setBackgroundColor(color));
        river.getHeader().setY(headerOrigY); // go back to origY
    }

    public int findFirstVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        // The cast throws ClassCastException for a layout manager that is not linear.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        return linearLayoutManager.findFirstCompletelyVisibleItemPosition();
    }

    public void applyThemeColors(ActionBarHelper actionBarHelper, Theme theme, View view) {
        // The default action bar colour is used unless the theme has a primary colour that parses.
        // Color.parseColor throws on a malformed string; that is caught and logged, and the
        // default is used.
        int pickedPrimaryInt = -1;
        boolean hasPickedPrimary = false;
        try {
            final Colors colors = theme != null ? theme.getColors() : null;
            if (colors != null && colors.getPrimaryColor1() != null) {
                final String pickedPrimaryColor = colors.getPrimaryColor1();
                pickedPrimaryInt = Color.parseColor(pickedPrimaryColor);
                hasPickedPrimary = true;
            }
        } catch (Exception e) {
            Timber.e(e, "Exception while applying theme colors");
        }

        final int defaultColor = ContextCompat.getColor(view.getContext(), R.color.actionbar_default_background);
        actionBarHelper.applyConfig(actionBarHelper.getConfig().setBackgroundColor(hasPickedPrimary ? pickedPrimaryInt : defaultColor));
    }

    public void moveHeader(Toolbar mToolbar, SlidingTabStrip mStrip, float yToolbarPos, float yStripPos) {
        mToolbar.setY(yToolbarPos);
        mStrip.setY(yStripPos);
    }

    public void bindScrollListener(final Resources resources, final HeaderScroller headerScroller, final Toolbar toolbar, final SlidingTabStrip strip, final float origY) {
        ViewObservables.heightOf(strip).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // For example, with a 56 px toolbar and a 48 px strip, the minimum is -112 and the
                // maximum is 104. An origY at or below -104 only runs the scroll pass. Otherwise
                // the header then returns to origY, with the strip directly below the toolbar.
                final float mininumHeaderY = -(toolbar.getHeight() * 2);
                final float maximumHeaderY = integer + toolbar.getHeight();
                if (origY <= -maximumHeaderY) {
                    scrollHeaderAndTabs(toolbar, strip, headerScroller, integer, mininumHeaderY);
                } else {
                    scrollHeaderAndTabs(toolbar, strip, headerScroller, integer, mininumHeaderY);
                    moveHeader(toolbar, strip, origY, origY + toolbar.getHeight());
                }
            }
        });
    }

    private void scrollHeaderAndTabs(Toolbar toolbar, SlidingTabStrip strip, HeaderScroller headerScroller, float y, float x) {
        // First moves to the fully shown layout (toolbar at 0, strip below it), then to the
        // minimum, refreshing the coordinator after each move.
        moveHeader(toolbar, strip, 0, toolbar.getHeight() + y);
        headerScroller.getCoordinator().refresh();
        moveHeader(toolbar, strip, x, x + y);
        headerScroller.getCoordinator().refresh();
    }
}
