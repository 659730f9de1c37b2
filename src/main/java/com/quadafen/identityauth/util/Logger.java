package com.quadafen.identityauth.util;

import android.util.Log;

/**
 * A simple wrapper around the Android debug {@link android.util.Log log}
 * class that only logs when the library's tag is loggable at the given level.
 */
public class Logger {

    /** Tag to use when logging information */
    public static final String TAG = "VMNIdentityAuth";

    private Logger() {
        // private constructor to prevent instantiation
    }

    /**
     * The level check always uses the library TAG, not the tag passed in, so making TAG loggable
     * turns on messages under every caller tag.
     */
    public static void verbose(String tag, String message) {
        if(Log.isLoggable(TAG, Log.VERBOSE)) Log.v(tag, message);
    }

    public static void debug(String tag, String message) {
        if(Log.isLoggable(TAG, Log.DEBUG)) Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        if(Log.isLoggable(TAG, Log.INFO)) Log.i(tag, message);
    }

    public static void warning(String tag, String message) {
        if(Log.isLoggable(TAG, Log.WARN)) Log.w(tag, message);
    }
}
