package com.quadafen.android.mcc.c.callbacks;

/**
 * Int change callback
 */
public interface IntChangeCallback {
    /**
     * Receives only the new int value, not the value it replaced.
     */
    void onIntChanged(int available);
}
