/*
 * Carries plugin configuration for a session: a key and value fixed at construction, plus public
 * flags and labels that any caller can change directly.
 */
package com.adobe.analytics.session;

import com.adobe.sdk.core.plugin.PluginConfig;

public class SessionInfo implements PluginConfig {

    private static final String UNKNOWN = "unknown";

    public boolean enabled = false;
    public String source = UNKNOWN;
    public String medium = UNKNOWN;
    /**
     * Unlike source and medium, name has no default and starts as null.
     */
    public String name;

    public boolean tracked = false;

    public boolean active = false;

    public boolean visible = false;

    private String key;
    private String value;

    public SessionInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
