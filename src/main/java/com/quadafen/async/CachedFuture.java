/*
 * Wraps a ListenableFuture and records wall-clock timestamps around it: the creation time in the
 * constructor, and the completion time when the listener registered on the wrapped future fires.
 * Cancellation, completion state, get and listener registration pass straight to the wrapped
 * future. The timing getters derive age, duration and idle time from the two timestamps.
 */
package com.quadafen.async;

import com.quadafen.function.Consumer;
import com.quadafen.function.Supplier;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class CachedFuture<T> implements ListenableFuture<T> {

    @Override
    public Subscribable<Supplier<T>> subscribe(Consumer<Supplier<T>> consumer) {
        return addListener(consumer);
    }

    private final ListenableFuture<T> future;
    private final long createdAt;
    /**
     * Volatile because the completion listener writes it and the getter threads read it; it stays
     * 0 until that listener has run.
     */
    private volatile long completedAt;

    public CachedFuture(ListenableFuture<T> future) {
        this.future = future;
        createdAt = System.currentTimeMillis();
        future.addListener(CacheTimestampListener.of(this));
    }

    /**
     * The supplied result is ignored; only the moment of the call is recorded.
     */
    void onComplete(Supplier v) {
        completedAt = System.currentTimeMillis();
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getAge() {
        return System.currentTimeMillis() - createdAt;
    }

    public long getCompletedAt() {
        if (!isDone())
            throw new IllegalStateException("Not yet done");
        return completedAt;
    }

    /**
     * Milliseconds since completion. If completedAt is still 0 because the listener has not stored
     * it yet, 0 is returned instead of a time counted from zero.
     */
    public long getIdleTime() {
        if (!isDone())
            throw new IllegalStateException("Not yet done");
        long done = completedAt;
        return done == 0 ? 0 : System.currentTimeMillis() - done;
    }

    public long getDuration() {
        return completedAt - createdAt;
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        return future.cancel(mayInterrupt);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public T get() {
        return future.get();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    @Override
    public ListenableFuture<T> addListener(Consumer<Supplier<T>> listener) {
        return future.addListener(listener);
    }
}
