/*
 * Adapts the player's metadata-renderer callback to a Consumer, handing each metadata object
 * received in onMetadata to the wrapped consumer unchanged.
 */
package com.quadafen.android.player.playback;

import com.google.android.exoplayer.metadata.MetadataTrackRenderer;
import com.quadafen.function.Consumer;

final class MetadataListener implements MetadataTrackRenderer.MetadataRenderer {
    private final Consumer listener;

    private MetadataListener(Consumer listener) {
        this.listener = listener;
    }

    public static MetadataTrackRenderer.MetadataRenderer create(Consumer listener) {
        return new MetadataListener(listener);
    }

    @Override
    public void onMetadata(Object metadata) {
        listener.accept(metadata);
    }
}
