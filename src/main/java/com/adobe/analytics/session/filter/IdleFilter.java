/*
 * Sets up a timed filter named idle with a value of 1800.0, passing the plugin manager, dispatcher
 * and logger to TimedFilter unchanged.
 */
package com.adobe.analytics.session.filter;

import com.adobe.sdk.core.plugin.PluginManager;
import com.adobe.sdk.core.event.Dispatcher;
import com.adobe.sdk.core.Logger;

public final class IdleFilter extends TimedFilter {

    private static final String IDLE_NAME = "idle";
    private static final double TIMEOUT_SECONDS = 1800.0d;

    public IdleFilter(PluginManager pluginManager, Dispatcher dispatchSource, Logger logger) {
        super(pluginManager, dispatchSource, IDLE_NAME, TIMEOUT_SECONDS, logger);
    }

}
