/*
 * Future that also accepts completion listeners, each receiving a Supplier for the outcome. get is
 * redeclared to declare UncheckedException instead of Future's checked exceptions.
 */
package com.quadafen.async;

import com.quadafen.function.Consumer;
import com.quadafen.function.Supplier;
import java.util.concurrent.Future;

public interface ListenableFuture<T> extends Subscribable<Supplier<T>>, Future<T> {
    ListenableFuture<T> addListener(Consumer<Supplier<T>> listener);
    @Override
    T get() throws UncheckedException;
}
