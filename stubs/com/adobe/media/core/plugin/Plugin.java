package com.adobe.media.core.plugin;

/** Stand-in for the Adobe heartbeat core's plugin type (analytics, not served). */
public interface Plugin {
    String getName();
}
