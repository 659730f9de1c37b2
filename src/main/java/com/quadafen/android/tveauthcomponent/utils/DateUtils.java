package com.quadafen.android.tveauthcomponent.utils;

import java.util.concurrent.TimeUnit;

/**
 * Day and second counts for the special preview's warnings.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /** Whole days from a past moment (seconds since the epoch) until now. */
    public static int countDaysFromNowToPast(long pastSeconds) {
        return (int) TimeUnit.SECONDS.toDays(todayDateAsSeconds() - pastSeconds);
    }

    /** Now, in seconds since the epoch. */
    public static long todayDateAsSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }
}
