/*
 * Lets several ViewPager page-change listeners share the pager's single listener slot by relaying
 * each callback to every registered listener. Listeners are called in the order they were added.
 */
package com.quadafen.android.me.ui.c;

import android.support.v4.view.ViewPager;

import java.util.LinkedList;
import java.util.List;

public class PageChangeDispatcher implements ViewPager.OnPageChangeListener {
    /**
     * The list is iterated directly, so adding or removing a listener from inside one of its
     * callbacks may throw a ConcurrentModificationException.
     */
    private final List<ViewPager.OnPageChangeListener> listeners;

    public PageChangeDispatcher() {
        this.listeners = new LinkedList<>();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (ViewPager.OnPageChangeListener listener : listeners) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (ViewPager.OnPageChangeListener listener : listeners) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        for (ViewPager.OnPageChangeListener listener : listeners) {
            listener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Duplicates are detected with equals, so adding the same listener twice registers it once.
     */
    public void addListener(ViewPager.OnPageChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Returns false if the listener was not registered.
     */
    public boolean removeListener(ViewPager.OnPageChangeListener listener) {
        return listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

}
