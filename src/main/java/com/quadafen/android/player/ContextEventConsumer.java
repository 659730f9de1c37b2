/*
 * Adapts an AndroidPlayerContext to the Consumer interface: each accepted object is cast to
 * ContentItem and passed to notifyPreloaded on the context supplied at construction.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.Consumer;

final class ContextEventConsumer implements Consumer {

    private final AndroidPlayerContext context;

    private ContextEventConsumer(AndroidPlayerContext context) {
        this.context = context;
    }

    public static Consumer of(AndroidPlayerContext context) {
        return create(context);
    }

    private static Consumer create(AndroidPlayerContext context) {
        return new ContextEventConsumer(context);
    }

    @Override
    public void accept(Object o) {
        // Any argument that is not a ContentItem fails here with a ClassCastException.
        ContentItem request = (ContentItem) o;
        context.notifyPreloaded(request);
    }

}
