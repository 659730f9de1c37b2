/*
 * Mutable reference that notifies listeners through a Signal whenever the stored value changes.
 * accept and compareAndSet are synchronized, so each change and its emit run as one step relative
 * to each other. get reads the AtomicReference without locking.
 */
package com.quadafen.async;

import com.quadafen.function.Consumer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A mutable object
 */
public final class ObservableValue<T> implements ValueSink<T> {

    @Override
    public Subscribable subscribe(Consumer consumer) {
        return listenWithoutReplay(consumer);
    }

    private final AtomicReference<T> ref = new AtomicReference<>(null);
    private final Signal<T> observers = new Signal<>();

    public ObservableValue(T proxied) {
        // The reference starts as null, so passing null here emits nothing, while any other value
        // is emitted to the still empty Signal.
        accept(proxied);
    }

    @Override
    public T get() {
        return ref.get();
    }

    @Override
    public synchronized void accept(T arg) {
        // Changes are detected by identity, not equals. Storing an equal but distinct object still
        // notifies; storing the same object again does nothing.
        if (ref.get() != arg) {
            ref.set(arg);
            observers.emit(arg);
        }
    }

    public synchronized boolean compareAndSet(T current, T newValue) {
        boolean ret = ref.compareAndSet(current, newValue);
        if (ret)
            observers.emit(newValue);
        return ret;
    }

    @Override
    public Observable<T> listenWithoutReplay(Consumer<T> consumer) {
        return listenWith(false, consumer);
    }

    @Override
    public void unlisten(Consumer<T> consumer) {
        observers.removeBinding(consumer);
    }

    @Override
    public Observable<T> listenWith(boolean replay, Consumer<T> consumer) {
        // Subscribes before replaying, so the consumer may see a concurrent change before the
        // replayed value.
        observers.subscribe(consumer);
        if (replay)
            consumer.accept(ref.get());
        return this;
    }

}
