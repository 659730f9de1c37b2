/*
 * Task submission contract returning listenable futures, for suppliers and for runnables with a
 * Void result, plus shutdown.
 */
package com.quadafen.async;

import com.quadafen.function.Supplier;
import com.quadafen.lifecycle.Disposable;

public interface TaskRunner extends Disposable {
    <T> ListenableFuture<T> submit(Supplier<T> task);
    ListenableFuture<Void> submit(Runnable task);
    void shutdown();
}
