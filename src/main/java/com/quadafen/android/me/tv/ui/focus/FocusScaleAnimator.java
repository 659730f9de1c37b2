/*
 * Animates a view's scale toward a focused or unfocused level over 150 ms with
 * accelerate-decelerate easing. currentScale is a progress value between 0 and targetScale, and
 * setScale maps it to a view scale of 1 plus scaleFactor times that progress.
 */
package com.quadafen.android.me.tv.ui.focus;

import android.animation.TimeAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class FocusScaleAnimator implements TimeAnimator.TimeListener {

    private final int duration = 150;

    private final float targetScale = 1.0f;
    private final float scaleFactor;

    private float startScale;
    private float currentScale = 0.0f;
    private float scaleDelta;

    private final TimeAnimator animator = new TimeAnimator();
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private final View view;

    FocusScaleAnimator(final View view) {
        this.view = view;
        // scaleFactor is targetScale minus 1; with targetScale 1.0 it is 0, so every setScale call
        // gives the view scale 1.0.
        scaleFactor = targetScale - 1.0f;
        animator.setTimeListener(this);
    }

    void animate(final boolean focused, final boolean immediate) {
        cancel();
        final float newScale = focused ? targetScale : 0.0f;

        if(immediate) {
            setScale(newScale);
        } else if(currentScale != newScale) {
            // The animation starts from the current progress, so a reversal mid-way continues from
            // where it stopped; nothing starts when the progress already equals the target.
            startScale = currentScale;
            scaleDelta = newScale - startScale;
            animator.start();
        }
    }

    private void setScale(final float scale) {
        currentScale = scale;
        final float finalScale = 1.0f + (scaleFactor * scale);
        view.setScaleX(finalScale);
        view.setScaleY(finalScale);
    }

    private void cancel() {
        animator.end();
    }

    @Override
    public void onTimeUpdate(final TimeAnimator timeAnimator, final long totalTime, final long deltaTime) {
        // Once 150 ms have passed, the fraction is clamped to 1 and the animator is ended, so the
        // last frame lands exactly on the target.
        final boolean finished = totalTime >= duration;
        float fraction;
        if(finished) {
            fraction = 1.0f;
            animator.end();
        } else {
            // Example: at totalTime 75 the fraction is 0.5, which the interpolator keeps at 0.5,
            // so progress moves halfway from startScale toward the target.
            fraction = (float)(totalTime / (double)duration);
        }

        final float interpolatedFraction = interpolator != null ? interpolator.getInterpolation(fraction) : fraction;

        final float finalScale = startScale + (scaleDelta * interpolatedFraction);
        setScale(finalScale);
    }
}
