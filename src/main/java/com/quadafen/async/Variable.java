package com.quadafen.async;

import com.quadafen.function.Predicate;

/**  Operations on a set value of type T
 *
 * @param <T> The type of the stored value
 */
public interface Variable<T> {

    void set(T newValue);

    T getAndSet(T newValue);

    boolean compareAndSet(T expect, T update);

    T get();

    /**
     * Blocks until the condition holds; interruption is rethrown as UncheckedException.
     */
    void awaitCondition(Predicate<T> condition) throws UncheckedException;

    void awaitValue(T expected) throws UncheckedException;
}
