/*
 * Supplies ad slots clip by clip. loadSlots memoizes the manager's slot future in a weak map keyed
 * by clip, and requestSlots subscribes a SlotsLoadedNotifier that hands the loaded slots to an
 * AdListener. populateRequest adds a fixed break, an optional playlist parameter and one break per
 * cue point. createDispatcher splits the cue points into consecutive ranges and pairs each range
 * with a PlayheadSegmentPredicate and a WatchedPositionRecorder. That predicate calls entersRange,
 * that action calls queueAdAtStart, and so an ad is queued when the playhead moves into a range.
 */
package com.quadafen.android.ads.freewheel;

import android.support.annotation.NonNull;

import com.quadafen.android.ads.AdManager;
import com.quadafen.android.player.MediaClip;
import com.quadafen.android.player.api.AdSession.AdSessionListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.android.player.media.MediaInfo2;
import com.quadafen.android.player.session.ConditionalEventDispatcher;
import com.quadafen.async.ListenableFuture;
import com.quadafen.util2.Functions;
import com.quadafen.util2.Utils2;
import com.quadafen.player.time.TimePosition;
import com.quadafen.player.time.TimeRange;

import java.util.Map;
import java.util.NavigableSet;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import tv.freewheel.a.b.a_2;

/**
 * AdSlotProvider implementation for separately requested freewheel slots
 */
public class CachedSlotProvider implements AdSlotProvider {
    /**
     * Entries are dropped once their MediaClip key is garbage collected; after that the next
     * loadSlots for a clip starts a new request.
     */
    private final Map<MediaClip, ListenableFuture<FreeWheelAdController>> slotCache = new WeakHashMap<>(5);

    @NonNull
    private final FreewheelAdManager manager;
    @NonNull
    private final AdSessionListener adSession;
    @NonNull
    private final MediaInfo2 mediaInfo;
    @NonNull
    private final ContentItem contentItem;

    public CachedSlotProvider(@NonNull final FreewheelAdManager manager,
                              @NonNull final AdSessionListener adSession,
                              @NonNull final MediaInfo2 mediaInfo) {
        this.manager = manager;
        this.adSession = adSession;
        this.mediaInfo = mediaInfo;
        // Captured once here; populateRequest and entersRange always use this item, whatever
        // session later calls pass in.
        this.contentItem = adSession.getContentItem();
    }

    /* package */ ListenableFuture<FreeWheelAdController> loadSlot(final AdSessionListener adSession,
                                                           final MediaClip mediaClip,
                                                           final String overrideContentId) {
        // Package-private so SlotLoadSupplier can call it; no caching happens at this level, each
        // call goes to the manager.
        return manager.loadSlot(mediaInfo, adSession, mediaClip, overrideContentId);
    }

    /**
     * The cache key is the MediaClip alone, so adSession and overrideContentId are not part of it.
     */
    @Override
    public ListenableFuture<FreeWheelAdController> loadSlots(final AdSessionListener adSession,
                                                             final MediaClip mediaClip,
                                                             final String overrideContentId) {
        // cached load slot for this clip to prevent redundant slot requests
        final ListenableFuture<FreeWheelAdController> adController =
                Functions.getOrPut(
                        slotCache,
                        mediaClip,
                        SlotLoadSupplier.of(this, adSession, mediaClip, overrideContentId));

        return adController;
    }

    @Override
    public String contentIdFor(final MediaItem mediaItem) {
        // Resolves from the clip's own segment, so each clip gets its own content id, unlike
        // FreewheelSlotProvider.
        return FreewheelComponent.resolveContentId(mediaInfo, mediaItem.getSegment());
    }

    private boolean hasMultipleClips(final ContentItem item) {
        // True only with two or more clips.
        return item.getClips().size() > 1;
    }

