/*
 * Animates a SlidingTabStrip between its normal and selected looks. A single ValueAnimator drives
 * two ColorTransitions at once, one for the strip background and one for the indicator. select()
 * plays the blend forward and deselect() plays it in reverse. The text color is not animated: it
 * switches straight to the selected or normal ColorStateList at the moment the animation starts.
 */
package com.quadafen.android.me.ui.a;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;

import com.quadafen.android.me.ui.widgets.tabs.SlidingTabStrip;

public class TabColorAnimator {

    private final TabColors colors;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    private final SlidingTabStrip strip;
    private final ColorFadeAnimator.ColorTransition backgroundTransition;
    private final ColorFadeAnimator.ColorTransition indicatorTransition;


    /**
     * Both transitions take their colors from the TabColors passed in. Later changes are possible
     * only through setIndicatorEndColor.
     */
    public TabColorAnimator(TabColors c, final SlidingTabStrip tabStrip) {
        colors = c;
        strip = tabStrip;
        backgroundTransition = new ColorFadeAnimator.ColorTransition(colors.backgroundStartColor, colors.backgroundEndColor) {
            @Override
            public void onColorChanged(int color) {
                strip.setBackgroundColor(color);
            }
        };
        indicatorTransition = new ColorFadeAnimator.ColorTransition(colors.indicatorStartColor, colors.indicatorEndColor) {
            @Override
            public void onColorChanged(int color) {
                strip.setIndicatorColor(color);
            }
        };
        animator.setDuration(ColorFadeAnimator.ColorTransition.DURATION);
        // Both listeners hang off the same animator, so the background and the indicator always
        // share one fraction and stay in step. The background is updated before the indicator on
        // each frame.
        animator.addUpdateListener(backgroundTransition);
        animator.addUpdateListener(indicatorTransition);
    }

    /**
     * This changes only the indicator's target color. It takes effect on the next animation frame,
     * and the background end color is left unchanged.
     */
    public void setIndicatorEndColor(int color) {
        indicatorTransition.setEndColor(color);
    }

    public void select() {
        animator.start();
        strip.setTextColor(colors.selectedTextColor);
    }

    /**
     * reverse() plays from the current fraction back toward 0, so deselecting partway through a
     * select animation blends back from the color already reached.
     */
    public void deselect() {
        animator.reverse();
        strip.setTextColor(colors.normalTextColor);
    }

    public void cancel() {
        animator.cancel();
    }

    public static class TabColors {
        public final int backgroundStartColor;
        public final int backgroundEndColor;
        public final int indicatorStartColor;
        public final int indicatorEndColor;
        public final ColorStateList normalTextColor;
        public final ColorStateList selectedTextColor;

        public TabColors(int backgroundStartColor, int backgroundEndColor, int indicatorStartColor, int indicatorEndColor, ColorStateList normalTextColor, ColorStateList selectedTextColor) {
            this.backgroundStartColor = backgroundStartColor;
            this.backgroundEndColor = backgroundEndColor;
            this.indicatorStartColor = indicatorStartColor;
            this.indicatorEndColor = indicatorEndColor;
            this.normalTextColor = normalTextColor;
            this.selectedTextColor = selectedTextColor;
        }
    }


}
