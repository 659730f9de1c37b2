/*
 * Supplies the live TV tab pager layout for TabPagerAdapter's createView. It is inflated without
 * attaching it to the container.
 */
package com.quadafen.android.me.adapters.tabs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mtvn.logoandroid.R;

public class LiveTvTabAdapter extends TabPagerAdapter {
    @Override public View createView(final ViewGroup container, final int position) {
        return LayoutInflater.from(container.getContext())
                             .inflate(R.layout.tab_pager_live_tv, container, false);
    }
}
