/*
 * Builds view-animation AnimationSets that slide a view vertically into place or away from it,
 * optionally with a fade. The distance is the larger of the view's and its parent's current
 * heights, so the view starts or ends fully outside the parent. The "in" sets translate from that
 * distance to 0, and the "out" sets translate from 0 to it, below the view for up-in and down-out
 * and above it for down-in and up-out. These animations move only what is drawn, not the view's
 * layout position. Heights are read when the set is built, so the view must be attached and
 * measured.
 */
package com.quadafen.android.me.motion.effects;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class SlideAnimations {

    private static final float SHOW_ALPHA_FROM = 0.0f;
    private static final float SHOW_ALPHA_TO = 1.0f;

    private static final float HIDE_ALPHA_FROM = 1.0f;
    private static final float HIDE_ALPHA_TO = 0.0f;

    private static final int DEFAULT_DURATION = 500;
    /**
     * The fade uses the same length as the slide, so both finish together.
     */
    private static final int FADE_DURATION = 500;

    /**
     * Set once in the constructor; it adds an alpha animation to every set built.
     */
    private final boolean withFade;

    public SlideAnimations() {
        this(false);
    }

    public SlideAnimations(boolean withFade) {
        this.withFade = withFade;
    }


    //
    // Build the up in animation
    //

    public AnimationSet createSlideUpIn(View view) {
        View partent = (View)view.getParent();
        // true makes the children share the set's accelerate-decelerate interpolator.
        AnimationSet set = new AnimationSet(true);
        set.setFillEnabled(true);
        // Keeps the final transform after the set ends, so the view stays in its slid-in position.
        set.setFillAfter(true);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        if(withFade) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(SHOW_ALPHA_FROM, SHOW_ALPHA_TO);
            alphaAnimation.setDuration(FADE_DURATION);
            set.addAnimation(alphaAnimation);
        }
        int max = maxHeight(view, partent);
        // The arguments are from X, to X, from Y and to Y in pixels relative to the layout
        // position; the view starts max pixels below and rises to 0.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, max, 0);
        translateAnimation.setDuration(DEFAULT_DURATION);
        set.addAnimation(translateAnimation);
        // The set's duration also applies to its children, so the fade and the slide run in step.
        set.setDuration(DEFAULT_DURATION);
        return set;
    }


    //
    // Build the, um, down in animation
    //

    public AnimationSet createSlideDownIn(View view) {
        View partent = (View)view.getParent();
        AnimationSet set = new AnimationSet(true);
        set.setFillEnabled(true);
        set.setFillAfter(true);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        if(withFade) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(SHOW_ALPHA_FROM, SHOW_ALPHA_TO);
            alphaAnimation.setDuration(FADE_DURATION);
            set.addAnimation(alphaAnimation);
        }
        int max = maxHeight(view, partent);
        // Negative start: the view begins max pixels above and drops into place.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -max, 0);
        translateAnimation.setDuration(DEFAULT_DURATION);
        set.addAnimation(translateAnimation);
        set.setDuration(DEFAULT_DURATION);
        return set;
    }


    //
    // Build the down out animation
    //

    public AnimationSet createSlideDownOut(View view) {
        View partent = (View)view.getParent();
        AnimationSet set = new AnimationSet(true);
        // With fill-after, the view stays shifted down, and also transparent when fading, after
        // the set ends.
        set.setFillAfter(true);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        if(withFade) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(HIDE_ALPHA_FROM, HIDE_ALPHA_TO);
            alphaAnimation.setDuration(FADE_DURATION);
            set.addAnimation(alphaAnimation);
        }
        int max = maxHeight(view, partent);
        // Ends max pixels below the layout position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, max);
        translateAnimation.setDuration(DEFAULT_DURATION);
        set.addAnimation(translateAnimation);
        set.setDuration(DEFAULT_DURATION);
        return set;
    }


    //
    // Build the, um... up out animation
    //

    public AnimationSet createSlideUpOut(View view) {
        View partent = (View)view.getParent();
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        if(withFade) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(HIDE_ALPHA_FROM, HIDE_ALPHA_TO);
            alphaAnimation.setDuration(FADE_DURATION);
            set.addAnimation(alphaAnimation);
        }
        int max = maxHeight(view, partent);
        // Ends max pixels above the layout position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -max);
        translateAnimation.setDuration(DEFAULT_DURATION);
        set.addAnimation(translateAnimation);
        set.setDuration(DEFAULT_DURATION);
        return set;
    }


    //
    // Determine the max height we need to move a view to make sure its off screen
    //

    private int maxHeight(View view, View parent) {
        int viewHeight = view.getHeight();
        int parentHeight = parent.getHeight();
        // Example: a view 300 tall in a parent 800 tall gives 800; a view 1000 tall in the same
        // parent gives 1000.
        return viewHeight <= parentHeight ? parentHeight : viewHeight;
    }
}
