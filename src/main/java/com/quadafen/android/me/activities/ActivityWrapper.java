package com.quadafen.android.me.activities;

import android.app.Activity;

/**
 * Hands the current activity to the presenters of its graph.
 */
public class ActivityWrapper {
    private final Activity activity;

    public ActivityWrapper(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
