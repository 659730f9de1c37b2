package com.google.android.gms.cast;

import java.util.Locale;

/**
 * Stand-in for play-services-cast (not served): how the receiver app is launched.
 */
public class LaunchOptions {
    private final boolean relaunchIfRunning;
    private final Locale locale;

    public LaunchOptions(boolean relaunchIfRunning, Locale locale) {
        this.relaunchIfRunning = relaunchIfRunning;
        this.locale = locale;
    }

    public boolean getRelaunchIfRunning() {
        return relaunchIfRunning;
    }

    public Locale getLocale() {
        return locale;
    }
}
