/*
 * Single-method listener with a no-argument onDismiss, usable as a lambda.
 */
package com.quadafen.android.mcc.c.callbacks;

/**
 * Dismiss callback
 */
public interface DismissCallback {
    void onDismiss();
}
