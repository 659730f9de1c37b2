/*
 * Single-method listener that receives one boolean result through onResult.
 */
package com.quadafen.android.mcc.c.callbacks;

/**
 * Boolean callback
 */
public interface BooleanCallback {
    void onResult(boolean result);
}
