/*
 * Generic one-method callback through which results, such as fetched feed text, are delivered.
 */
package com.quadafen.android.platformservices.core.a;

public interface ResultCallback<T> {
    void onResult(T result);
}
