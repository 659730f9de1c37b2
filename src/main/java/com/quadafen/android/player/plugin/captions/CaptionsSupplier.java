/*
 * Wraps a caption format and URI so the plugin can submit its blocking fetch-and-parse,
 * loadCaptionsSync, to the executor as a supplier task. The result, a tracker or empty, becomes
 * the value of the returned future, and anything the load throws passes to whoever waits on that
 * future.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.android.player.clip.MediaItem.CaptionFormat;
import com.quadafen.function.Optional;
import com.quadafen.function.Supplier;

import java.net.URI;

final class CaptionsSupplier implements Supplier<Optional<CaptionTracker>> {

    private final CaptionsPlugin plugin;
    private final CaptionFormat format;
    private final URI uri;

    private CaptionsSupplier(CaptionsPlugin plugin, CaptionFormat format, URI uri) {
        this.plugin = plugin;
        this.format = format;
        this.uri = uri;
    }

    public static Supplier<Optional<CaptionTracker>> of(CaptionsPlugin plugin, CaptionFormat format, URI uri) {
        return new CaptionsSupplier(plugin, format, uri);
    }

    @Override public Optional<CaptionTracker> get() {
        return plugin.loadCaptionsSync(format, uri);
    }

}
