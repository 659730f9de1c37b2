/*
 * Turns a two-argument feature and error callback into a call to PluginManager.access$6700 with
 * the plugin manager held since create.
 */
package com.quadafen.android.player;

import com.quadafen.function.BiConsumer;

final class ErrorHandler implements BiConsumer {
    private final PluginManager pluginManager;
    private ErrorHandler(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    public static BiConsumer create(PluginManager pluginManager) {
        return new ErrorHandler(
                pluginManager
        );
    }

    @Override
    public void accept(Object feature, Object error) {
        // There is no listener argument here. The first argument must be a PlayerFeature and the
        // second a RuntimeException, or the cast throws.
        PluginManager.access$6700(
                this.pluginManager,
                (PlayerFeature) feature,
                (RuntimeException) error
        );
    }
}
