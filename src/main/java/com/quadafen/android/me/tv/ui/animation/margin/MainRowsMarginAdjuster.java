/*
 * Moves the main rows container's left margin to the container margin dimension when the nav
 * opens, and to that margin minus the header width offset when it closes.
 */
package com.quadafen.android.me.tv.ui.animation.margin;

import android.view.View;

import com.mtvn.logoandroid.R;

public final class MainRowsMarginAdjuster extends MarginAdjuster {

    public MainRowsMarginAdjuster(View view) {
        super(view);
    }

    @Override
    protected int computeTargetMargin(boolean navOpen) {
        int offset = getDimension(R.dimen.tv_header_width_offset);
        int containerMargin = getDimension(R.dimen.tv_main_rows_container_margin_left);
        // Returns a delta from the initial margin: container 100, offset 40, initial 60 gives 40
        // when open and 0 when closed.
        return (navOpen ? containerMargin : containerMargin - offset) - getInitialMargin();
    }

}
