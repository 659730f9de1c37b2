package com.adobe.media.core;

import android.util.Log;

/** Stand-in for the Adobe heartbeat core's default logger (analytics, not served). */
public class DefaultLogger implements Logger {
    private boolean enabled;

    @Override
    public void enable() {
        enabled = true;
    }

    @Override
    public void disable() {
        enabled = false;
    }

    @Override
    public void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }
}
