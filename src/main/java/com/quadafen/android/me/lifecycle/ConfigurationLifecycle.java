package com.quadafen.android.me.lifecycle;

import android.content.res.Configuration;

/**
 * A configuration change is reported twice, once before and once after it is applied, alongside
 * resume and pause notifications.
 */
public interface ConfigurationLifecycle {

    /**
     * notification that the configuration is changing
     * @param newConfig the new config
     */
    void onConfigurationChanged(Configuration newConfig);

    /**
     * notification after the new configuration is applied
     * @param newConfig the new config
     */
    void onConfigurationApplied(Configuration newConfig);

    /**
     * notification that we are resumed
     */
    void onResume();

    /**
     * notification that we are paused
     */
    void onPause();
}
