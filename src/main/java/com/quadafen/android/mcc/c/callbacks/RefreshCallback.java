/*
 * Single-method listener with a no-argument onRefresh, usable as a lambda.
 */
package com.quadafen.android.mcc.c.callbacks;

public interface RefreshCallback {
    void onRefresh();
}
