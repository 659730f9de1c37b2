/*
 * Builds ValueAnimators that step a view's layout height through integer pixel values, given
 * either as a pair or as a sequence, with a default duration of 250 ms. Each animator carries a
 * listener that writes the current value into LayoutParams.height and assigns the params back, so
 * the view is laid out again. The caller starts the returned animator.
 */
package com.quadafen.android.me.motion.effects;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class HeightAnimatorFactory {

    public static final int DEFAULT_DURATION = 250;


    //
    // Create a height animator from min to max
    //

    public ValueAnimator createHeightAnimator(int min, int max, View view) { return createHeightAnimator(min, max, view, DEFAULT_DURATION); }

    public ValueAnimator createHeightAnimator(int min, int max, View view, int duration) {
        // There is no ordering check, so a min larger than max simply shrinks the view.
        ValueAnimator animator = ValueAnimator.ofInt(min, max);
        animator.addUpdateListener(createHeightListener(view));
        animator.setDuration(duration);
        return animator;
    }


    // Create a height animator from int values

    public ValueAnimator createHeightAnimator(final View view, int[] values) { return createHeightAnimator(view, values, DEFAULT_DURATION); }

    public ValueAnimator createHeightAnimator(final View view, int[] values, int duration) {
        // Values are visited in order, so a sequence such as 0, 400, 200 grows the view and then
        // shrinks it.
        ValueAnimator animator = ValueAnimator.ofInt(values);
        animator.addUpdateListener(createHeightListener(view));
        animator.setDuration(duration);
        return animator;
    }


    //
    // Build the height listener
    //

    private ValueAnimator.AnimatorUpdateListener createHeightListener(final View view) {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer animatedValue = (Integer)animation.getAnimatedValue();
                // The view's existing params object is changed in place; the view must already
                // have layout params.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = animatedValue;
                // Assigning the params back is what requests a new layout; changing only the
                // height field would not.
                view.setLayoutParams(layoutParams);
            }
        };
    }
}
