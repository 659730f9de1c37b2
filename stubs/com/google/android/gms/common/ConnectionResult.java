package com.google.android.gms.common;

/**
 * Stand-in for Google Play services (not served): the result of connecting to the services.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
