/*
 * Slides the search orb's left margin to one dimension when the nav is open and another when
 * closed, each as a delta from the margin read at construction.
 */
package com.quadafen.android.me.tv.ui.animation.margin;

import android.support.v17.leanback.widget.SearchOrbView;

import com.mtvn.logoandroid.R;

public final class SearchOrbMarginAdjuster extends MarginAdjuster {

    public SearchOrbMarginAdjuster(SearchOrbView view) {
        super(view);
    }

    @Override
    protected int computeTargetMargin(boolean navOpen) {
        // With open 48, closed 8 and initial 48, this gives 0 when open and -40 when closed.
        return (navOpen ? getDimension(R.dimen.tv_search_orb_margin_left) :
                getDimension(R.dimen.tv_search_orb_margin_left_offset))
                - getInitialMargin();
    }

}
