/*
 * Builds ValueAnimators that set the same integer margin on all four sides of a view, given either
 * as a begin and end pair or as a sequence, with a default duration of 250 ms. Each convenience
 * overload ends up in the array overload, which attaches the margin listener and the duration. The
 * listener writes every frame's value into the view's MarginLayoutParams and assigns them back.
 * The caller starts the returned animator.
 */
package com.quadafen.android.me.motion.effects;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class MarginAnimatorFactory {

    public static final int DEFAULT_DURATION = 250;


    //
    // Create a margin animator from begin to end
    //

    public ValueAnimator createMarginAnimator(int begin, int end, final View view) {
        return createMarginAnimator(begin, end, view, DEFAULT_DURATION);
    }

    public ValueAnimator createMarginAnimator(int begin, int end, View view, int duration) {
        // Wraps the pair as a two-element array, so there is one code path for both forms.
        return createMarginAnimator(view, new int[] { begin, end }, duration);
    }


    //
    // Create a margin animator for defined margin values
    //

    public ValueAnimator createMarginAnimator(final View view, int[] margins) {
        return createMarginAnimator(view, margins, DEFAULT_DURATION);
    }

    public ValueAnimator createMarginAnimator(final View view, int[] margins, int duration) {
        ValueAnimator animator = ValueAnimator.ofInt(margins);
        animator.addUpdateListener(createMarginListener(view));
        animator.setDuration(duration);
        return animator;
    }


    //
    // Build the update listener to set the margin
    //

    private ValueAnimator.AnimatorUpdateListener createMarginListener(final View view) {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer animatedValue = (Integer)animation.getAnimatedValue();
                // The cast requires the parent's layout params to support margins; other params
                // throw ClassCastException on the first frame.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                int margin = animatedValue;
                // All four sides get one value, so animating from 0 to 16 ends with 16 px on every
                // side.
                layoutParams.bottomMargin = margin;
                layoutParams.topMargin = margin;
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                // Assigning the params back triggers the re-layout that makes the new margins take
                // effect.
                view.setLayoutParams(layoutParams);
            }
        };
    }
}
