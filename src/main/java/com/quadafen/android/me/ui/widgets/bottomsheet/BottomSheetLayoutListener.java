/*
 * Builds and controls a bottom sheet inside a container FrameLayout. On each layout event that
 * ViewObservables emits for the container, it puts the caller's content into a BottomSheetView and
 * adds that view to the container. It then hides the sheet below the container if it should start
 * closed, and sets margins from the action bar height and the collapsed and width ratios.
 * onLayoutChange repeats the last two steps when this object is registered as a layout change
 * listener. toggle, show and hide ask the BottomSheetAnimator whether to start, reverse or skip an
 * animation. Instances come from Builder, which supplies defaults and a no-op StateListener.
 */
package com.quadafen.android.me.ui.widgets.bottomsheet;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.common.collect.Range;
import com.quadafen.android.me.actionbar.ActionBarPosition;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.ui.ViewObservables;

import rx.functions.Action1;

public class BottomSheetLayoutListener implements View.OnLayoutChangeListener {

    private final BottomSheetAnimator animator;
    private final SheetState state;
    private final FrameLayout container;
    private final View content;
    private final ActionBarWrapper actionBar;
    private final float collapsedRatio;
    private final float widthRatio;

    private final BottomSheetView sheetView;

    private BottomSheetLayoutListener(ActionBarWrapper actionBar, final StateListener stateListener, final FrameLayout container, final View content, SheetState state, float collapsedRatio, float widthRatio) {
        this.actionBar = actionBar;
        this.container = container;
        this.content = content;
        this.state = state;
        this.collapsedRatio = collapsedRatio;
        this.widthRatio = widthRatio;

        // The sheet view gets this listener so that a tap on its scrim can call hide. The animator
        // is created after the sheet view because an OPEN start animates that view right away.
        sheetView = new BottomSheetView(content.getContext(), this);
        animator = new BottomSheetAnimator(state, sheetView, stateListener);

        ViewObservables.observeLayout(container).subscribe(new Action1() {
            @Override
            public void call(Object view) {
                updateLayout((View) view);
            }

            public void updateLayout(View v) {
                attachContent();
                applyInitialTranslation();
                applyMargins();
            }
        });
    }

    private void attachContent() {
        sheetView.setContent(content);
        container.addView(sheetView);
    }

    private void applyInitialTranslation() {
        // The sheet is only pushed below the container when it was configured CLOSED and nothing
        // has opened it or is moving it. Without these checks a relayout would snap an open or
        // animating sheet back down. For example, with a container height of 1000 the content gets
        // translationY 1000.
        if (state == SheetState.CLOSED && !animator.isOpen() && !animator.isOpening() && !animator.isClosing()) {
            sheetView.getContentContainer().setTranslationY(container.getHeight());
        }
    }

    private void applyMargins() {
        int actionBarHeight = 0;
        // Only an action bar aligned to the top takes space above the sheet; any other position
        // leaves actionBarHeight at 0.
        if (actionBar.getActionBar().getConfig().getPosition() == ActionBarPosition.ALIGN_TOP) {
            actionBarHeight = actionBar.getActionBar().getView().getHeight();
        }
        int containerHeight = container.getHeight() - actionBarHeight;

        // Worked example: a container height of 1000 and a top bar of 100 give containerHeight
        // 900. With collapsedRatio 0.6, top = round(900 - 540) + 100 = 460. With the default 1.0,
        // top = 100, just below the bar.
        int top = Math.round(containerHeight - (containerHeight * collapsedRatio)) + actionBarHeight;
        // Centers the sheet horizontally. For example, width 1080 and widthRatio 0.8 give (1080 -
        // 864) / 2 = 108 px on each side.
        int side = Math.round((container.getWidth() - (widthRatio * container.getWidth())) / 2);

        ((ViewGroup.MarginLayoutParams)sheetView.getContentContainer().getLayoutParams()).setMargins(side, top, side, 0);
    }

    /**
     * A running animation is turned back in place instead of being restarted. Only when nothing is
     * animating does isOpen decide between hide and show.
     */
    public void toggle() {
        if (animator.isOpening()) {
            animator.reverseOpening();
        } else if (animator.isClosing()) {
            animator.reverseClosing();
        } else if (animator.isOpen()) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Does nothing while opening. Otherwise it starts an open animation from the current position,
     * even if a close is running or the sheet is already open.
     */
    public void show() {
        if (!animator.isOpening()) {
            animator.open(sheetView);
        }
    }

    /**
     * A running open is reversed instead of being followed by a close. While closing it does
     * nothing; otherwise it starts a close from the current position.
     */
    public void hide() {
        if (animator.isOpening()) {
            animator.reverseOpening();
        } else if (!animator.isClosing()) {
            animator.close(sheetView);
        }
    }

    public boolean isOpen() {
        return animator.isOpen();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        applyInitialTranslation();
        applyMargins();
    }

    /**
     * reversing is true when the run that ended had been turned back, so OPEN with true means the
     * sheet finished closed.
     */
    public interface StateListener {
        void onStateChanged(SheetState newState, boolean reversing);
    }

    public static class Builder {
        private static final float DEFAULT_COLLAPSED_RATIO = 1.0f;
        private static final float DEFAULT_WIDTH_RATIO = 1.0f;
        private static final SheetState DEFAULT_STATE = SheetState.CLOSED;
        /**
         * Both ends are allowed, so 0.0 and 1.0 are accepted as given.
         */
        private static final Range<Float> VALID_RATIO_RANGE = Range.closed(0.0f, 1.0f);

        private final FrameLayout container;
        private final View content;
        private final ActionBarWrapper actionBar;

        private SheetState state;
        private StateListener listener;
        private float collapsedRatio;
        private float widthRatio;

        public Builder(ActionBarWrapper actionBar, FrameLayout container, View content) {
            this.actionBar = actionBar;
            this.container = container;
            this.content = content;

            // The default no-op listener means a builder used without setListener still hands the
            // animator a listener to call.
            this.listener = new StateListener() {
                @Override
                public void onStateChanged(SheetState newState, boolean reversing) {
                }
            };
            this.state = DEFAULT_STATE;
            this.collapsedRatio = DEFAULT_COLLAPSED_RATIO;
            this.widthRatio = DEFAULT_WIDTH_RATIO;
        }

        public BottomSheetLayoutListener build() {
            return new BottomSheetLayoutListener(actionBar, listener, container, content, state, collapsedRatio, widthRatio);
        }

        public Builder setListener(StateListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setState(SheetState state) {
            this.state = state;
            return this;
        }

        public Builder setCollapsedRatio(float ratio) {
            // Out-of-range values fall back to the default instead of being clamped: 1.5 and -0.2
            // both become 1.0.
            if (VALID_RATIO_RANGE.contains(ratio)) {
                this.collapsedRatio = ratio;
            } else {
                this.collapsedRatio = DEFAULT_COLLAPSED_RATIO;
            }
            return this;
        }

        public Builder setWidthRatio(float ratio) {
            // Same fallback as the collapsed ratio; a width ratio of 1.0 leaves no side margins.
            if (VALID_RATIO_RANGE.contains(ratio)) {
                this.widthRatio = ratio;
            } else {
                this.widthRatio = DEFAULT_WIDTH_RATIO;
            }
            return this;
        }
    }
}
