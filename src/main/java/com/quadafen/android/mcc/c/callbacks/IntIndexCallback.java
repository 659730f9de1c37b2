/*
 * Single-method listener that receives one int index through onIndex.
 */
package com.quadafen.android.mcc.c.callbacks;

public interface IntIndexCallback {
    void onIndex(int index);
}
