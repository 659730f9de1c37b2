/*
 * Readable value source with listener management: listeners can be added with or without a replay
 * of the current value, and removed again.
 */
package com.quadafen.async;

import com.quadafen.function.Consumer;
import com.quadafen.function.Supplier;

public interface Observable<T> extends Subscribable<T>, Supplier<T> {
    Observable<T> listenWithoutReplay(Consumer<T> consumer);
    void unlisten(Consumer<T> consumer);

    Observable<T> listenWith(boolean replay, Consumer<T> consumer);
}
