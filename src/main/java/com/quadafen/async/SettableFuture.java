package com.quadafen.async;

import java.util.concurrent.Future;

/**
 * A Future whose outcome can be set, either to a value or to a failure.
 *
 * @param <T> The Future's type
 */
public interface SettableFuture<T> extends Future<T> {

    /**
     * Sets the value of this Future.
     */
    void setValue(T v);

    /**
     * Marks this Future as failed, associating the exception with the operation.
     */
    void setFailure(RuntimeException t);

}
