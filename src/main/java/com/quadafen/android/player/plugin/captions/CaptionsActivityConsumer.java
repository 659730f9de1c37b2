/*
 * Turns a fixed enabled flag into a consumer that passes it, with each tracker it receives, to
 * CaptionsPlugin.applyEnabled, so updateCaptionsEnabled can apply the new state through
 * Optional.ifPresent.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.function.Consumer;

final class CaptionsActivityConsumer implements Consumer<CaptionTracker> {

    private final boolean visible;

    private CaptionsActivityConsumer(boolean visible) {
        this.visible = visible;
    }

    public static Consumer<CaptionTracker> of(boolean visible) {
        return new CaptionsActivityConsumer(visible);
    }

    @Override
    public void accept(CaptionTracker captionsTrack) {
        CaptionsPlugin.applyEnabled(visible, captionsTrack);
    }

}
