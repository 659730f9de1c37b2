/*
 * Single-method listener that receives one int position through onPosition.
 */
package com.quadafen.android.mcc.c.callbacks;

/**
 * Position callback
 */
public interface PositionCallback {
    void onPosition(int position);
}
