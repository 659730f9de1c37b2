/*
 * Computes per-item RecyclerView offsets. Each view holder's spacing, in dp, comes from the holder
 * itself when it implements SpacingProvider, or from an all-zero SpacingPair otherwise. It is
 * converted to whole pixels and split into left, right, top and bottom insets according to where
 * the item sits in its grid row. getItemOffsets gathers the inputs: the spacing, the half-spacing
 * flag, span data from getSpanInfo, and the adapter position shifted past a HeaderAdapter's
 * header. It then hands them to setOffsets, which subclasses can override. The spacing and
 * includeEdge fields affect only the top inset of first-row items.
 */
package com.quadafen.android.me.ui.style;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.annotation.BoolRes;
import android.support.annotation.DimenRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.quadafen.android.me.adapters.base.HeaderAdapter;

/**
 * Adds per-item offsets to {@link RecyclerView} items, using the spacing reported by
 * view holders that implement {@link SpacingProvider} and the item's position in the grid.
 * Other view holders get zero spacing values.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Fallback for holders that have no spacing of their own. This SpacingPair of zeros reports no
     * half-spacing and zero for every side, although first-row items can still get the spacing
     * field as their top inset.
     */
    private static final SpacingPair DEFAULT_SPACING = new SpacingPair(0, 0);
    /**
     * When true, first-row items take the spacing field as their top inset instead of their own
     * top spacing.
     */
    private final boolean includeEdge;
    /**
     * A pixel value, not dp, used only as the top inset of first-row items when includeEdge is
     * set.
     */
    private final int spacing;

    private static class SpanInfo {

        final int spanCount;
        final int spanIndex;
        final int spanSize;

        private SpanInfo(final int spanCount, final int spanIndex, final int spanSize) {
            this.spanCount = spanCount;
            this.spanIndex = spanIndex;
            this.spanSize = spanSize;
        }
    }

    /**
     * Reads spacing as a pixel size from the dimension spanRes, and includeEdge from the boolean
     * resource.
     */
    public GridSpacingItemDecoration(@DimenRes final int spanRes, @BoolRes final int includeEdgeRes,
                                     final Resources resources) {
        this(resources.getDimensionPixelSize(spanRes), resources.getBoolean(includeEdgeRes));
    }

    /**
     * Zero edge spacing with includeEdge on, so first-row items get no top inset.
     */
    public GridSpacingItemDecoration() {
        this(0, true);
    }

    protected GridSpacingItemDecoration(final int spacing, final boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        final RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        final Resources resources = view.getResources();
        final SpacingProvider spacingProvider = holder instanceof SpacingProvider
                ? (SpacingProvider) holder : DEFAULT_SPACING;

        // Provider values are dp. Each is converted here and rounded to whole pixels, so the later
        // halving works on pixels: 8dp at density 2 becomes 16 px, which halves to 8.
        final float topSpacing = dpToPx(spacingProvider.getTopSpacing(), resources);
        final float bottomSpacing = dpToPx(spacingProvider.getBottomSpacing(), resources);
        final float leftSpacing = dpToPx(spacingProvider.getLeftSpacing(), resources);
        final float rightSpacing = dpToPx(spacingProvider.getRightSpacing(), resources);

        final boolean usePremulSpacing = spacingProvider.usesHalfSpacing();

        final SpanInfo spanInfo = getSpanInfo(view, parent);

        // With a HeaderAdapter the header takes adapter position 0. Shifting by one makes the
        // first content item position 0 and the header -1, which setOffsets never treats as first
        // row. A pending NO_POSITION (-1) likewise ends up negative.
        int position = parent.getAdapter() instanceof HeaderAdapter ?
                holder.getAdapterPosition() - 1 : holder.getAdapterPosition();

        setOffsets(outRect, Math.round(topSpacing), Math.round(bottomSpacing),
                Math.round(leftSpacing), Math.round(rightSpacing), spanInfo.spanIndex,
                spanInfo.spanSize, spanInfo.spanCount, position,
                usePremulSpacing);
    }

    /**
     * A view whose layout params are not GridLayoutManager params is treated as one column with
     * index 0 and size 1, so it counts as both the left and the right edge. When the params are
     * grid params, the cast relies on the layout manager being a GridLayoutManager.
     */
    private static SpanInfo getSpanInfo(final View view, final RecyclerView parent) {
        int spanCount = 1, spanSize = 1, spanIndex = 0;
        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

        if (params instanceof GridLayoutManager.LayoutParams) {
            final GridLayoutManager.LayoutParams gridLayoutParams = (GridLayoutManager.LayoutParams) params;
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            spanIndex = gridLayoutParams.getSpanIndex();
            spanSize = gridLayoutParams.getSpanSize();
        }
        return new SpanInfo(spanCount, spanIndex, spanSize);
    }

    private static float dpToPx(final float dp, final Resources resources) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
    }

    protected void setOffsets(Rect outRect, int topSpacing, int bottomSpacing, int leftSpacing,
                              int rightSpacing, int spanIndex, int spanSize, int spanCount,
                              int position, boolean usePremulSpacing) {
        final boolean isLeftEdge = spanIndex == 0;
        final boolean isRightEdge = spanIndex + spanSize == spanCount;
        // First row means a non-negative position whose last span still fits within spanCount.
        // With 3 spans, position 2 with span size 1 gives 2 < 3 and counts, while position 3 does
        // not. The test uses the flat position, not the row, so it is exact only when each earlier
        // item takes one span.
        final boolean isTopEdge = position >= 0
                && position + spanSize - 1 < spanCount;

        // Example with 3 spans and 16 px sides: the left column gets right 8, the middle column
        // gets 8 and 8, and the right column gets left 8. A full-width item matches no branch and
        // gets no horizontal offset.
        if (usePremulSpacing) {
            // spacing is halved between neighbouring items; outer edges get no offset
            if (isLeftEdge && !isRightEdge) {
                outRect.right = Math.round(rightSpacing / 2.0f);
            } else if (isRightEdge && !isLeftEdge) {
                outRect.left = Math.round(leftSpacing / 2.0f);
            } else if (!(isLeftEdge || isRightEdge)) {
                // interior item: half spacing on both sides
                outRect.right = Math.round(rightSpacing / 2.0f);
                outRect.left = Math.round(leftSpacing / 2.0f);

            }
        } else if (!usePremulSpacing) {
            // full spacing on outer edges, half spacing between neighbouring items
            if (isLeftEdge && isRightEdge) {
                outRect.left = leftSpacing;
                outRect.right = rightSpacing;
            } else if (isLeftEdge) {
                outRect.left = leftSpacing;
                outRect.right = Math.round(rightSpacing / 2.0f);
            } else if (isRightEdge) {
                outRect.left = Math.round(leftSpacing / 2.0f);
                outRect.right = rightSpacing;
            } else {
                outRect.left = Math.round(leftSpacing / 2.0f);
                outRect.right = Math.round(rightSpacing / 2.0f);
            }
        }

        // Only this branch uses the spacing field. Otherwise the holder's top spacing applies in
        // full to the first row and is halved below it.
        if (isTopEdge && includeEdge) {
            outRect.top = spacing;
        } else if (isTopEdge && !includeEdge) {
            outRect.top = topSpacing;
        } else {
            // item not in the first row
            outRect.top = Math.round(topSpacing / 2.0f);
        }
        // Bottom is always half. With equal top and bottom values, two stacked rows are therefore
        // separated by one full spacing, half from each.
        outRect.bottom = Math.round(bottomSpacing / 2.0f);
    }
}
