package com.quadafen.lifecycle;

import com.quadafen.function.Supplier;

/**
 * Holds a single resource.
 * 
 * @param <T>
 *            the resource type.
 */
public class SingletonResource<T> implements Supplier<T>, Disposable {
    /**
     * get() keeps returning this same object after close().
     */
    private final T value;

    public SingletonResource(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }

    /** Closes the wrapped value if it is an instance of {@linkplain Disposable} */
    @Override
    public void close() {
        // A value that is Closeable but not Disposable is left open.
        if (value instanceof Disposable) {
            ((Disposable) value).close();
        }
    }

    @Override
    public String toString() {
        return "Singleton<" + value + ">";
    }
}
