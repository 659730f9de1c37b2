/*
 * Listener that receives a Google Play services ConnectionResult through onConnectionFailed.
 */
package com.quadafen.android.mcc.c.callbacks;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailureCallback {
    void onConnectionFailed(ConnectionResult result);
}
