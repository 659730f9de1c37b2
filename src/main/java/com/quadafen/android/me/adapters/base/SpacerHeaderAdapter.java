/*
 * Puts a spacer view at adapter position 0, ahead of the wrapped adapter's items, and lets callers
 * change its height and click listener. The header is either a plain view sized to the stored
 * height or a view inflated from the transparent_header layout. wrap() swaps itself into a
 * RecyclerView and, for a GridLayoutManager, installs a replacement whose span lookup gives the
 * header the full row. Height and listener live in fields and are applied again on each header
 * bind, so each change is followed by notifyItemChanged(0).
 */
package com.quadafen.android.me.adapters.base;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mtvn.logoandroid.R;

/**
 * Simply adds a fixed height or transparent view as the header of the RecyclerView.
 * The height can change, and the spacer header view can be inflated from a transparent header layout.
 * The adapter can optionally listen for click events on the header.
 */
public class SpacerHeaderAdapter extends HeaderAdapter {

    /**
     * Header height in pixels, starting at 0, so an unset header takes no space.
     */
    private int height;
    /**
     * Read only when a header holder is created, so changing it does not affect a header view that
     * already exists.
     */
    private boolean transparent;

    @Nullable
    private View.OnClickListener clickListener;

    public SpacerHeaderAdapter(RecyclerView.Adapter wrappedAdapter) {
        super(wrappedAdapter);
    }

    /**
     * The RecyclerView must already have an adapter, because the superclass constructor registers
     * an observer on it.
     */
    public static SpacerHeaderAdapter wrap(RecyclerView recyclerView) {
        SpacerHeaderAdapter newAdapter = new SpacerHeaderAdapter(recyclerView.getAdapter());
        recyclerView.setAdapter(newAdapter);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers are kept as they are; only a grid needs its span lookup shifted
        // past the header.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager adaptedLayoutManager = newAdapter.setupGridLayout(
                    gridLayoutManager, recyclerView.getContext());
            recyclerView.setLayoutManager(adaptedLayoutManager);
        }
        return newAdapter;
    }

    public void setHeight(int height) {
        // Skipping equal values avoids rebinding position 0 when nothing changed.
        if (height != this.height) {
            this.height = height;
            notifyItemChanged(0);
        }
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // A null listener, once the header is rebound, clears any listener set before.
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        View headerView;
        if (transparent) {
            headerView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.transparent_header, parent, false);
        } else {
            // plain spacer view with the configured height
            headerView = new View(parent.getContext());
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height));
        }
        return new HeaderViewHolder(headerView);    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // Setting the height again on each bind lets setHeight() resize a recycled header,
        // whichever branch created it.
        headerViewHolder.itemView.getLayoutParams().height = height;
        // Passing the same params object back to setLayoutParams makes the view request a new
        // layout with the changed height.
        headerViewHolder.itemView.setLayoutParams(headerViewHolder.itemView.getLayoutParams());
        headerViewHolder.itemView.setOnClickListener(clickListener);
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
