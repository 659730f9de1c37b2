/*
 * Single-method listener that receives one string through onText.
 */
package com.quadafen.android.mcc.c.callbacks;

/**
 * String callback
 */
public interface StringCallback {
    void onText(String text);
}
