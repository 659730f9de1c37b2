/*
 * Consumer that passes each accepted Clip to the owning player's unloadClip, so that step can be
 * supplied wherever a Consumer of clips is expected.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.PlayableClipContentPlayer.Clip;
import com.quadafen.function.Consumer;

final class FlushConsumer implements Consumer {

    private final PlayableClipContentPlayer owner;

    private FlushConsumer(PlayableClipContentPlayer owner) {
        this.owner = owner;
    }

    public static Consumer of(PlayableClipContentPlayer owner) {
        return create(owner);
    }

    private static Consumer create(PlayableClipContentPlayer owner) {
        return new FlushConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        Clip clip = (Clip) o;
        // The argument must be a Clip; any other type throws ClassCastException.
        owner.unloadClip(clip);
    }

}
