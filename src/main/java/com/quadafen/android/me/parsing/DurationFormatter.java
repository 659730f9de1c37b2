/*
 * Turns a duration in milliseconds into a clock-style string, adding an hours field only once the
 * duration reaches one hour.
 */
package com.quadafen.android.me.parsing;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DurationFormatter {

    private static final long ONE_HOUR_MILLIS = 3600000;


    public static String formatDuration(long duration) {

        int hours = (int) TimeUnit.MILLISECONDS.toHours(duration);
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(duration) % 60;
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(duration) % 60;

        // For example 3,725,000 ms gives 1:02:05, while 125,000 ms gives 2:05.
        if (duration >= ONE_HOUR_MILLIS) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format(Locale.US, "%d:%02d", minutes, seconds);
        }

    }
}
