/*
 * Carries the Optional of a just-loaded tracker so that, when ifPresent hands over the tracker,
 * the plugin can store the whole Optional as its current track through storeCaptions and enable it
 * if the view is ready.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;

final class CaptionsLoadConsumer implements Consumer<CaptionTracker> {

    private final CaptionsPlugin plugin;
    private final Optional<CaptionTracker> captions;

    private CaptionsLoadConsumer(CaptionsPlugin plugin, Optional<CaptionTracker> captions) {
        this.plugin = plugin;
        this.captions = captions;
    }

    public static Consumer<CaptionTracker> of(CaptionsPlugin plugin, Optional<CaptionTracker> captions) {
        return new CaptionsLoadConsumer(plugin, captions);
    }

    @Override
    public void accept(CaptionTracker tracker) {
        plugin.storeCaptions(captions, tracker);
    }

}
