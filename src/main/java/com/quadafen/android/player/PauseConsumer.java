/*
 * Stateless shared Consumer that turns auto-play off on the item of each accepted clip.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.PlayableClipContentPlayer.Clip;
import com.quadafen.function.Consumer;

final class PauseConsumer implements Consumer {

    /**
     * One instance suffices because accept keeps no state; instance() always returns it.
     */
    private static final PauseConsumer INSTANCE = new PauseConsumer();

    private PauseConsumer() {

    }

    public static Consumer instance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object o) {
        Clip clip = (Clip) o;
        clip.item.setAutoPlay(false);
    }

}
