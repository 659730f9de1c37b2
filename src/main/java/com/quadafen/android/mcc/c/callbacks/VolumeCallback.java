/*
 * Single-method listener that receives one int volume through onVolume.
 */
package com.quadafen.android.mcc.c.callbacks;

/**
 * Volume callback
 */
public interface VolumeCallback {
    void onVolume(int volume);
}
