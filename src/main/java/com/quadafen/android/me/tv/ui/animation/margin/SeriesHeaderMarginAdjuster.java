/*
 * Slides the series header's left margin between its nav-open and nav-closed dimensions, as a
 * delta from the margin read at construction.
 */
package com.quadafen.android.me.tv.ui.animation.margin;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.tv.ui.views.SeriesHeader;

public final class SeriesHeaderMarginAdjuster extends MarginAdjuster {

    public SeriesHeaderMarginAdjuster(SeriesHeader view) {
        super(view);
    }

    @Override
    protected int computeTargetMargin(boolean navOpen) {
        // With open 120, closed 60 and initial 60, this gives 60 when open and 0 when closed.
        return (navOpen ? getDimension(R.dimen.tv_series_header_margin_left_nav_open) :
                getDimension(R.dimen.tv_series_header_margin_left_nav_closed)) - getInitialMargin();
    }

}
