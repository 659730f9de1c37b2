/*
 * Animates a bottom sheet between open and closed states. Each animation runs two animators
 * together for 300 ms: one moves the content container's translationY, the other fades the scrim
 * background between the closed and open colors. open slides the container to translation 0, and
 * close slides it down by its own height. The open and reversing flags are shared with the two
 * listeners. The reverse methods flip reversing, and the end callbacks use it to choose the state
 * reported to the StateListener and whether open changes and the scrim is hidden.
 */
package com.quadafen.android.me.ui.widgets.bottomsheet;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.mtvn.logoandroid.R;
import android.animation.AnimatorListenerAdapter;

public class BottomSheetAnimator {

    private static final String TRANSLATION_PROPERTY = "translationY";
    private static final int ANIMATION_DURATION = 300;
    private static final int START_VALUE = 0;

    private final BottomSheetLayoutListener.StateListener stateListener;

    /**
     * Each open or close call replaces these animators, so isOpening, isClosing and the reverse
     * methods always act on the latest run.
     */
    private ObjectAnimator openAnimator;
    private ObjectAnimator closeAnimator;

    private ValueAnimator openColorAnimator;
    private ValueAnimator closeColorAnimator;

    /**
     * Changes only through the constructor, setOpen, or the end of an animation that was not
     * reversed.
     */
    private boolean open = false;
    /**
     * Flipped by each reverse call and cleared by the listeners when an animation starts or ends.
     */
    private boolean reversing = false;

    public BottomSheetAnimator(SheetState initialState, BottomSheetView view, BottomSheetLayoutListener.StateListener stateListener) {
        this.stateListener = stateListener;
        if (initialState == SheetState.OPEN) {
            // For an OPEN start, open is set before the first animation runs; the open animation
            // then starts at once.
            open = true;
            open(view);
        }
    }

    public void open(final BottomSheetView sheetView) {
        final Integer closedColor = ContextCompat.getColor(sheetView.getContext(), R.color.bottom_sheet_background_closed);
        final Integer openColor = ContextCompat.getColor(sheetView.getContext(), R.color.bottom_sheet_background_open);

        // With a single value the animator runs from the container's current translation to 0. For
        // example, a container pushed down to 800 slides up from 800.
        openAnimator = ObjectAnimator.ofFloat(sheetView.getContentContainer(), TRANSLATION_PROPERTY, START_VALUE);
        openAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        openAnimator.setDuration(ANIMATION_DURATION);
        // The listener makes the scrim visible when the animation starts and decides the final
        // state when it ends.
        openAnimator.addListener(new OpenListener(sheetView.getScrimBackground()));

        openColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), closedColor, openColor);
        openColorAnimator.setDuration(ANIMATION_DURATION);
        openColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                sheetView.getScrimBackground().setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(openAnimator, openColorAnimator);
        animatorSet.start();
    }

    public void close(final BottomSheetView sheetView) {
        final Integer openColor = ContextCompat.getColor(sheetView.getContext(), R.color.bottom_sheet_background_open);
        final Integer closedColor = ContextCompat.getColor(sheetView.getContext(), R.color.bottom_sheet_background_closed);

        // The target is the container's current height, so a 600 px tall container ends shifted
        // 600 px down from its laid-out position.
        closeAnimator = ObjectAnimator.ofFloat(sheetView.getContentContainer(), TRANSLATION_PROPERTY, sheetView.getContentContainer().getHeight());
        closeAnimator.addListener(new CloseListener(sheetView.getScrimBackground()));
        closeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        closeAnimator.setDuration(ANIMATION_DURATION);

        closeColorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), openColor, closedColor);
        closeColorAnimator.setDuration(ANIMATION_DURATION);
        closeColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                sheetView.getScrimBackground().setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(closeAnimator, closeColorAnimator);
        animatorSet.start();
    }

    public boolean isOpening() {
        // Returns false before the first open call, because the animator is still null.
        return openAnimator != null && openAnimator.isRunning();
    }

    public boolean isClosing() {
        return closeAnimator != null && closeAnimator.isRunning();
    }

    /**
     * Needs an earlier open call, because openAnimator is dereferenced. The layout listener only
     * calls this after isOpening returned true, so the animators play backwards from their current
     * point.
     */
    public void reverseOpening() {
        reversing = !reversing;
        openAnimator.reverse();
        openColorAnimator.reverse();
    }

    /**
     * Same as reverseOpening, but for the close pair; call it only after close has created those
     * animators.
     */
    public void reverseClosing() {
        reversing = !reversing;
        closeAnimator.reverse();
        closeColorAnimator.reverse();
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Lets callers set the flag directly; the listeners below overwrite it when a run ends.
     */
    public void setOpen(boolean open) {
        this.open = open;
    }

    private class OpenListener extends AnimatorListenerAdapter {

        private final View scrim;

        public OpenListener(View scrim) {
            this.scrim = scrim;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            scrim.setVisibility(View.VISIBLE);
            // If a stale reversing flag is set when an open animation starts, it is cleared so
            // that run ends as a normal open.
            if (reversing) {
                reversing = false;
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // OPEN is reported even after a reversal, and the flag tells that the sheet turned
            // back. A reversed open ends closed, so open keeps its old value and the scrim is hidden.
            stateListener.onStateChanged(SheetState.OPEN, reversing);
            if (reversing) {
                reversing = false;
                scrim.setVisibility(View.GONE);
            } else {
                // open only becomes true when the open animation runs to its end without being
                // turned back.
                open = true;
            }
        }

    }

    private class CloseListener extends AnimatorListenerAdapter {

        private final View scrim;

        public CloseListener(View scrim) {
            this.scrim = scrim;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Clears a stale reversing flag at the start of a close, for the same reason as in
            // OpenListener.
            if (reversing) {
                reversing = false;
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // CLOSED is reported even after a reversal. A reversed close ends open, so open stays
            // true and the scrim stays visible; only a close that was not reversed clears open and
            // hides the scrim.
            stateListener.onStateChanged(SheetState.CLOSED, reversing);
            if (reversing) {
                reversing = false;
            } else {
                open = false;
                scrim.setVisibility(View.GONE);
            }
        }

    }
}