    @Override
    public void populateRequest(final a_2 request, final MediaItem mediaItem) {
        final String contentId = contentIdFor(mediaItem);
        if (hasMultipleClips(contentItem)) {
            // With several clips the request also carries a "playlist" parameter holding the
            // content item's own resolved id.
            request.a("playlist", FreewheelComponent.resolveContentId(mediaInfo, contentItem.getContentId()));
        }
        // A missing duration becomes 0 seconds.
        final Long duration = mediaItem.getDurationInLegacy(TimeUnit.SECONDS).orElse(0L);
        FreewheelAdManager.addFixedBreak(request, contentId, duration);

        int decoration = 0;
        for (final TimePosition position : manager.getCuePoints(contentItem, mediaItem, manager.getReporter())) {
            // decoration counts 0, 1, 2 across the cue points. A cue point at exactly zero gets an
            // empty id instead of the clip's id, so cue points 0s, 30s and 60s give breaks ("",
            // 0), (id, 1) and (id, 2).
            FreewheelAdManager.addBreak(request, position.equals(TimePosition.ZERO) ? "" : contentId, contentItem, decoration++, position);
        }
    }

    @Override
    public ConditionalEventDispatcher createDispatcher(
            NavigableSet<TimePosition> cuePoints, AdSessionController adSessionController) {
        final ConditionalEventDispatcher.Builder builder = new ConditionalEventDispatcher.Builder();
        final ConditionalEventDispatcher dispatcher;
        // No cue points means a dispatcher with no listeners.
        if (cuePoints.isEmpty()) {
            dispatcher = builder.build();
        }
        else {
            TimePosition start = cuePoints.first();
            TimePosition end;
            TimeRange adRange;
            // Runs once per cue point; end is the next cue point after start, or MAX after the
            // last one. Example: cue points {10, 40, 90} give ranges 10–40, 40–90 and 90–MAX, and
            // time before the first cue point gets no range.
            for (int i = 0; i < cuePoints.size(); i++) {
                end = (TimePosition) Utils2.firstNonNull(
                        cuePoints.higher(start),
                        TimePosition.MAX);

                adRange = TimeRange.of(start, end);

                builder.addListener(
                        PlayheadSegmentPredicate.of(this, adRange),
                        WatchedPositionRecorder.of(adSessionController, adRange));
                // start always stays a cue point (or MAX at the end), so the next higher call
                // finds the following cue point.
                start = adRange.end;
            }
            dispatcher = builder.build();
        }

        return dispatcher;
    }

    /* package */ boolean entersRange(final TimeRange timeRange, final PlayheadInterval interval) {
        // Both ends of the playhead interval are converted to content-item seconds so they can be
        // compared with the cue-point ranges.
        final TimePosition intervalStart = PlayheadPosition.toSeconds(interval.getFrom(), contentItem);
        final TimePosition intervalEnd = PlayheadPosition.toSeconds(interval.getTo(), contentItem);
        // True only when the interval starts outside the range and ends inside it. Example: for
        // range 40–90, an interval 35→41 matches, and so does a backward seek 100→50. An interval
        // 41→42 does not match, so later updates inside the same range do not fire again.
        return !timeRange.contains(intervalStart) && timeRange.contains(intervalEnd);
    }

    /* package */ static void queueAdAtStart(
            AdSessionController adSessionController,
            TimeRange timeRange,
            PlayheadInterval playheadInterval
    ) {
        // The ad is queued at the range start, not at the playhead; seeking from 20 to 70 into
        // range 40–90 queues the ad at 40.
        adSessionController.queueAd(timeRange.start);
    }

    @Override
    public void requestSlots(final AdManager.AdListener adListener, final MediaClip mediaClip, final String overrideContentId) {
        // Uses the session captured at construction, not one from the caller.
        FreewheelAdManager.subscribe(loadSlots(adSession, mediaClip, overrideContentId), SlotsLoadedNotifier.of(adListener));
    }

    /**
     * Called from SlotsLoadedNotifier once the slot future delivers.
     */
    static void notifySlotsLoaded(final AdManager.AdListener listener, final FreeWheelAdController adController) {
        listener.slotsLoaded(adController.getAdSlots());
    }
}
