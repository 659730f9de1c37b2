/*
 * Single-method listener with a no-argument onReady, usable as a lambda.
 */
package com.quadafen.android.mcc.c.callbacks;

/**
 * Ready callback
 */
public interface ReadyCallback {
    void onReady();
}
