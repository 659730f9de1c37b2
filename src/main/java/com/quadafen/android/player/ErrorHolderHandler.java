/*
 * Turns a feature, listener and error callback into a call to PluginManager.access$6900. The call
 * also receives the plugin manager and the PlayheadInterval held since create.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.function.TriConsumer;

final class ErrorHolderHandler implements TriConsumer {
    private final PluginManager pluginManager;
    private final PlayheadInterval playhead;
    private ErrorHolderHandler(PluginManager pluginManager, PlayheadInterval playhead) {
        this.pluginManager = pluginManager;
        this.playhead = playhead;
    }

    public static TriConsumer create(PluginManager pluginManager, PlayheadInterval playhead) {
        return new ErrorHolderHandler(
                pluginManager,
                playhead
        );
    }

    @Override
    public void accept(Object feature, Object listener, Object error) {
        // The same playhead object goes out on every accept. Casts come in the order feature,
        // listener, error, and a wrong type throws ClassCastException before the call.
        PluginManager.access$6900(
                this.pluginManager,
                this.playhead,
                (PlayerFeature) feature,
                (PlayerFeature.FeatureListener) listener,
                (RuntimeException) error
        );
    }
}
