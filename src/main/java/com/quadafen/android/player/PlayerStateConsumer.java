/*
 * Holds one PlayerException, so the same exception can be applied across many sessions.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.function.Consumer;
import com.quadafen.util2.PlayerException;

final class PlayerStateConsumer implements Consumer {
    private final PlayerException state;

    private PlayerStateConsumer(PlayerException state) {
        this.state = state;
    }

    public static Consumer create(PlayerException state) {
        return new PlayerStateConsumer(state);
    }

    /**
     * For each InstrumentationSession passed in, calls VideoPlaybackController.access$8400 with
     * the captured exception first; any other type throws ClassCastException.
     */
    @Override
    public void accept(Object player) {
        VideoPlaybackController.access$8400(state, (InstrumentationSession) player);
    }
}
