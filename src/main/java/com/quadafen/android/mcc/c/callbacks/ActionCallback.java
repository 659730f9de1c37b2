/*
 * Single-method listener with a no-argument onTrigger, usable as a lambda.
 */
package com.quadafen.android.mcc.c.callbacks;

/**
 * Action callback
 */
public interface ActionCallback {
    void onTrigger();
}
