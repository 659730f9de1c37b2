/*
 * Shared string constants: a deeplink app key, query keys for section, series, live and source,
 * and one app package name.
 */
package com.quadafen.android.me.config;

public class DeeplinkKeys {

    public static final String SPIKE_APP_KEY = "spikenetworkapp";

    public static final String KEY_SECTION = "section";
    public static final String KEY_SERIES = "series";
    public static final String KEY_LIVE = "live";
    public static final String KEY_SOURCE = "source";
    public static final String CHROMECAST_PACKAGE = "com.google.android.apps.chromecast.app";
}
