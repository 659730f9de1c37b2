/*
 * Builds a transition Animator for a partner view from a type, direction, offset and duration
 * captured by Builder. create switches on the type, and each type's method switches on the
 * direction to pick one primitive builder. The slide types map BACK_IN to IN and BACK_OUT to OUT,
 * and rotate-and-slide reuses the horizontal slide out for exits; only zoom has four distinct
 * variants. Each default branch logs through Timber and falls back to an "in" animation. The
 * returned Animator is not started.
 */
package com.quadafen.android.me.motion.effects;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import timber.log.Timber;

public class TransitionAnimator {

    private final AnimationType type;
    private final Direction direction;
    /**
     * Start point for the slide-ins: y for vertical, x for horizontal, and half of x, negated, for
     * rotate-and-slide.
     */
    private final Point offset;
    /**
     * Milliseconds for every animator built; the Builder default is 200.
     */
    private final long duration;

    /**
     * Private, so instances come only from Builder.build.
     */
    private TransitionAnimator(Builder builder) {
        this.type = builder.type;
        this.direction = builder.direction;
        this.offset = builder.offset;
        this.duration = builder.duration;
    }

    /**
     * Each of the four AnimationType constants has a case, so the default branch runs only for a
     * constant without one. A null type throws NullPointerException at the switch.
     */
    public Animator create(View partner) {
        Animator animatorSet = null;
        switch (type) {
            case ZOOM:
                animatorSet = createZoom(partner);
                break;
            case VERTICAL_SLIDE:
                animatorSet = createVerticalSlide(partner);
                break;
            case HORIZONTAL_SLIDE:
                animatorSet = createHorizontalSlide(partner);
                break;
            case ROTATE_AND_SLIDE:
                animatorSet = createRotateAndSlide(partner);
                break;
            default:
                Timber.e("Animation not defined for enum");
                Timber.e("Falling back to a random default animation");
                animatorSet = createZoom(partner);
                break;
        }
        return animatorSet;
    }


    //
    // Build rotate and slide transitions
    //

    private Animator createRotateAndSlide(View partner) {
        Animator set = null;
        // Exits do not rotate; OUT and BACK_OUT both use the plain horizontal slide out.
        switch (direction) {
            case IN:
            case BACK_IN:
                set = createRotateAndSlideIn(partner);
                break;
            case OUT:
            case BACK_OUT:
                set = createHorizontalSlideOut(partner);
                break;
            default:
                Timber.e("Animation not defined for enum");
                Timber.e("Falling back to a random default animation");
                set = createRotateAndSlideIn(partner);
                break;
        }
        return set;
    }


    //
    // Build horizontal slide transitions
    //

    private Animator createHorizontalSlide(View partner) {
        Animator set = null;
        switch (direction) {
            case IN:
            case BACK_IN:
                set = createHorizontalSlideIn(partner);
                break;
            case OUT:
            case BACK_OUT:
                set = createHorizontalSlideOut(partner);
                break;
            default:
                Timber.e("Animation not defined for enum");
                Timber.e("Falling back to a random default animation");
                set = createHorizontalSlideIn(partner);
                break;
        }
        return set;
    }


    //
    // Build vertical slide transitions
    //

    private Animator createVerticalSlide(View partner) {
        Animator set = null;
        switch (direction) {
            case IN:
            case BACK_IN:
                set = createVerticalSlideIn(partner);
                break;
            case OUT:
            case BACK_OUT:
                set = createVerticalSlideOut(partner);
                break;
            default:
                Timber.e("Animation not defined for enum");
                Timber.e("Falling back to a random default animation");
                set = createVerticalSlideIn(partner);
                break;
        }
        return set;
    }


    //
    // Build zoom transitions
    //

    private Animator createZoom(View partner) {
        Animator set = null;
        // Zoom pairs mirror each other: IN runs from 0.9 to 1 and BACK_OUT from 1 to 0.9, while
        // OUT runs from 1.1 to 1 and BACK_IN from 1 to 1.1.
        switch (direction) {
            case IN:
                set = createZoomIn(partner);
                break;
            case BACK_IN:
                set = createZoomBackIn(partner);
                break;
            case OUT:
                set = createZoomOut(partner);
                break;
            case BACK_OUT:
                set = createZoomBackOut(partner);
                break;
            default:
                Timber.e("Animation not defined for enum");
                Timber.e("Falling back to a random default animation");
                set = createZoomIn(partner);
                break;
        }
        return set;
    }


    //
    // Different transition types
    //

