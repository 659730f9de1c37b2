/*
 * Sends one error argument, cast to RuntimeException, to PluginManager.access$5800 along with the
 * plugin manager and player state held since create.
 */
package com.quadafen.android.player;

import com.quadafen.function.Consumer;

final class ErrorCallbackHandler implements Consumer {
    private final PluginManager pluginManager;
    private final MutablePlayerState state;
    private ErrorCallbackHandler(PluginManager pluginManager, MutablePlayerState state) {
        this.pluginManager = pluginManager;
        this.state = state;
    }

    public static Consumer create(PluginManager pluginManager, MutablePlayerState state) {
        return new ErrorCallbackHandler(
                pluginManager,
                state
        );
    }

    @Override
    public void accept(Object error) {
        // The state passed here is the same object given to create, so changes made to it before
        // this runs are what the call receives.
        PluginManager.access$5800(
                this.pluginManager,
                this.state,
                (RuntimeException) error
        );
    }
}
