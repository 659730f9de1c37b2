package com.adobe.media.core;

/**
 * Stand-in for the Adobe heartbeat core's logger (analytics, not served): the calls the tracker
 * makes, printing to the Android log while enabled.
 */
public interface Logger {
    void enable();

    void disable();

    void warn(String tag, String message);
}
