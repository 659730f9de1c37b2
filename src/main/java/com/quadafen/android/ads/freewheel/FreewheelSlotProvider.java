/*
 * Treats the whole content item as one FreeWheel request. The first loadSlots call starts a single
 * manager.loadSlot, and each later call returns that same future, whatever clip is passed.
 * populateRequest describes the item with one fixed break for its full duration and one break at
 * each clip's start offset. requestSlots subscribes a listener only for the item's first clip.
 * createDispatcher returns a dispatcher with no listeners.
 */
package com.quadafen.android.ads.freewheel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.android.ads.AdManager;
import com.quadafen.android.player.MediaClip;
import com.quadafen.android.player.api.AdSession.AdSessionListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.media.MediaInfo2;
import com.quadafen.android.player.session.ConditionalEventDispatcher;
import com.quadafen.async.ListenableFuture;
import com.quadafen.player.time.TimePosition;

import java.util.NavigableSet;
import java.util.concurrent.TimeUnit;

import tv.freewheel.a.b.a_2;

/**
 * AdSlotProvider implementation for single continuous FreeWheel slots.
 */
public class FreewheelSlotProvider implements AdSlotProvider {
    @NonNull
    private final FreewheelAdManager manager;
    @NonNull
    private final AdSessionListener adSession;
    @NonNull
    private final MediaInfo2 mediaInfo;
    @NonNull
    private final ContentItem contentItem;

    /**
     * Null until the first loadSlots call and never cleared, so one instance serves a single slot
     * load.
     */
    @Nullable
    private ListenableFuture<FreeWheelAdController> slotFuture;

    public FreewheelSlotProvider(@NonNull final FreewheelAdManager manager,
                                 @NonNull final AdSessionListener adSession,
                                 @NonNull final MediaInfo2 mediaInfo) {
        this.manager = manager;
        this.adSession = adSession;
        this.mediaInfo = mediaInfo;
        this.contentItem = adSession.getContentItem();
    }

    @Override
    public ListenableFuture<FreeWheelAdController> loadSlots(AdSessionListener adSession,
                                                             MediaClip mediaClip, String overrideContentId) {

        // the slots are loaded only once and the same future is returned afterwards
        if (slotFuture == null) {
            // Arguments of later calls, including overrideContentId, have no effect once this
            // future is stored.
            slotFuture = manager.loadSlot(mediaInfo, adSession, mediaClip, overrideContentId);
        }
        return slotFuture;
    }

    @Override
    public String contentIdFor(MediaItem ignored) {
        // The item is ignored; every clip shares the content item's id.
        return FreewheelComponent.resolveContentId(mediaInfo, contentItem.getContentId());
    }

    @Override
    public void populateRequest(a_2 request, MediaItem ignored) {
        String contentId = contentIdFor(ignored);
        // A missing duration becomes 0 seconds.
        final Long durationSeconds =
                contentItem.getDuration(TimeUnit.SECONDS).orElse(0L);

        int decoration = 0;

        FreewheelAdManager.addFixedBreak(request, contentId, durationSeconds);
        // One break per clip, placed at the clip's start offset in seconds, with the clip's own
        // segment id and a rising decoration index. Example: clips starting at 0s and 600s give
        // breaks (segment A, 0, 0s) and (segment B, 1, 600s).
        for (final MediaItem mediaItem : contentItem.getClips()) {
            FreewheelAdManager.addBreak(
                    request, FreewheelComponent.resolveContentId(mediaInfo, mediaItem.getSegment()),
                    contentItem, decoration++, TimePosition.fromSeconds(
                            contentItem.getClipStart(mediaItem).timeIn(TimeUnit.SECONDS)));
        }
    }

    @Override
    public ConditionalEventDispatcher createDispatcher(
            NavigableSet<TimePosition> positions, AdSessionController adSessionController) {
        // The cue points and controller are ignored; the built dispatcher has no listeners.
        return new ConditionalEventDispatcher.Builder().build();
    }

    @Override
    public void requestSlots(AdManager.AdListener adListener, MediaClip mediaClip, String contentId) {

        // only the first clip of the content item requests the slots and notifies the listener
        // slotsLoaded will be called once the future is triggered
        if (mediaClip.getClip().getSegment().compareTo(contentItem.getClip(0).getSegment()) == 0) {
            // contentId reaches loadSlots but only matters if this call starts the first load.
            FreewheelAdManager.subscribe(loadSlots(adSession, mediaClip, contentId), SlotsLoadedConsumer.of(adListener));
        }
    }

    /**
     * Called from SlotsLoadedConsumer once the shared future delivers.
     */
    static void notifySlotsLoaded(AdManager.AdListener adListener, FreeWheelAdController adController) {
        adListener.slotsLoaded(adController.getAdSlots());
    }
}
