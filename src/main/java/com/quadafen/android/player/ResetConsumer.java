package com.quadafen.android.player;

import com.quadafen.android.player.PlayableClipContentPlayer.Clip;
import com.quadafen.function.Consumer;

/**
 * Stateless singleton Consumer that calls start on each Clip passed to it.
 */
final class ResetConsumer implements Consumer {

    /**
     * A single static instance is enough because accept reads no fields.
     */
    private static final ResetConsumer INSTANCE = new ResetConsumer();

    private ResetConsumer() {

    }

    public static Consumer instance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        Clip clip = (Clip) o;
        clip.start();
    }

}
