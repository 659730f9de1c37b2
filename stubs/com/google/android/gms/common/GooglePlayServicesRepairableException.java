package com.google.android.gms.common;

/**
 * Stand-in for Google Play services (not served): thrown when the services need an update.
 */
public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
