package com.quadafen.lifecycle;

import java.io.Closeable;

/**
 * Guarantees clients can release resources (i.e. open file handles or heap memory). Functional alias for
 * {@code Closeable} whose {@code close()} throws no checked exception.
 * 
 * @see AutoCloseable
 * @see Closeable
 */
@FunctionalInterface
public interface Disposable extends Closeable {

    /**
     * Narrows close() so it throws no IOException, and callers need no try/catch.
     */
    @Override
    void close();
}
