/*
 * Coordinates a set of MarginAdjusters so that opening or closing the nav animates all their views
 * together. open() and close() set the shared navOpen flag and start a new NavAnimator whose one
 * listener relays start, update and end to every adjuster with that flag, then on end notifies the
 * optional Callback. withInstantDuration switches later runs to a zero-length animation.
 */
package com.quadafen.android.me.tv.ui.animation.margin;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.quadafen.android.me.tv.ui.animation.NavAnimationListener;
import com.quadafen.android.me.tv.ui.animation.NavAnimator;

import java.util.ArrayList;
import java.util.List;

public class MarginAnimationGroup {

    /**
     * Both constructors replace this with the caller's list, so addAdjuster and addAdjusters
     * change that same list object.
     */
    private List<MarginAdjuster> adjusters = new ArrayList<MarginAdjuster>();
    /**
     * Null when built with the adjuster-only constructor; the end handler checks for that.
     */
    private Callback callback;
    /**
     * The listener reads this field at each event, so calling open or close during a run changes
     * what the earlier run's remaining callbacks see.
     */
    private boolean navOpen;
    private boolean instant;

    public MarginAnimationGroup(Callback callback, List<MarginAdjuster> adjusters) {
        this.callback = callback;
        this.adjusters = adjusters;
    }

    public MarginAnimationGroup(List<MarginAdjuster> adjusters) {
        this.adjusters = adjusters;
    }

    /**
     * Returns this for chaining; there is no way to turn it off, and a zero duration makes each
     * run finish on its first frame.
     */
    public MarginAnimationGroup withInstantDuration() {
        instant = true;
        return this;
    }

    public void open() {
        navOpen = true;
        runAnimation();
    }

    public void close() {
        navOpen = false;
        runAnimation();
    }

    private void runAnimation() {
        NavAnimator animator;
        if (instant) {
            animator = new NavAnimator(0);
        } else {
            animator = new NavAnimator();
        }
        animator.addListener(new NavAnimationListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (MarginAdjuster adjuster : adjusters) {
                    adjuster.onAnimationStart(animation, navOpen);
                }
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (MarginAdjuster adjuster : adjusters) {
                    adjuster.onAnimationUpdate(animation, navOpen);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (MarginAdjuster adjuster : adjusters) {
                    adjuster.onAnimationEnd(animation, navOpen);
                    // Inside the adjuster loop, so the callback fires once per adjuster: three
                    // adjusters give three onNavStateChanged calls, and an empty list gives none.
                    if (callback != null) {
                        callback.onNavStateChanged(navOpen);
                    }
                }
            }
        });
        animator.start();
    }

    public void addAdjuster(MarginAdjuster adjuster) {
        this.adjusters.add(adjuster);
    }

    public void addAdjusters(List<MarginAdjuster> adjusters) {
        this.adjusters.addAll(adjusters);
    }

    public interface Callback {

        void onNavStateChanged(boolean open);

        List<MarginAdjuster> getAdjusters();
    }

}
