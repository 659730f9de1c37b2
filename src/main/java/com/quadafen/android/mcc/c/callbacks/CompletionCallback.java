/*
 * Single-method listener with a no-argument onComplete, usable as a lambda.
 */
package com.quadafen.android.mcc.c.callbacks;

public interface CompletionCallback {
    void onComplete();
}
