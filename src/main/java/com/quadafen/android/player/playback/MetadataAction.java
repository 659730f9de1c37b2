/*
 * Consumer that RendererBinding gives to the metadata renderer; each metadata map it receives goes
 * to that binding's onMetadata, which reports every entry to the stream's state listener as a key
 * and byte array.
 */
package com.quadafen.android.player.playback;

import com.quadafen.function.Consumer;

import java.util.Map;

final class MetadataAction implements Consumer<Map<String, byte[]>> {

    public static Consumer<Map<String, byte[]>> create( final PlayerStream.RendererBinding binding ) {
        return new MetadataAction( binding );
    }

    private final PlayerStream.RendererBinding binding;

    private MetadataAction( final PlayerStream.RendererBinding binding ) {
        this.binding = binding;
    }

    @Override
    public void accept( final Map<String, byte[]> metadata ) {
        binding.onMetadata( metadata );
    }

}
