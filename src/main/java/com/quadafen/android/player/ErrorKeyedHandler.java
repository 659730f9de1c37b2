/*
 * Turns a feature, listener and error callback into a call to PluginManager.access$7700. The call
 * also receives the plugin manager and a String key fixed at create.
 */
package com.quadafen.android.player;

import com.quadafen.function.TriConsumer;

final class ErrorKeyedHandler implements TriConsumer {
    private final PluginManager pluginManager;
    private final String key;
    private ErrorKeyedHandler(PluginManager pluginManager, String key) {
        this.pluginManager = pluginManager;
        this.key = key;
    }

    public static TriConsumer create(PluginManager pluginManager, String key) {
        return new ErrorKeyedHandler(
                pluginManager,
                key
        );
    }

    @Override
    public void accept(Object feature, Object listener, Object error) {
        // The key is passed as it is, including null, and is not checked here. Wrong argument
        // types fail in the casts.
        PluginManager.access$7700(
                this.pluginManager,
                this.key,
                (PlayerFeature) feature,
                (PlayerFeature.FeatureListener) listener,
                (RuntimeException) error
        );
    }
}
