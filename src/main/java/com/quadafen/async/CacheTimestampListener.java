/*
 * Listener that a CachedFuture registers on its wrapped future; each completion notification is
 * forwarded to the entry's onComplete, which records when the future finished.
 */
package com.quadafen.async;

import com.quadafen.function.Consumer;
import com.quadafen.function.Supplier;

final class CacheTimestampListener implements Consumer {
    private final CachedFuture cached;

    private CacheTimestampListener(CachedFuture cached) {
        this.cached = cached;
    }

    public static Consumer of(CachedFuture cached) {
        return new CacheTimestampListener(cached);
    }

    @Override
    public void accept(Object value) {
        this.cached.onComplete((Supplier) value);
    }
}
