/*
 * Consumer that casts each accepted object to AdSession and hands it to the owning player's
 * loadPreparedItem, so that step can be supplied as a plain Consumer.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.function.Consumer;

final class ItemEventConsumer implements Consumer {

    private final PlayableClipContentPlayer owner;

    private ItemEventConsumer(PlayableClipContentPlayer owner) {
        this.owner = owner;
    }

    public static Consumer of(PlayableClipContentPlayer owner) {
        return create(owner);
    }

    private static Consumer create(PlayableClipContentPlayer owner) {
        return new ItemEventConsumer(owner);
    }

    @Override
    public void accept(Object o) {
        // A non-AdSession argument throws ClassCastException before the player is reached.
        AdSession session = (AdSession) o;
        owner.loadPreparedItem(session);
    }
    
}
