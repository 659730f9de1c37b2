/*
 * Holds a static helper that subscribes a listener through the future's addListener and returns
 * whatever addListener returns.
 */
package com.quadafen.async;

import com.quadafen.function.Consumer;
import com.quadafen.function.Supplier;
import java.util.concurrent.Future;

public abstract class ListenableFutureBase<T> implements Subscribable<Supplier<T>>, Future<T> {
    public static Subscribable addListener(ListenableFuture future, Consumer listener) {
        return future.addListener(listener);
    }
}
