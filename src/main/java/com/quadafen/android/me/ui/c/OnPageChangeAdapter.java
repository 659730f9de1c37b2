package com.quadafen.android.me.ui.c;

import android.support.v4.view.ViewPager;

/**
 * Provides empty versions of all three ViewPager page-change callbacks, so subclasses override
 * only the ones they need.
 */
public abstract class OnPageChangeAdapter implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stub
    }

    @Override
    public void onPageSelected(int position) {
        // Stub
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Stub
    }

}
