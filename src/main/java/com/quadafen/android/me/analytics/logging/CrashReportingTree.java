/*
 * A Timber tree that forwards only warning and error logs to Crashlytics, with the throwable, when
 * present, reported as an exception; other priorities are dropped.
 */
package com.quadafen.android.me.analytics.logging;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

import timber.log.Timber;

public class CrashReportingTree extends Timber.Tree {
    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (priority == Log.ERROR || priority == Log.WARN) {
            Crashlytics.log(priority, tag, message);

            if (t != null) {
                Crashlytics.logException(t);
            }
        }
    }
}
