/*
 * Describes how the ad integration gets slot controllers for media clips, fills outgoing slot
 * requests for a media item, and turns cue points into playhead-driven dispatchers.
 * CachedSlotProvider keeps one load per clip, while FreewheelSlotProvider shares one load across
 * the whole content item.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.ads.AdManager;
import com.quadafen.android.player.MediaClip;
import com.quadafen.android.player.api.AdSession.AdSessionListener;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.session.ConditionalEventDispatcher;
import com.quadafen.async.ListenableFuture;
import com.quadafen.player.time.TimePosition;

import java.util.NavigableSet;

import tv.freewheel.a.b.a_2;

public interface AdSlotProvider {

    /**
     * Load or retrieve slots for a given clip.
     * @return future of the ad controller holding the slots
     */
    ListenableFuture<FreeWheelAdController> loadSlots(
            final AdSessionListener adSession,
            final MediaClip mediaClip,
            final String overrideContentId);

    /**
     * An implementation may return a dispatcher with no listeners, as FreewheelSlotProvider does.
     */
    ConditionalEventDispatcher createDispatcher(
            final NavigableSet<TimePosition> cuePoints,
            final AdSessionController adSessionController);

    String contentIdFor(final MediaItem mediaItem);

    void populateRequest(a_2 request, MediaItem mediaItem);

    /**
     * Returns nothing; the loaded slots reach adListener asynchronously when the load future
     * delivers.
     */
    void requestSlots(
            final AdManager.AdListener adListener,
            final MediaClip mediaClip,
            final String overrideContentId);
}
