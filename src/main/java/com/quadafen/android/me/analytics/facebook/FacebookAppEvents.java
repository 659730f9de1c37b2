/*
 * Wraps the Facebook AppEventsLogger activate and deactivate calls so that any Exception they
 * throw is caught and logged as a warning through Timber instead of reaching the calling activity.
 */
package com.quadafen.android.me.analytics.facebook;

import timber.log.Timber;

import android.app.Activity;

import com.facebook.AppEventsLogger;

public class FacebookAppEvents {
    public static void activateApp(Activity activity) {
        try {
            // Only Exception subclasses are caught here; an Error still propagates.
            AppEventsLogger.activateApp(activity);
        } catch (Exception e) {
            Timber.w(e, "Error while activating app with Facebook");
        }
    }

    public static void deactivateApp(Activity activity) {
        try {
            AppEventsLogger.deactivateApp(activity);
        } catch (Exception e) {
            Timber.w(e, "Error while deactivating app with Facebook");
        }
    }
}
