package com.google.android.gms.cast;

import android.os.Bundle;

/**
 * Stand-in for play-services-cast (not served): a cast device. No device is present, so no route
 * carries one.
 */
public class CastDevice {
    /** The device a route's extras name, or null. */
    public static CastDevice getFromBundle(Bundle extras) {
        return extras == null ? null : (CastDevice) extras.get("com.google.android.gms.cast.EXTRA_CAST_DEVICE");
    }
}
