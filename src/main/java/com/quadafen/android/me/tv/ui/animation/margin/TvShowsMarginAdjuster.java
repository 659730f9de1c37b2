/*
 * Animates both the left and right margins of the shows grid between nav-open and nav-closed
 * dimensions. Both initial margins are read at construction, a delta for each is computed at
 * animation start, and on every frame each margin is set to its initial value plus the animated
 * fraction times its delta, replacing the base class's left-only update.
 */
package com.quadafen.android.me.tv.ui.animation.margin;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import com.mtvn.logoandroid.R;

public final class TvShowsMarginAdjuster extends MarginAdjuster {

    private int initialLeftMargin;
    private int initialRightMargin;
    private int leftMarginOffset;
    private int rightMarginOffset;

    public TvShowsMarginAdjuster(View view) {
        super(view);
        initialLeftMargin = readInitialLeftMargin();
        initialRightMargin = readInitialRightMargin();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation, boolean navOpen) {
        float pct = (Float) animation.getAnimatedValue();
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        // Example for the right side: initial 32, target 80 gives offset 48, so at fraction 0.25
        // the margin is 32 + 12 = 44.
        lp.leftMargin = (int) (initialLeftMargin + pct * leftMarginOffset);
        lp.rightMargin = (int) (initialRightMargin + pct * rightMarginOffset);
        view.setLayoutParams(lp);
    }

    @Override
    public void onAnimationStart(Animator animation, boolean navOpen) {
        // The base onAnimationStart is not called, so the base class's offset field is not used by
        // this class.
        leftMarginOffset = computeTargetMargin(navOpen);
        rightMarginOffset = computeRightMarginOffset(navOpen);
    }

    /**
     * Nothing to do here: the frame at fraction 1 has already set both margins to their targets.
     */
    @Override
    public void onAnimationEnd(Animator animation, boolean navOpen) {

    }

    @Override
    protected int computeTargetMargin(boolean navOpen) {
        return (navOpen ? getDimension(R.dimen.tv_shows_grid_margin_left_nav_open) :
                getDimension(R.dimen.tv_shows_grid_margin_left_nav_closed))
                - initialLeftMargin;
    }

    /**
     * Same pattern as the left side: target right margin for the nav state minus the right margin
     * read at construction.
     */
    private int computeRightMarginOffset(boolean navOpen) {
        return (navOpen ? getDimension(R.dimen.tv_shows_grid_margin_right_nav_open) :
                getDimension(R.dimen.tv_shows_grid_margin_right_nav_closed))
                - initialRightMargin;
    }

    private int readInitialRightMargin() {
        return ((MarginLayoutParams) view.getLayoutParams()).rightMargin;
    }

    private int readInitialLeftMargin() {
        return ((MarginLayoutParams) view.getLayoutParams()).leftMargin;
    }
}
