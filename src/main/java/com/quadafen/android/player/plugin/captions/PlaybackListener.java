/*
 * Reacts to content-player item events on the plugin's behalf. Removing an item submits a sync
 * task and resets the per-clip state, an ended item marks captions NOT_AVAILABLE, and a failed
 * load subscribes the plugin's caption text consumer to the clip controller's cue stream.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.android.player.MediaStreamClipController;
import com.quadafen.android.player.PlayerControls;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.android.player.Player;
import com.quadafen.function.Optional;

/**
 * Playback events handled on behalf of CaptionsPlugin.
 */
class PlaybackListener extends Player.PlayerListenerAdapter {
    final CaptionsPlugin plugin;

    PlaybackListener(CaptionsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onItemRemoved(AdSession.AdSessionListener listener, MediaItem clip) {
        plugin.executor.submit(CaptionSyncRunnable.of(plugin));
        // Clearing clipCaptions and captionsInitialized makes loadIfReady drop a late result for
        // the removed clip, and lets the next clip's first cue update announce availability again.
        plugin.clipCaptions = Optional.empty();
        plugin.captionsInitialized.set(false);
    }

    @Override
    public void onItemEnded(AdSession.AdSessionListener listener) {
        plugin.setAvailability(CaptionsController.AvailabilityStatus.NOT_AVAILABLE);
    }

    @Override
    public void onItemLoadFailed(AdSession.AdSessionListener listener, PlayerControls controls, @SuppressWarnings("unused") PlayheadPosition playheadPosition) {
        ((MediaStreamClipController) controls).getCues().subscribe(plugin.captionsTextConsumer);
    }
}
