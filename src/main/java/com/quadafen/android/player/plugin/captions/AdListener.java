/*
 * Keeps the captions plugin in step with the player's ad, clip, stall and content-item events by
 * writing the plugin's shared fields and calling its methods. Ad start and end flip adsPlaying and
 * recompute visibility. Each clip start resets the per-clip load state and decides availability
 * from the form factor and the clip's caption renditions. Stall start and end hand the loaded
 * tracker to stop and start consumers while captions are enabled, and loading or unloading the
 * content item sets or clears the item that the plugin's async load checks before storing a
 * tracker.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.android.json.JsonUtils;
import com.quadafen.android.player.ContentItemListener;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.android.player.mediagen.FormFactor;
import com.quadafen.android.player.plugin.captions.model.CaptionCue;
import com.quadafen.function.Optional;

class AdListener extends ContentItemListener {
    final CaptionsPlugin plugin;

    AdListener(CaptionsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void didBeginAds(AdSession.AdSessionListener listener, String adSessionType) {
        plugin.adsPlaying = true;
        plugin.updateVisibility();
    }

    @Override
    public void didEndAds(AdSession.AdSessionListener listener, String adSessionType, boolean completed) {
        plugin.adsPlaying = false;
        plugin.updateVisibility();
    }

    @SuppressWarnings("OptionalGetWithoutIsPresent")
    @Override
    public void didStartClip(ContentItem contentItem, MediaItem clip) {
        // Resetting the flag lets loadCaptionsOnce start a fresh load for this clip; it has to
        // happen before clipCaptions is set and the load is started below.
        plugin.loadRequested.set(false);
        plugin.captionsListeners.getProxy().onAvailabilityChanged(plugin.isCaptionsEnabled());
        plugin.clipCaptions = Optional.of(clip);
        // Drops the previous clip's tracker so stall handling and storeCaptions only ever see this
        // clip's track.
        plugin.captionsTrack = Optional.empty();

        // A metadata object without formFactorID falls back to the default given to optString.
        FormFactor formFactor = FormFactor.fromId(JsonUtils.parseObject(contentItem.getMetadataJson()).optString("formFactorID", ""));
        // Captions are offered only when the form factor supports them and the clip lists at least
        // one caption rendition; otherwise the status becomes NOT_AVAILABLE.
        if (formFactor.isCaptionsSupported() && !clip.getRenditionUris().isEmpty()) {
            plugin.setAvailability(CaptionsController.AvailabilityStatus.AVAILABLE);
            // The load starts now only if captions are already on; otherwise updateCaptionsEnabled
            // starts it when they are turned on.
            if (plugin.isCaptionsEnabled()) {
                plugin.loadCaptionsOnce();
            }
        } else {
            plugin.setAvailability(CaptionsController.AvailabilityStatus.NOT_AVAILABLE);
        }
    }

    @Override
    public void didEndClip(ContentItem contentItem, MediaItem clip, boolean playedToCompletion) {
        // Pushing the empty cue to the presenter clears whatever text the ended clip left on
        // screen.
        plugin.captionsRenderer.accept(CaptionCue.EMPTY);
    }

    @Override
    public void didStall(PlayheadPosition playheadPosition) {
        if (plugin.isCaptionsEnabled()) {
            plugin.captionsTrack.ifPresent(CaptionStopConsumer.of());
        }
    }

    static void disableTrack(CaptionTracker captionsTrack) {
        captionsTrack.setEnabled(false);
    }

    @Override
    public void didEndStall(PlayheadPosition playheadPosition) {
        if (plugin.isCaptionsEnabled()) {
            plugin.captionsTrack.ifPresent(CaptionStartConsumer.of());
        }
    }

    static void enableTrack(CaptionTracker captionsTrack) {
        captionsTrack.setEnabled(true);
    }

    @Override
    public void didLoadContentItem(ContentItem clip) {
        plugin.contentItem = Optional.of(clip);
    }

    @Override
    public void didUnloadContentItem(@SuppressWarnings("unused") ContentItem clip) {
        plugin.contentItem = Optional.empty();
        // Resetting hiddenForMute means a toggleMute on the next item won't resume playback that
        // this item paused.
        plugin.settings.hide();
        plugin.hiddenForMute = false;
    }
}
