/*
 * Consumer that hands each accepted Clip to the owning player's applyPlayWhenReady, so that step
 * can be passed wherever a Consumer of clips is expected.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.PlayableClipContentPlayer.Clip;
import com.quadafen.function.Consumer;

final class DisposeConsumer implements Consumer {

    private final PlayableClipContentPlayer owner;

    private DisposeConsumer(PlayableClipContentPlayer owner) {
        this.owner = owner;
    }

    public static Consumer of(PlayableClipContentPlayer owner) {
        return create(owner);
    }

    private static Consumer create(PlayableClipContentPlayer owner) {
        return new DisposeConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        // The argument must be a Clip; any other type throws ClassCastException.
        Clip clip = (Clip) o;
        owner.applyPlayWhenReady(clip);
    }

}
