package com.quadafen.android.me.motion.scrollsync;

import android.support.v4.view.ViewPager;

/**
 * Hears the pager settle on a page, so the header can follow that page's scroll.
 */
public abstract class PageSyncListener extends ViewPager.SimpleOnPageChangeListener {

    @Override
    public void onPageSelected(int position) {
        onPageSynced(position);
    }

    public abstract void onPageSynced(int position);
}
