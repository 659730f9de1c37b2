/*
 * Blends one color into another over a fixed-length ValueAnimator and pushes each intermediate
 * color to a set of views as their background. ColorTransition holds the start and end colors as
 * HSV plus alpha. On every animator frame it linearly interpolates those values by the animated
 * fraction and hands the resulting ARGB int to onColorChanged. ColorFadeAnimator wires one such
 * transition to its own animator, and start, reverse and cancel just drive that animator.
 */
package com.quadafen.android.me.ui.a;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

/**
 * Helper for animating between two colors and applying them to affected views.
 */
public class ColorFadeAnimator {
    /**
     * The animator runs a fraction from 0 to 1, which ColorTransition reads through
     * getAnimatedFraction. Because of this, reverse() plays the same fade back from the end color
     * to the start color.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    private final ColorTransition transition;

    /**
     * The views varargs array is captured by the anonymous transition, and every frame sets the
     * same color on each view. An empty array gives an animation with no visible effect.
     */
    public ColorFadeAnimator(int startColor, int endColor, final View... views) {
        animator.setDuration(ColorTransition.DURATION);
        transition = new ColorTransition(startColor, endColor) {
            @Override
            public void onColorChanged(int color) {
                for (View view : views) {
                    view.setBackgroundColor(color);
                }
            }
        };
        animator.addUpdateListener(transition);
    }

    /**
     * Starts the animation
     */
    public void start() {
        animator.start();
    }

    /**
     * Reverses the animation
     */
    public void reverse() {
        animator.reverse();
    }

    /**
     * Cancels a running transition
     */
    public void cancel() {
        animator.cancel();
    }

    /**
     * Base class for managing a transition between two colors
     */
    public static abstract class ColorTransition implements ValueAnimator.AnimatorUpdateListener {
        public static final int DURATION = 200;
        /**
         * These scratch arrays are reused on every frame to avoid allocating per update. This
         * means a single instance should only be driven from one thread, such as the animator's.
         */
        final float[] startHsv = new float[3];
        final float[] endHsv = new float[3];
        final float[] currentHsv = new float[3];
        final int[] currentAlpha = new int[1];
        private int startColor;
        private int endColor;
        private int startAlpha;
        private int endAlpha;
        /**
         * This value is recomputed by setColors, so alpha interpolation always uses the current
         * start and end alpha.
         */
        private int alphaDelta;

        public ColorTransition(int startColor, int endColor) {
            setColors(startColor, endColor);
        }

        /**
         * This goes through setColors so the cached HSV and alpha values are refreshed together. A
         * transition already running picks up the new color on its next frame.
         */
        public void setStartColor(int c) {
            setColors(c, endColor);
        }

        public abstract void onColorChanged(int color);

        public void setEndColor(int c) {
            setColors(startColor, c);
        }

        private void setColors(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
            Color.colorToHSV(startColor, startHsv);
            Color.colorToHSV(endColor, endHsv);
            startAlpha = Color.alpha(startColor);
            endAlpha = Color.alpha(endColor);
            alphaDelta = endAlpha - startAlpha;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Hue is blended as a plain number of degrees, so a fade from hue 350 to hue 10 passes
            // through the hues in between, such as 180, rather than crossing 0.
            currentHsv[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * animation.getAnimatedFraction();
            currentHsv[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * animation.getAnimatedFraction();
            currentHsv[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * animation.getAnimatedFraction();
            // Alpha is computed in whole steps and the cast truncates toward zero. For example,
            // start alpha 255, end alpha 0 and fraction 0.5 give (int)(-127.5) + 255 = 128.
            currentAlpha[0] = (int) (alphaDelta * animation.getAnimatedFraction()) + startAlpha;
            onColorChanged(Color.HSVToColor(currentAlpha[0], currentHsv));
        }
    }
}
