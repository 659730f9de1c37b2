/*
 * Single-method listener that receives one boolean state through onDisplayChanged.
 */
package com.quadafen.android.mcc.c.callbacks;

public interface DisplayCallback {
    void onDisplayChanged(boolean onoff);
}
