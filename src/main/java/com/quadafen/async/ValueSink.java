/*
 * An Observable that also takes values pushed in through accept.
 */
package com.quadafen.async;

public interface ValueSink<T> extends Observable<T> {

    void accept(T event);
}
