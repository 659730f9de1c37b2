/*
 * Turns a feature, listener and error callback into a call to PluginManager.access$7900. The call
 * also receives a boolean fixed at create.
 */
package com.quadafen.android.player;

import com.quadafen.function.TriConsumer;

final class ErrorFlagHandler implements TriConsumer {
    private final PluginManager pluginManager;
    private final boolean flag;
    private ErrorFlagHandler(PluginManager pluginManager, boolean flag) {
        this.pluginManager = pluginManager;
        this.flag = flag;
    }

    public static TriConsumer create(PluginManager pluginManager, boolean flag) {
        return new ErrorFlagHandler(
                pluginManager,
                flag
        );
    }

    @Override
    public void accept(Object feature, Object listener, Object error) {
        // The flag cannot change after create, so each accept passes the same value. Wrong
        // argument types throw ClassCastException here.
        PluginManager.access$7900(
                this.pluginManager,
                this.flag,
                (PlayerFeature) feature,
                (PlayerFeature.FeatureListener) listener,
                (RuntimeException) error
        );
    }
}
