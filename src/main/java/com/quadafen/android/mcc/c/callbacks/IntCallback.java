/*
 * Single-method listener that receives one int value through onValue.
 */
package com.quadafen.android.mcc.c.callbacks;

/**
 * Integer callback
 */
public interface IntCallback {
    void onValue(int value);
}
