package com.quadafen.android.tveauthcomponent.utils.pool;

import java.util.ArrayDeque;

/**
 * Reuses objects: borrow takes a returned one or makes a new one; at most maxSize returned
 * objects are kept.
 */
public class Pool<T> {
    private final int maxSize;
    private final PoolObjectFactory<T> factory;
    private final ArrayDeque<T> free = new ArrayDeque<>();

    public Pool(int maxSize, PoolObjectFactory<T> factory) {
        this.maxSize = maxSize;
        this.factory = factory;
    }

    public synchronized T borrow() {
        T object = free.poll();
        return object != null ? object : factory.create();
    }

    public synchronized void returnObject(T object) {
        if (free.size() < maxSize) {
            factory.invalidate(object);
            free.push(object);
        }
    }
}
