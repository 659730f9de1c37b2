/*
 * Turns a feature, listener and error callback into a call to PluginManager.access$7600. The call
 * also receives the plugin manager and the Optional held since create.
 */
package com.quadafen.android.player;

import com.quadafen.function.Optional;
import com.quadafen.function.TriConsumer;

final class ErrorCallbackTarget implements TriConsumer {
    private final PluginManager pluginManager;
    private final Optional optional;
    private ErrorCallbackTarget(PluginManager pluginManager, Optional optional) {
        this.pluginManager = pluginManager;
        this.optional = optional;
    }

    public static TriConsumer create(PluginManager pluginManager, Optional optional) {
        return new ErrorCallbackTarget(
                pluginManager,
                optional
        );
    }

    @Override
    public void accept(Object feature, Object listener, Object error) {
        // The Optional is read only when the call runs, not at create time. Arguments of the wrong
        // type fail with ClassCastException before the call.
        PluginManager.access$7600(
                this.pluginManager,
                this.optional,
                (PlayerFeature) feature,
                (PlayerFeature.FeatureListener) listener,
                (RuntimeException) error
        );
    }
}
