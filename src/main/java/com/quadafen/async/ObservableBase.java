/*
 * Provides a static helper that registers a consumer on an Observable without replaying its
 * current state.
 */
package com.quadafen.async;

import com.quadafen.function.Consumer;
import com.quadafen.function.Supplier;

public abstract class ObservableBase<T> implements Subscribable<T>, Supplier<T> {
    public static Subscribable listen(Observable observable, Consumer consumer) {
        return observable.listenWithoutReplay(consumer);
    }
}
