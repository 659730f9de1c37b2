/*
 * Maps a LogLevel to the matching android.util.Log call, with debug as the fallback.
 */
package com.quadafen.android.mcc.util;

import android.util.Log;

public class Logger {

    public enum LogLevel {

        INFO, DEBUG, VERBOSE, ERROR

    }


    public static void log(String tag, String message, LogLevel level) {
        // A null level throws NullPointerException, since Java cannot switch on a null enum.
        switch (level) {
            case INFO: {
                Log.i(tag, message);
                break;
            }
            case DEBUG: {
                Log.d(tag, message);
                break;
            }
            case VERBOSE: {
                Log.v(tag, message);
                break;
            }
            case ERROR: {
                Log.e(tag, message);
                break;
            }
            default:
                Log.d(tag, message);
        }
    }
}
