/*
 * Slides a view vertically in and out of its parent by animating translationY between the parent's
 * height, which puts it below the parent's bottom edge, and 0. toggle prepares an invisible view
 * by placing it below the parent and making it visible, then animate picks one action: reverse a
 * running show or hide animator, otherwise hide when shown or show when not. The shown and
 * reversePending fields are shared with the animators' end listeners, so an odd number of
 * reversals leaves shown unchanged. markHidden resets shown when the caller hides the view some
 * other way.
 */
package com.quadafen.android.me.motion;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

public class SlideAnimator {

    /**
     * Milliseconds for both the show and the hide slide.
     */
    private final int duration = 300;
    private final String propertyName = "translationY";

    private ObjectAnimator showAnimator = null;
    private ObjectAnimator hideAnimator = null;

    private boolean shown = false;
    private boolean reversePending = false;

    public SlideAnimator() {
    }

    public void markHidden() {
        shown = false;
    }

    public void toggle(View view) {
        View parent = (View)view.getParent();

        if(view.getVisibility() == View.INVISIBLE) {
            // Start one parent height down, just below the parent's bottom edge, so the show slide
            // enters from below.
            view.setTranslationY(parent.getHeight());
            view.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Replaces a MATCH_PARENT height with the parent's current pixel height, so the view's
            // height is a fixed number of pixels.
            if(layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                layoutParams.height = parent.getHeight();
                view.setLayoutParams(layoutParams);
            }
            animate(view);
        } else {
            animate(view);
        }
    }


    private void animate(View view) {
        // Reversing a running animator sends it back to where it began, so each reversal flips
        // reversePending. For example, show, then reverse once, ends hidden with the flag set, and
        // the end listener only clears it and leaves shown false.
        if(showAnimator != null && showAnimator.isRunning()) {
            reversePending = !reversePending;
            showAnimator.reverse();
        } else if(hideAnimator != null && hideAnimator.isRunning()) {
            reversePending = !reversePending;
            hideAnimator.reverse();
        } else if(shown) {
            hideView(view);
        } else {
            showView(view);
        }
    }


    private void showView(View view) {
        // Animates from the current translation to 0, so a show started part way down still ends
        // flush with the parent.
        showAnimator = ObjectAnimator.ofFloat(view, propertyName, 0);
        showAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimator.setDuration(duration);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A set flag means the animator ran backward to its start, so shown already
                // matches and must not be flipped.
                if(reversePending) {
                    reversePending = false;
                } else {
                    shown = true;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        showAnimator.start();
    }

    private void hideView(View view) {
        View parent = (View)view.getParent();
        // Target is the parent's height at the time the hide starts, which moves the view fully
        // below the parent.
        hideAnimator = ObjectAnimator.ofFloat(view, propertyName, parent.getHeight());
        hideAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        hideAnimator.setDuration(duration);
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if(reversePending) {
                    reversePending = false;
                } else {
                    shown = false;
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        hideAnimator.start();
    }
}
