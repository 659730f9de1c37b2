/*
 * Lets subclasses memoise results per key: getOrCompute runs the supplier once for a key and
 * returns the stored value afterwards.
 */
package com.quadafen.util2;

import com.quadafen.function.Supplier;

import java.util.HashMap;
import java.util.Map;

public abstract class ComputeCache {

    private final Map<Object, Object> cache = new HashMap<>();

    protected <T> T getOrCompute(Object key, Supplier<T> fn) {
        synchronized (cache) {
            // containsKey is used instead of a null check, so a null result is cached too; the
            // supplier runs under the lock.
            if (!cache.containsKey(key)) {
                cache.put(key, fn.get());
            }
            return (T) cache.get(key);
        }
    }
}
