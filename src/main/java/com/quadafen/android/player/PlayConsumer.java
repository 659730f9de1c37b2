/*
 * Stateless singleton Consumer that calls activate on each Clip passed to it.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.PlayableClipContentPlayer.Clip;
import com.quadafen.function.Consumer;

final class PlayConsumer implements Consumer {

    /**
     * A single static instance is enough since there are no fields to vary between uses.
     */
    private static final PlayConsumer INSTANCE = new PlayConsumer();

    private PlayConsumer() {

    }

    public static Consumer instance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        Clip clip = (Clip) o;
        clip.activate();
    }

}
