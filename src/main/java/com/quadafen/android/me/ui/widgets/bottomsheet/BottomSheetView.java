/*
 * A bottom sheet widget that inflates its own layout and binds the content container, content
 * frame and scrim background. The layout listener places caller content through setContent and
 * animates the container and scrim that it gets from the two getters. A tap on the scrim asks that
 * listener to hide the sheet. With the one-argument constructor the listener stays null, so scrim
 * taps do nothing.
 */
package com.quadafen.android.me.ui.widgets.bottomsheet;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mtvn.logoandroid.R;

public class BottomSheetView extends FrameLayout {

    @Bind(R.id.bottom_sheet_content_container) CardView contentContainer;
    @Bind(R.id.bottom_sheet_content) FrameLayout content;
    @Bind(R.id.bottom_sheet_background) View background;

    private BottomSheetLayoutListener listener;

    public BottomSheetView(Context context) {
        super(context);
        init();
    }

    public BottomSheetView(Context context, BottomSheetLayoutListener listener) {
        // Delegating first runs init, so the views are inflated and bound before the listener is
        // stored.
        this(context);
        this.listener = listener;
    }

    /**
     * Replaces the view shown inside the sheet.
     */
    public void setContent(View view) {
        // Removing earlier children keeps exactly one content view inside the frame, even after
        // repeated calls.
        content.removeAllViews();
        content.addView(view);
        invalidate();
        // A layout pass is requested so the new child is measured and placed.
        requestLayout();
    }

    public View getContentContainer() {
        return contentContainer;
    }

    public View getScrimBackground() {
        return background;
    }

    private void init() {
        inflate(getContext(), R.layout.view_bottom_sheet, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.bottom_sheet_background)
    public void backgroundOnClick() {
        if (listener != null) {
            listener.hide();
        }
    }
}
