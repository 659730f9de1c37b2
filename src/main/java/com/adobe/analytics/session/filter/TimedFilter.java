/*
 * Holds what every time-threshold session filter shares: the plugin manager, the dispatcher, a
 * name, the threshold in seconds and a logger. Subclasses set all five once, through the protected
 * constructor, and read them directly as protected fields.
 */
package com.adobe.analytics.session.filter;

import com.adobe.sdk.core.Logger;
import com.adobe.sdk.core.event.Dispatcher;
import com.adobe.sdk.core.plugin.PluginManager;

/**
 * A session filter that fires after a time threshold, given in seconds.
 */
public abstract class TimedFilter {

    protected final PluginManager pluginManager;
    protected final Dispatcher dispatchSource;
    protected final String name;
    protected final double threshold;
    protected final Logger logger;

    protected TimedFilter(PluginManager pluginManager, Dispatcher dispatchSource, String name,
                          double threshold, Logger logger) {
        this.pluginManager = pluginManager;
        this.dispatchSource = dispatchSource;
        this.name = name;
        this.threshold = threshold;
        this.logger = logger;
    }
}
