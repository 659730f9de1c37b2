/*
 * Builds ObjectAnimators that turn a view through the given rotation angles in degrees, using an
 * accelerate-decelerate curve and a default duration of 250 ms.
 */
package com.quadafen.android.me.motion.effects;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class RotationAnimatorFactory {

    public static final int DEFAULT_DURATION = 250;


    //
    // Create a rotation animator for the given view with the specified rotation positions
    //

    public ObjectAnimator createRotationAnimator(View view, float[] positions) {
        return createRotationAnimator(view, positions, DEFAULT_DURATION);
    }

    public ObjectAnimator createRotationAnimator(View view, float[] positions, int duration) {
        // The values pass straight to View.ROTATION. A single value animates from the current
        // rotation, so a one-element array such as {90} turns the view to 90 degrees from where it
        // is.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, View.ROTATION, positions);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(duration);
        return animation;
    }

}
