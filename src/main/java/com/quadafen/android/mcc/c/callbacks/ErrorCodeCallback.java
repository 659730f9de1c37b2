/*
 * Single-method listener that receives one int code through onErrorCode.
 */
package com.quadafen.android.mcc.c.callbacks;

public interface ErrorCodeCallback {
    void onErrorCode(int errorCode);
}
