/*
 * Shared stateless consumer that calls clear on a tracker; clearCaptions uses it to clear a loaded
 * track while keeping it as the current one.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.function.Consumer;

final class CaptionsStopper implements Consumer<CaptionTracker> {

    private static final CaptionsStopper INSTANCE = new CaptionsStopper();

    private CaptionsStopper() { }

    public static Consumer<CaptionTracker> instance() {
        return INSTANCE;
    }

    @Override
    public void accept(CaptionTracker captionsTrack) {
        captionsTrack.clear();
    }

}
