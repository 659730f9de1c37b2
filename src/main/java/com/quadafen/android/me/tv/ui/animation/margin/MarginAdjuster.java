/*
 * Base for per-view animators that slide a view's left margin between nav-open and nav-closed
 * positions. The view's left margin is recorded once at construction; each animation start asks
 * the subclass for a target delta from that margin, and each update sets the margin to the initial
 * value plus the animated fraction times that delta.
 */
package com.quadafen.android.me.tv.ui.animation.margin;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

public abstract class MarginAdjuster {

    protected Context context;
    protected View view;

    private int initialMargin;
    /**
     * Pixel delta from initialMargin, recomputed at every animation start.
     */
    private int offsetTarget;

    public MarginAdjuster(View view) {
        this.context = view.getContext();
        this.view = view;
        // Read once, so every run animates from this value, not from where the previous run left
        // the margin.
        initialMargin = readLeftMargin();
    }

    public void onAnimationUpdate(ValueAnimator animation, boolean navOpen) {
        float pct = (Float) animation.getAnimatedValue();
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        // The cast truncates toward zero, e.g. 60 + 0.5 * -45 = 37.5 becomes 37.
        lp.leftMargin = (int) (initialMargin + pct * offsetTarget);
        view.setLayoutParams(lp);
    }

    public void onAnimationStart(Animator animation, boolean navOpen) {
        offsetTarget = computeTargetMargin(navOpen);
    }

    public void onAnimationEnd(Animator animation, boolean navOpen) {
        // nop
    }

    /**
     * Must return the target left margin minus the initial margin, not the absolute margin.
     */
    protected abstract int computeTargetMargin(boolean navOpen);

    private int readLeftMargin() {
        return ((MarginLayoutParams) view.getLayoutParams()).leftMargin;
    }

    protected int getInitialMargin() {
        return initialMargin;
    }

    int getDimension(int resource) {
        return context.getResources().getDimensionPixelSize(resource);
    }

}
