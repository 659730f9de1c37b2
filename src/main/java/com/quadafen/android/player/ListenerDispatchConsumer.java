package com.quadafen.android.player;

import com.quadafen.android.player.PlayableClipContentPlayer.Clip;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.BiConsumer;

/**
 * BiConsumer bound to one Clip: each call casts its first argument to ContentItem and its second
 * to Clip, then calls advanceToNext on the bound clip with both.
 */
final class ListenerDispatchConsumer implements BiConsumer {

    private final Clip target;

    private ListenerDispatchConsumer(Clip target) {
        this.target = target;
    }

    public static BiConsumer of(Clip target) {
        return create(target);
    }

    private static BiConsumer create(Clip target) {
        return new ListenerDispatchConsumer(target);
    }

    @Override
    public void accept(Object o, Object o2) {
        ContentItem previous = (ContentItem) o;
        Clip next = (Clip) o2;
        // Argument order matters: the first value reaches advanceToNext as the ContentItem and the
        // second as the Clip.
        target.advanceToNext(previous, next);
    }

}
