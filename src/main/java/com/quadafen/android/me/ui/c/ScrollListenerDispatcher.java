/*
 * Fans out RecyclerView scroll events to a list of listeners, so that several of them can act as
 * one listener. Events reach listeners in the order they were added, and duplicates are ignored.
 */
package com.quadafen.android.me.ui.c;

import android.support.v7.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

public class ScrollListenerDispatcher extends RecyclerView.OnScrollListener {
    private final List<RecyclerView.OnScrollListener> listeners;


    /**
     * The constructor goes through addListener, so a listener passed twice is kept only once.
     */
    public ScrollListenerDispatcher(RecyclerView.OnScrollListener... listeners) {
        this.listeners = new LinkedList<>();
        for (RecyclerView.OnScrollListener listener : listeners) {
            addListener(listener);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        for (RecyclerView.OnScrollListener listener : listeners) {
            listener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The listener list must not change while this loop runs. Changing it from inside a
        // callback may throw a ConcurrentModificationException, while subclasses may change it
        // before calling this method.
        for (RecyclerView.OnScrollListener listener : listeners) {
            listener.onScrolled(recyclerView, dx, dy);
        }
    }

    public void addListener(RecyclerView.OnScrollListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Returns whether the listener was present.
     */
    public boolean removeListener(RecyclerView.OnScrollListener listener) {
        return listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

}
