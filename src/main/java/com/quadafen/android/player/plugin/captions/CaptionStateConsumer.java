/*
 * Consumer that casts each item to MediaItem and hands it to CaptionsPlugin.applyClip, so the
 * plugin can be passed wherever a Consumer of clips is taken; other input throws
 * ClassCastException.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.Consumer;

final class CaptionStateConsumer implements Consumer {
    private final CaptionsPlugin controller;

    private CaptionStateConsumer(final CaptionsPlugin controller) {
        this.controller = controller;
    }

    public static Consumer of(final CaptionsPlugin controller) {
        return new CaptionStateConsumer(controller);
    }

    @Override
    public void accept(final Object item) {
        controller.applyClip((MediaItem) item);
    }
}
