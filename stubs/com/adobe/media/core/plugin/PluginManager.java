package com.adobe.media.core.plugin;

import com.adobe.media.core.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Adobe heartbeat core's plugin manager (analytics, not served): it keeps the
 * plugins in the order they are added, logs their setup and drops them on destroy.
 */
public class PluginManager {
    private final Logger logger;
    private final List<Plugin> plugins = new ArrayList<>();

    public PluginManager(Logger logger) {
        this.logger = logger;
    }

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    public void setupPlugins() {
        for (Plugin plugin : plugins) {
            logger.warn("PluginManager", "plugin set up: " + plugin.getName());
        }
    }

    public void destroy() {
        plugins.clear();
    }
}
