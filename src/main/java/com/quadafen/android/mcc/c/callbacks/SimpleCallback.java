/*
 * Single-method listener with a no-argument onDone, usable as a lambda.
 */
package com.quadafen.android.mcc.c.callbacks;

/**
 * Simple callback
 */
public interface SimpleCallback {
    void onDone();
}
