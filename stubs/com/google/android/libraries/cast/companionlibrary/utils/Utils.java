package com.google.android.libraries.cast.companionlibrary.utils;

/**
 * Stand-in for the Cast Companion Library (not served): its time formatting.
 */
public final class Utils {

    private Utils() {
    }

    /** "h:mm:ss", or "mm:ss" under an hour. */
    public static String formatMillis(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }
}
