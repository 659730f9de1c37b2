/*
 * Binds a PlayheadPosition to a PlayableClipContentPlayer so that each accepted ContentItem
 * triggers seekInternal with that fixed listener.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.function.Consumer;

final class ListenerBindConsumer implements Consumer {

    private final PlayableClipContentPlayer owner;
    /**
     * Shared by every accept call on this instance.
     */
    private final PlayheadPosition listener;

    private ListenerBindConsumer(PlayableClipContentPlayer owner, PlayheadPosition listener) {
        this.owner = owner;
        this.listener = listener;
    }

    public static Consumer of(PlayableClipContentPlayer owner, PlayheadPosition listener) {
        return create(owner, listener);
    }

    private static Consumer create(PlayableClipContentPlayer owner, PlayheadPosition listener) {
        return new ListenerBindConsumer(owner, listener);
    }

    @Override
    public void accept(Object o) {
        ContentItem position = (ContentItem) o;
        // The listener bound at construction goes first and the accepted ContentItem second, so
        // one consumer applies the same listener to every item it receives.
        owner.seekInternal(listener, position);
    }

}
