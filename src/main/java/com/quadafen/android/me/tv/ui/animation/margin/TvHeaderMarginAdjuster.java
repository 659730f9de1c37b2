/*
 * Moves the header's left margin to 0 when the nav is open and to minus the header width offset
 * when closed.
 */
package com.quadafen.android.me.tv.ui.animation.margin;

import android.view.View;

import com.mtvn.logoandroid.R;

public final class TvHeaderMarginAdjuster extends MarginAdjuster {

    public TvHeaderMarginAdjuster(View view) {
        super(view);
    }

    @Override
    protected int computeTargetMargin(boolean navOpen) {
        int offset = getDimension(R.dimen.tv_header_width_offset);
        // With offset 200 and initial 0, this gives 0 when open and -200 when closed.
        return (navOpen ? 0 : -offset) - getInitialMargin();
    }

}
