/*
 * Keeps Cleanable items in a ListenerDispatcher and calls cleanup on all of them through its proxy
 * when notifyItems runs. bind and unbind only add and remove items, and start and stop do nothing.
 */
package com.quadafen.async;

import com.quadafen.lifecycle.Cleanable;
import com.quadafen.lifecycle.ListenerDispatcher;

/**
 * Maintains a list of Cleanable objects; they can be cleaned on demand.
 */
public class EventTracker implements Service2 {
    /**
     * The error handler given to the dispatcher discards any Throwable it receives.
     */
    private final ListenerDispatcher<Cleanable> items=new ListenerDispatcher<>(Cleanable.class,
            o -> ignoreError(o));

    @Override
    public void unbind(Cleanable e) {
        removeItem((Cleanable) e);
    }

    @Override
    public void bind(Cleanable e) {
        addItem((Cleanable) e);
    }

    private static void ignoreError(Throwable e) {
        // ignore
    }

    @Override
    public void start() {
        // do nothing
    }

    @Override
    public void stop() {
        // do nothing
    }

    public void notifyItems() {
        items.getProxy().cleanup();
    }

    public void addItem(Cleanable i) {
        items.bind(i);
    }

    public void removeItem(Cleanable i) {
        items.unbind(i);
    }

    @Override
    public void close() {
        items.close();
    }
}
