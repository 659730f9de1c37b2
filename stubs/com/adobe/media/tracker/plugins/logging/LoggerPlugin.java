package com.adobe.media.tracker.plugins.logging;

import com.adobe.media.core.Logger;
import com.adobe.media.core.plugin.Plugin;

/** Stand-in for the Adobe heartbeat logging plugin (analytics, not served). */
public class LoggerPlugin implements Plugin {
    private final Logger logger;

    public LoggerPlugin(Logger logger) {
        this.logger = logger;
    }

    @Override
    public String getName() {
        return "logger";
    }
}
