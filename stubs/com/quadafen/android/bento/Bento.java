package com.quadafen.android.bento;

import android.util.Log;

import com.quadafen.android.bento.report.CoreReport;

/**
 * Stand-in for the Bento analytics SDK, which is not served: it logs each report and sends
 * nothing.
 */
public final class Bento {
    private static final String TAG = "Bento";

    private Bento() {
    }

    public static void report(CoreReport report) {
        Log.d(TAG, report.getClass().getSimpleName() + " " + report.customParams);
    }
}
