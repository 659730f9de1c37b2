package com.quadafen.android.tveauthcomponent.utils.pool;

/**
 * Makes the objects a Pool hands out, and clears those given back.
 */
public interface PoolObjectFactory<T> {
    T create();

    /** Clears an object given back, before it is reused. */
    void invalidate(T object);
}
