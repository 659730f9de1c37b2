package com.google.android.gms.common;

/**
 * Stand-in for Google Play services (not served): thrown when the services are not on the device.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services are not available (" + errorCode + ")");
        this.errorCode = errorCode;
    }
}