    private Animator createZoomBackOut(View partner) {
        // Shrinks to 90% while fading fully out; the accelerating curve speeds up toward the end.
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(partner, View.SCALE_X, new float[]{1f, 0.9f});
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(partner, View.SCALE_Y, new float[]{1f, 0.9f});
        ObjectAnimator animFade = ObjectAnimator.ofFloat(partner, View.ALPHA, new float[]{1f, 0.0f});
        AnimatorSet set = new AnimatorSet();
        // The set's interpolator and duration apply to all three children, so scale and alpha stay
        // in sync.
        set.setInterpolator(new AccelerateInterpolator(1.5f));
        set.setDuration(duration);
        set.playTogether(animScaleX, animScaleY, animFade);
        return set;
    }

    private Animator createZoomIn(View partner) {
        // Grows from 90% to full size while fading in, slowing at the end.
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(partner, View.SCALE_X, new float[]{0.9f, 1f});
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(partner, View.SCALE_Y, new float[]{0.9f, 1f});
        ObjectAnimator animFade = ObjectAnimator.ofFloat(partner, View.ALPHA, new float[]{0.0f, 1f});
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator(1.5f));
        set.setDuration(duration);
        set.playTogether(animScaleX, animScaleY, animFade);
        return set;
    }

    private Animator createZoomOut(View partner) {
        // Settles from 110% down to full size while fading in.
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(partner, View.SCALE_X, new float[]{1.1f, 1f});
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(partner, View.SCALE_Y, new float[]{1.1f, 1f});
        ObjectAnimator animFade = ObjectAnimator.ofFloat(partner, View.ALPHA, new float[]{0.0f, 1f});
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateInterpolator(1.5f));
        set.setDuration(duration);
        set.playTogether(animScaleX, animScaleY, animFade);
        return set;
    }

    private Animator createZoomBackIn(View partner) {
        // Enlarges to 110% while fading out.
        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(partner, View.SCALE_X, new float[]{1f, 1.1f});
        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(partner, View.SCALE_Y, new float[]{1f, 1.1f});
        ObjectAnimator animFade = ObjectAnimator.ofFloat(partner, View.ALPHA, new float[]{1f, 0.0f});
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator(1.5f));
        set.setDuration(duration);
        set.playTogether(animScaleX, animScaleY, animFade);
        return set;
    }

    private Animator createVerticalSlideIn(View partner) {
        float start = offset.y;
        // View.Y is the absolute position within the parent. Example: offset (0, 1200) starts the
        // view 1200 px down and slides it to the top.
        ObjectAnimator animation = ObjectAnimator.ofFloat(partner, View.Y, start, 0);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator(1.5f));
        return animation;
    }

    private Animator createVerticalSlideOut(View partner) {
        // The view's own measured height; an unmeasured view reports 0, so nothing moves.
        float middle = partner.getMeasuredHeight();
        ObjectAnimator animation = ObjectAnimator.ofFloat(partner, View.Y, 0, middle);
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateInterpolator(1.5f));
        return animation;
    }

    private Animator createHorizontalSlideIn(View partner) {
        float start = offset.x;
        // Starts at offset.x and ends at X 0.
        ObjectAnimator animation = ObjectAnimator.ofFloat(partner, View.X, start, 0);
        animation.setDuration(duration);
        animation.setInterpolator(new DecelerateInterpolator(1.5f));
        return animation;
    }

    private Animator createRotateAndSlideIn(View partner) {
        float start = offset.x;
        // Example: offset.x 1080 starts the view at -540 and turned 60 degrees about its vertical
        // axis; both values reach 0 together.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(partner, View.X, -(start)/2, 0);
        ObjectAnimator rotateIn = ObjectAnimator.ofFloat(partner, View.ROTATION_Y, 60, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new DecelerateInterpolator(1.5f));
        animatorSet.playTogether(slideIn, rotateIn);
        return animatorSet;
    }

    private Animator createHorizontalSlideOut(View partner) {
        // Slides right by the view's measured width, starting from X 0 whatever its current
        // position.
        float middle = partner.getMeasuredWidth();
        ObjectAnimator animation = ObjectAnimator.ofFloat(partner, View.X, 0, middle);
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateInterpolator(1.5f));
        return animation;
    }


    //
    // Builder: type, direction and offset are required, the duration defaults to 200 ms.
    //

    public static class Builder {
        private final AnimationType type;
        private final Direction direction;
        private final Point offset;
        /**
         * Used unless setDuration is called before build.
         */
        private long duration = 200;

        /**
         * No null checks are made. A null offset fails only in the slide-in builders, which are
         * the only ones that read it.
         */
        public Builder(AnimationType type, Direction direction, Point offset) {
            this.type = type;
            this.direction = direction;
            this.offset = offset;
        }

        /**
         * Returns this so that calls can be chained before build.
         */
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public TransitionAnimator build() {
            return new TransitionAnimator(this);
        }
    }
}
