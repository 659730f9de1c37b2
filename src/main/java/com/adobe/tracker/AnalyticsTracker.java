/*
 * Builds a tracker around a plugin manager and one shared logger. A logging plugin is registered
 * first, then any caller plugins are sorted so heartbeat precedes analytics and both precede
 * player, and all plugins are set up together. configure later switches the shared logger on or
 * off, and destroy tears the manager down at most once. Both methods are synchronized on the
 * instance.
 */
package com.adobe.tracker;

import com.adobe.media.core.DefaultLogger;
import com.adobe.media.core.Logger;
import com.adobe.media.core.plugin.Plugin;
import com.adobe.media.core.plugin.PluginManager;
import com.adobe.media.tracker.plugins.logging.LoggerPlugin;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AnalyticsTracker {
	
	private static final String HEARTBEAT_PLUGIN_ID = "adobe-heartbeat";
	private static final String ANALYTICS_PLUGIN_ID = "adobe-analytics";
	private static final String PLAYER_PLUGIN_ID = "player";

	// A log tag.
	private String logTag = AnalyticsTracker.class.getSimpleName();
	
	// Keep the logger to be able to disable logging upon configuration.
	private Logger logger = new DefaultLogger();

	// The plugin manager.
	private PluginManager pluginManager;

	// Is the tracker destroyed or not?
	private boolean destroyed;

	public AnalyticsTracker(ErrorListener errorListener) {
		this(errorListener, null);
	}
	
    /**
     * The logger field is initialized before this body runs, so the manager and the logging plugin
     * get the same instance that configure later toggles.
     */
    public AnalyticsTracker(ErrorListener errorListener, List<Plugin> plugins) {
        pluginManager = new PluginManager(logger);
        pluginManager.addPlugin(new LoggerPlugin(logger));
        
        if (plugins != null) {
            // Sorts the caller's own list in place, so the caller sees the reordered list
            // afterwards.
            Collections.sort(plugins, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    // o1 - o2 < 0 - o1 -> o2
                    // o1 - o2 > 0 - o2 -> o1
                    return comparePlugins((Plugin) o1, (Plugin) o2);
                }

                // Among the ids heartbeat, analytics and player, returns -1 when plugin1 must come
                // first and 1 when it must come later. For example, analytics against player gives
                // -1. A pair involving any other name, or two equal names, gives 0.
                public int comparePlugins(Plugin plugin1, Plugin plugin2) {
                    if (plugin1.getName().equals(HEARTBEAT_PLUGIN_ID)
                            && plugin2.getName().equals(ANALYTICS_PLUGIN_ID)) {
                        return -1;
                    }
                    if (plugin1.getName().equals(HEARTBEAT_PLUGIN_ID)
                            && plugin2.getName().equals(PLAYER_PLUGIN_ID)) {
                        return -1;
                    }
                    if (plugin1.getName().equals(ANALYTICS_PLUGIN_ID)
                            && plugin2.getName().equals(HEARTBEAT_PLUGIN_ID)) {
                        return 1;
                    }
                    if (plugin1.getName().equals(ANALYTICS_PLUGIN_ID)
                            && plugin2.getName().equals(PLAYER_PLUGIN_ID)) {
                        return -1;
                    }
                    if (plugin1.getName().equals(PLAYER_PLUGIN_ID)
                            && plugin2.getName().equals(HEARTBEAT_PLUGIN_ID)) {
                        return 1;
                    }
                    if (plugin1.getName().equals(PLAYER_PLUGIN_ID)
                            && plugin2.getName().equals(ANALYTICS_PLUGIN_ID)) {
                        return 1;
                    }
                    return 0;
                }
            });

            for (Plugin plugin : plugins) {
                pluginManager.addPlugin(plugin);
            }
        }

        // Runs only after every plugin is added, so setup sees the full sorted set.
        pluginManager.setupPlugins();
		
		destroyed = false;
	}
	
	/**
	 * Configures the tracker instance with settings and rules.
	 * 
	 * @param configuration The configuration to apply.
	 * @throws Error if the config object is null.
	 */
	synchronized public void configure(TrackerConfig configuration) {
		if (configuration == null) {
			throw new Error("Configuration object cannot be NULL.");
		}

		// Update logging status.
		if (configuration.enabled) {
			logger.enable();
		} else {
			logger.disable();
		}

		// A destroyed instance still has its logging switched above and only gets a warning.
		if (destroyed == true) {
			logger.warn(logTag, "Instance is destroyed.");
		}
	}

	/**
	 * Disposes the tracker instance.
	 */
	synchronized public void destroy() {
		// The flag makes repeated calls harmless because the manager is destroyed only on the
		// first call.
		if (destroyed == false) {
			pluginManager.destroy();
			destroyed = true;
		}
	}
	
}
