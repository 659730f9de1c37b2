package com.google.android.gms.cast;

/**
 * Stand-in for play-services-cast (not served): a type only, since no device is present.
 */
public class ApplicationMetadata {
}
