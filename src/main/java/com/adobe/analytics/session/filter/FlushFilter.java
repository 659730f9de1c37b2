/*
 * Sets up a timed filter named flush_filter with a threshold of 0.25, passing the plugin manager,
 * dispatcher and logger to TimedFilter unchanged.
 */
package com.adobe.analytics.session.filter;

import com.adobe.sdk.core.plugin.PluginManager;
import com.adobe.sdk.core.event.Dispatcher;
import com.adobe.sdk.core.Logger;

public final class FlushFilter extends TimedFilter {

    private static final String FILTER_NAME = "flush_filter";
    private static final double THRESHOLD = 0.25d;

    public FlushFilter(PluginManager pluginManager, Dispatcher dispatchSource, Logger logger) {
        super(pluginManager, dispatchSource, FILTER_NAME, THRESHOLD, logger);
    }

}
