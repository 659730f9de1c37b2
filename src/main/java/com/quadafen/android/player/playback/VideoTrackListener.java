/*
 * Receives track and bitrate reports from HlsSampleSourceFactory. onTrackSelected comes once a
 * master playlist loads, before the source exists; onBitrateEstimate comes on each non-negative
 * downstream format bitrate.
 */
package com.quadafen.android.player.playback;

import com.quadafen.android.player.clip.RenditionAlternatives;

public interface VideoTrackListener {
    void onTrackSelected(RenditionAlternatives alternatives, double frameRate, boolean hasFullHdVariant);

    void onBitrateEstimate(int bitrate);

    /**
     * Drops both reports, for callers with nothing to update.
     */
    class NoOpVideoTrackListener implements VideoTrackListener {
        @Override
        public void onTrackSelected(RenditionAlternatives alternatives, double frameRate, boolean hasFullHdVariant) {
            // ignore
        }

        @Override
        public void onBitrateEstimate(int bitrate) {
            // ignore
        }

    }
}
