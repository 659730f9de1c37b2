/*
 * Stateless shared Consumer that closes each PlaybackControls.ControlsBinding it receives;
 * getInstance always returns the same single instance.
 */
package com.quadafen.android.player.controls;

import com.quadafen.function.Consumer;

final class ConnectionCloser implements Consumer<PlaybackControls.ControlsBinding> {
    private static final ConnectionCloser INSTANCE = new ConnectionCloser();

    private ConnectionCloser() {
        super();
    }

    public static Consumer<PlaybackControls.ControlsBinding> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(PlaybackControls.ControlsBinding binding) {
        binding.close();
    }
}
