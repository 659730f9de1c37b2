package com.quadafen.android.me.ui.style;

/**
 * Provides piecewise spacing for {@link android.support.v7.widget.RecyclerView.ViewHolder}
 * (top margin, right column margin, etc.)
 */
public interface SpacingProvider {
    /**
     * Spacing values are dp. True halves inner sides and leaves the outer side edges unset.
     */
    boolean usesHalfSpacing();

    int getTopSpacing();

    int getBottomSpacing();

    int getRightSpacing();

    int getLeftSpacing();
}
