package com.apptentive.android.sdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Apptentive feedback SDK (not served): events are logged, and there is no
 * message center to show.
 */
public final class Apptentive {
    private static final String TAG = "Apptentive";

    private Apptentive() {
    }

    public static boolean engage(Activity activity, String event) {
        Log.d(TAG, "engage " + event);
        return false;
    }

    public static boolean canShowMessageCenter() {
        return false;
    }

    public static boolean showMessageCenter(Activity activity) {
        return false;
    }
}
