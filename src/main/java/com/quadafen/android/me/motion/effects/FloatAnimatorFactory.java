package com.quadafen.android.me.motion.effects;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Builds unstarted ValueAnimators that move a view to absolute X or Y positions, in pixels within
 * its parent.
 */
public class FloatAnimatorFactory {

    public static final int DEFAULT_DURATION = 250;


    //
    // Create a position animator for the given view along the specified axis from begin to end
    //

    public ValueAnimator createFloatAnimator(float begin, float end, final View view, final Axis axis) {
        return createFloatAnimator(begin, end, view, DEFAULT_DURATION, axis);
    }

    public ValueAnimator createFloatAnimator(float begin, float end, View view, int duration, final Axis axis) {
        return createFloatAnimator(view, new float[] { begin, end }, duration, axis);
    }


    // Create a position animator for the given position values along the specified axis

    public ValueAnimator createFloatAnimator(final View view, float[] positions, final Axis axis) {
        return createFloatAnimator(view, positions, DEFAULT_DURATION, axis);
    }

    public ValueAnimator createFloatAnimator(final View view, float[] positions, int duration, final Axis axis) {
        // Positions are visited in array order; durations are milliseconds.
        ValueAnimator animator = ValueAnimator.ofFloat(positions);
        animator.addUpdateListener(createAxisListener(view, axis));
        animator.setDuration(duration);
        return animator;
    }


    //
    // Build the listener that sets the animated value as the view's position on the specified axis
    //

    private ValueAnimator.AnimatorUpdateListener createAxisListener(final View view, final Axis axis) {
        return new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float animatedValue = (Float)animation.getAnimatedValue();
                // Despite the name this is a position, written directly by setX or setY.
                float fraction = animatedValue;
                // With a null axis neither branch runs and the view stays put.
                if(axis == Axis.X) {
                    view.setX(fraction);
                } else if(axis == Axis.Y) {
                    view.setY(fraction);
                }
            }
        };
    }
}
