/*
 * Reports how far the ViewPager has moved away from the page it last settled on, as a fraction
 * between 0 and 1. The settled page changes only when scrolling goes idle, so the reference page
 * stays fixed for the whole of one swipe.
 */
package com.quadafen.android.me.ui.c;

import android.support.v4.view.ViewPager;

public abstract class PageOffsetListener implements ViewPager.OnPageChangeListener {

    private int settledPage = 0;
    private int selectedPage = 0;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position >= settledPage) {
            onPageOffset(positionOffset, settledPage);
        } else {
            // When moving toward an earlier page, ViewPager reports the left page with a rising
            // offset, so the offset is flipped. For example, with the pager settled on page 2,
            // position 1 and offset 0.8 give 0.2.
            onPageOffset(1 - positionOffset, settledPage);
        }
    }

    public abstract void onPageOffset(float offset, int referencePage);

    @Override
    public void onPageSelected(int position) {
        this.selectedPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // The page selected during the swipe becomes the new reference only once motion has
            // fully stopped.
            settledPage = selectedPage;
        }
    }
}
