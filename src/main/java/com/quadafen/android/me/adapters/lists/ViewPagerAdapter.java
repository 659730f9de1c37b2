package com.quadafen.android.me.adapters.lists;

/**
 * A pager over a screen's zones, whose pages subclasses fit around the views above them.
 */
public class ViewPagerAdapter extends TabPagerAdapter {
}
