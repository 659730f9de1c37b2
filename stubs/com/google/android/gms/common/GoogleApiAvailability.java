package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services (not served): the services count as present, so cast support
 * then depends on a device being found, and none is.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
