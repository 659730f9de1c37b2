package com.quadafen.android.me.analytics.logging;

import android.util.Log;

import com.c.a.b_2;

public class CrashReportingTree extends d.a.a_2.a_3 {
    @Override
    protected void a(int priority, String tag, String message, Throwable t) {
        // Only ERROR and WARN priorities are passed on. Lower priorities are dropped.
        if (priority == Log.ERROR || priority == Log.WARN) {
            b_2.a(priority, tag, message);

            // The throwable is passed on separately, and only when present.
            if (t != null) {
                b_2.a(t);
            }
        }
    }
}
