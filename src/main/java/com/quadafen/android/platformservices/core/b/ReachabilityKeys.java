/*
 * Holds string keys for mobile, Wi-Fi and general reachability callbacks.
 */
package com.quadafen.android.platformservices.core.b;

public class ReachabilityKeys {
    public final static String MOBILE_KEY = "MOBILE_REACHABILITY_CALLBACK";
    public final static String WIFI_KEY = "WIFI_REACHABILITY_CALLBACK";
    public final static String GENERAL_KEY = "GENERAL_REACHABILITY_CALLBACK";
}
