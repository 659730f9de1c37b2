package com.adobe.sdk.core.plugin;

/** Stand-in for the Adobe analytics SDK core type PluginConfig (analytics, not served); the session filters only hold it. */
public interface PluginConfig {
}
