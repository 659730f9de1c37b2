package com.quadafen.android.me.ui.style;

import android.support.v4.util.Pair;

/**
 * Pair of spacing values: the first value is used as both the left and right
 * spacing, while the second is the top and bottom spacing.
 */
public class SpacingPair extends Pair<Integer,Integer>
        implements SpacingProvider {
    /**
     * One value serves left and right, the other top and bottom; both are dp.
     */
    public SpacingPair(final Integer spacing, final Integer margin) {
        super(spacing, margin);
    }

    /**
     * Always full spacing, so outer edges get the whole value and inner sides half.
     */
    @Override
    public boolean usesHalfSpacing() {
        return false;
    }

    @Override
    public int getTopSpacing() {
        return second;
    }

    @Override
    public int getBottomSpacing() {
        return second;
    }

    @Override
    public int getLeftSpacing() { return first; }

    @Override
    public int getRightSpacing() {
        return first;
    }
}
