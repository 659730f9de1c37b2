/*
 * Sends a player argument, cast to VideoPlayer, to PluginManager.access$7500 with a consumer and
 * player state held since create. This lets a consumer of a player carry that context along.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.api.VideoPlayer;
import com.quadafen.function.Consumer;

final class ErrorProcessor implements Consumer {
    private final PluginManager pluginManager;
    private final Consumer consumer;
    private final MutablePlayerState state;
    private ErrorProcessor(PluginManager pluginManager, Consumer consumer, MutablePlayerState state) {
        this.pluginManager = pluginManager;
        this.consumer = consumer;
        this.state = state;
    }

    public static Consumer create(PluginManager pluginManager, Consumer consumer, MutablePlayerState state) {
        return new ErrorProcessor(
                pluginManager,
                consumer,
                state
        );
    }

    @Override
    public void accept(Object player) {
        // The held consumer goes out as an argument and is not called here. Whether it runs
        // depends on access$7500, and a non-VideoPlayer argument throws ClassCastException.
        PluginManager.access$7500(
                this.pluginManager,
                this.consumer,
                this.state,
                (VideoPlayer) player
        );
    }
}
