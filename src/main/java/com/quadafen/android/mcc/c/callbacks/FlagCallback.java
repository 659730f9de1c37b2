/*
 * Single-method listener that receives one boolean flag through onFlag.
 */
package com.quadafen.android.mcc.c.callbacks;

/**
 * Flag callback
 */
public interface FlagCallback {
    void onFlag(boolean flag);
}
