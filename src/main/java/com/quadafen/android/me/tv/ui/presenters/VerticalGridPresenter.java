/*
 * Lets subclasses supply their own grid. c(parent) inflates the layout from getGridLayoutId and
 * wraps the VerticalGridView returned by createGridView. It falls back to super.c(parent) when
 * either hook declines. The last holder is kept in viewHolder so getRootView and getGridView can
 * reach it.
 */
package com.quadafen.android.me.tv.ui.presenters;

import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v17.leanback.widget.bx;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class VerticalGridPresenter extends bx {
    bx.b_2 viewHolder;

    public VerticalGridPresenter() {
        super(2, false);
        c(false);
    }

    public VerticalGridPresenter(int focusZoomFactor) {
        super(focusZoomFactor, false);
    }

    public void inflateViewHolder(ViewGroup parentView) {
        a(parentView);
    }

    @Override
    protected bx.b_2 c(ViewGroup parent) {
        // Reset first, so a declined custom path cannot leave a stale holder from an earlier call.
        viewHolder = null;
        int gridId = getGridLayoutId();
        // Example: the default hooks return -1 and null, which skip straight to the super
        // fallback. A subclass must override both hooks to get its own grid.
        if (gridId != -1) {
            VerticalGridView gridView = createGridView(LayoutInflater.from(parent.getContext()).inflate(gridId, parent, false));
            if (gridView != null) {
                viewHolder = new bx.b_2(gridView);
            }
        }

        if (viewHolder == null) {
            viewHolder = super.c(parent);
        }
        return viewHolder;
    }

    public View getRootView() {
        // Returns the topmost view of the hierarchy that holds the grid, not the grid itself, and
        // null before any holder exists.
        return viewHolder != null ? viewHolder.x_2.getRootView() : null;
    }

    public VerticalGridView getGridView() {
        return viewHolder != null ? viewHolder.a() : null;
    }

    protected VerticalGridView createGridView(View view) {
        return null;
    }

    protected int getGridLayoutId() {
        return -1;
    }
}
