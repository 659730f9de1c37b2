/*
 * Turns player milestone events into JSON analytics beacons and hands them to an event sink.
 * createListener gives each playback session a BeaconSession. Its onMilestone records the
 * milestone's time, then routes the event by identity to handlers that update viewed time,
 * rendition shifts, buffering, ad-break and content state. Start, mid-roll, playback and error
 * beacons are built and dispatched in tasks on the task runner. Each joins a type-specific body to
 * a shared envelope of session, device, network, config, feed, URL and ad fields. Those tasks read
 * session state written by the handlers, and each builder returns an empty JSON object once the
 * weakly held player has been collected.
 */
package com.quadafen.android.player.analytics;

import android.support.annotation.NonNull;

import com.quadafen.android.json.JsonUtils;
import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.DeviceInfoProvider;
import com.quadafen.android.player.JavaPlayerContext;
import com.quadafen.android.player.BandwidthEstimator;
import com.quadafen.android.player.MediaClip;
import com.quadafen.android.player.PlayerConfigLoader;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.RenditionAlternatives;
import com.quadafen.android.player.instrumentation.AdSpecs;
import com.quadafen.android.player.instrumentation.InstrumentationFactory;
import com.quadafen.android.player.instrumentation.InstrumentationRegistry;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.android.player.instrumentation.MilestoneListener;
import com.quadafen.android.player.mediagen.MediaRssParser;
import com.quadafen.android.player.mediagen.MediagenClient;
import com.quadafen.android.player.mediagen.PlayerConfigService;
import com.quadafen.async.TaskRunner;
import com.quadafen.function.Optional;
import com.quadafen.function.Supplier;
import com.quadafen.net.NetworkType;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.Property;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Uris;
import com.quadafen.util2.Utils2;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.quadafen.android.json.JsonUtils.builder;
import static com.quadafen.android.json.JsonUtils.getJSONObject;
import static com.quadafen.android.json.JsonUtils.optInteger;
import static com.quadafen.android.json.JsonUtils.optString;
import static com.quadafen.android.json.JsonUtils.parseObject;
import static com.quadafen.function.Optional.ofNullable;

/**
 * Holds only the injected collaborators and no per-session state; everything that changes during
 * playback lives in the BeaconSession instances it creates.
 */
public class BeaconTrackerFactory implements InstrumentationFactory {

    @NonNull
    private final TaskRunner taskRunner;
    @NonNull
    private final BandwidthEstimator bandwidthEstimator;
    /**
     * Source of the current time for the start milestone, viewed-time ticks, stall durations and
     * the time zone label; the playback beacon's epochTime comes from System.currentTimeMillis
     * instead.
     */
    @NonNull
    private final Supplier<Calendar> clock;
    /**
     * Receives every built beacon; dispatch is only called from tasks submitted to taskRunner, not
     * directly from a milestone handler.
     */
    @NonNull
    private final JsonEventSink beaconSender;
    @NonNull
    private final DeviceInfoProvider deviceInfo;
    /**
     * Queried each time an envelope is built, so mobileConnectionType reflects the connection when
     * the beacon is assembled, not when the session was created.
     */
    @NonNull
    private final Supplier<NetworkType> networkType;

    public BeaconTrackerFactory(@NonNull final TaskRunner taskRunner,
                                @NonNull final JsonEventSink beaconSender,
                                @NonNull final Supplier<Calendar> clock,
                                @NonNull final DeviceInfoProvider deviceInfo,
                                @NonNull final Supplier<NetworkType> networkType,
                                @NonNull final BandwidthEstimator bandwidthEstimator) {
        this.taskRunner = taskRunner;
        this.beaconSender = beaconSender;
        this.clock = clock;
        this.deviceInfo = deviceInfo;
        this.bandwidthEstimator = bandwidthEstimator;
        this.networkType = networkType;
    }

    /**
     * Recorded by each BeaconSession constructor with the clock's absolute time in milliseconds,
     * whereas other milestones store the offset passed to onMilestone. It has no entry in
     * milestoneNames, so it is not written to the milestones block.
     */
    public static final InstrumentationSession.MilestoneType startMilestone = new InstrumentationSession.MilestoneType("StartMilestone");
    // Milestones reported in the "milestones" block, keyed by their beacon names
    private static final Map<InstrumentationSession.MilestoneType, String> milestoneNames = Utils2.<InstrumentationSession.MilestoneType, String>newMapBuilder()
            .put(InstrumentationSession.MEDIA_ENDED, "mediaEnded")
            .put(PlayerConfigLoader.requestedMilestone, "requestConfig")
            .put(PlayerConfigLoader.receivedMilestone, "receivedConfig")
            .put(MediaRssParser.mediaRssRequested, "requestFeed")
            .put(MediaRssParser.mediaRssReceived, "receivedFeed")
            .put(MediagenClient.mediagenRequestedEvent, "requestMediaGen")
            .put(MediagenClient.mediagenReceivedEvent, "receivedMediaGen")
            .put(InstrumentationSession.AD_CONFIG_REQUESTED, "requestAdManifest")
            .put(InstrumentationSession.AD_CONFIG_RECEIVED, "receivedAdManifest")
            .put(InstrumentationSession.AD_POD_STARTED, "adBreakStarted")
            .put(VideoPlaybackController.receivedPlayRequest, "playRequested")
            .put(InstrumentationSession.AD_PLAY_REQUESTED, "adPlayRequested")
            .put(InstrumentationSession.AD_POD_ENDED, "adBreakCompleted")
            .put(JavaPlayerContext.hlsManifestReceived, "manifestLoaded")
            .put(VideoPlaybackController.playedFirstFrame, "contentStarted")
            .build();

    /**
     * Shared sentinel meaning no ad break is pending. flushAdBreak tests adBreakInfo against it by
     * identity, so code that clears the pending break must assign this instance. A new AdBreakInfo
     * with the same empty contents would count as pending and trigger a mid-roll beacon.
     */
    private static final AdBreakInfo emptyAdBreak = new AdBreakInfo(null, null, null);

    @Override
    public MilestoneListener createListener(@NonNull final UUID sessionId,
                                            @NonNull final AdSession player) {
        // Each call makes an independent session with its own milestone times, counters and
        // ad-break state; the player is held only through a weak reference, so the listener does
        // not keep it reachable.
        return new BeaconSession(sessionId, player);
    }


    /**
     * Per-segment counters; startNewSegment replaces the whole object on clipLoaded, which zeroes
     * every count and draws a fresh segmentPlayId. The running fields hold segment totals. Each
     * last field holds the total as of the most recent playback beacon, and the beacon reports
     * total minus last as the change since the previous one.
     */
    private static class SessionStats {
        public final UUID segmentPlayId = UUID.randomUUID();
        /**
         * Clock milliseconds of viewing accumulated by accumulateViewed; reportedViewedMs is the
         * value at which the last playback beacon was scheduled and drives the ten-second spacing.
         */
        public long mediaViewedMs;
        public long reportedViewedMs;
        public long lastRebufferMs;
        public long rebufferMs;
        public int lastRebufferEvents;
        public int rebufferEvents;
        public int lastUpshifts;
        public int upshifts;
        public int lastDownshifts;
        public int downshifts;
        public int lastDroppedFrames;
        public int droppedFrames;
        /**
         * True until the first playback beacon task of this segment completes and
         * snapshotSegmentTotals clears it; it selects the phase playbackStart versus
         * playbackContinue.
         */
        public boolean playbackStarted = true;
    }

    /**
     * Holds the time stored for one milestone: the offset from onMilestone, or the absolute clock
     * time for startMilestone.
     */
    static class Milestone {
        final long timeMillis;

        Milestone(final long timeMillis) {
            this.timeMillis = timeMillis;
        }
    }

    /**
     * Ad-pod summary carried from an AD_POD_ENDED event to the start or mid-roll beacon. The two
     * flags are tri-state, null when no ad in the break reported the property.
     */
    static final class AdBreakInfo {
        final Boolean containsVast;
        final Boolean containsVpaid;
        final JSONArray adBreak;

        AdBreakInfo(final Boolean containsVast,
                    final Boolean containsVpaid,
                    final JSONArray adBreak) {
            this.containsVast = containsVast;
            this.containsVpaid = containsVpaid;
            // Normalising null to an empty array lets buildAdsBlock write adBreak without a null
            // check.
            this.adBreak = adBreak != null ? adBreak : new JSONArray();
        }
    }

    /**
     * Returns the shared emptyAdBreak instance when the params carry no ADS_KEY entry, so a pod
     * end without ad specs leaves nothing pending for flushAdBreak.
     */
    @NonNull
    static AdBreakInfo extractAdBreakInfo(final Property props) {
        return props.get(InstrumentationSession.ADS_KEY)
                .map(ads -> buildAdBreakInfo((ArrayList<AdSpecs>) ads))
                .orElse(emptyAdBreak);
    }

    @NonNull
    private static Optional<String> connectionTypeLabel(final NetworkType type) {
        // Only Cellular and Wifi get a label; any other NetworkType yields an empty optional for
        // mobileConnectionType.
        switch (type) {
            case Cellular:
                return Optional.of("cellular");
            case Wifi:
                return Optional.of("wifi");
            default:
                return Optional.empty();
        }
    }

    @NonNull
    private static String contentTypeLabel(final ContentItem.ContentType contentType) {
        // FULL_EPISODE and MONOLITHIC_EPISODE both report as episode; any other content type
        // yields an empty string rather than no value.
        switch (contentType) {
            case PLAYLIST:
                return "playlist";
            case FULL_EPISODE:
            case MONOLITHIC_EPISODE:
                return "episode";
            case SINGLE_CLIP:
                return "clip";
            default:
                return "";
        }
    }

    /**
     * Builds one JSON entry per ad in list order and folds the per-ad vast and vpaid flags into
     * break-level flags. For example, ads with vast values false, null, true, false give
     * containsVast false after the first ad, unchanged after the null, then true, which stays once
     * set. A break whose ads all have null vast leaves containsVast null.
     */
    static private AdBreakInfo buildAdBreakInfo(final ArrayList<AdSpecs> ads) {
        Boolean containsVast = null;
        Boolean containsVpaid = null;
        final JSONArray adBreak = new JSONArray();
        for (final AdSpecs adSpecs : ads) {
            // once any ad reports true, the flag stays true for the whole break
            if (adSpecs.vast != null && !Boolean.TRUE.equals(containsVast)) {
                containsVast = adSpecs.vast;
            }
            if (adSpecs.vpaid != null && !Boolean.TRUE.equals(containsVpaid)) {
                containsVpaid = adSpecs.vpaid;
            }
            // Identifier fields are converted to strings before being written, while duration,
            // bitrate and rendition count keep their own types; absent values go in as empty
            // optionals.
            adBreak.put(
                    builder()
                            .put("durationMs", ofNullable(adSpecs.durationMs))
                            .put("isVast", ofNullable(adSpecs.vast))
                            .put("isVpaid", ofNullable(adSpecs.vpaid))
                            .put("adId", ofNullable(adSpecs.adId).map(id -> String.valueOf(id)))
                            .put("desiredBitrate", ofNullable(adSpecs.bitrate))
                            .put("creativeRenditionId", ofNullable(adSpecs.creativeRenditionId).map(id -> String.valueOf(id)))
                            .put("creativeId", ofNullable(adSpecs.creativeId).map(id -> String.valueOf(id)))
                            .put("renditionsCount", ofNullable(adSpecs.renditionCount))
                            .build());
        }
        return new AdBreakInfo(containsVast, containsVpaid, adBreak);
    }

    /**
     * Per-session listener. Milestone handlers change its fields, and the beacon builders read
     * them later inside taskRunner tasks. A beacon therefore reflects session state when its task
     * runs, except for the ad break, which is captured when the task is submitted.
     */
    class BeaconSession implements MilestoneListener {
        /**
         * Latest time for each milestone type; a milestone that fires again overwrites its earlier
         * time. It is a concurrent map because buildMilestonesBlock reads it from a task while
         * handlers may still be writing.
         */
        private final Map<InstrumentationSession.MilestoneType, Milestone> milestoneTimes = new ConcurrentHashMap<>();
        /**
         * Extra packaging fields (frame rate, 1080p flag, attainable rendition stats) copied into
         * each playback beacon. The TreeMap keeps them in key order; the synchronized wrapper
         * covers single puts, and writeParams locks it explicitly to iterate.
         */
        private final Map<String, Object> beaconParams = Collections.synchronizedMap(new TreeMap<String, Object>());
        /**
         * Once the player is collected, the start, error and playback paths stop scheduling
         * beacons, and every builder returns an empty JSONObject.
         */
        private final WeakReference<AdSession> playerRef;
        private final UUID sessionId;
        /**
         * Ad break waiting to be reported; emptyAdBreak when nothing is pending. AD_POD_ENDED sets
         * it, and it is reset to the sentinel when handed to a start or mid-roll beacon, so those
         * two paths send each break at most once.
         */
        @NonNull
        private AdBreakInfo adBreakInfo = emptyAdBreak;
        /**
         * Set on the first playedFirstFrame with a live player; before that, a finished ad break
         * is held for the start beacon instead of being sent as a mid-roll.
         */
        private boolean adStartSent;
        /**
         * True while viewed time must not accumulate: initially, after playbackStopped and after
         * AD_POD_STARTED. startPlaybackTimer clears it and also resets lastTickMs, so the paused
         * interval is not counted.
         */
        private boolean playbackStartPending = true;
        private SessionStats stats;
        /**
         * Starts at Integer.MAX_VALUE and is reported with that value until recordRendition or
         * startNewSegment sets it.
         */
        private int minRenditionKbps = Integer.MAX_VALUE;
        /**
         * Content item of the player, refreshed by updateContentInfo; used for playId and the
         * config contentType, and null until the first refresh.
         */
        private ContentItem contentType;
        /**
         * Parsed JSON that supplies geo, connection type, bandwidth, group, franchise and site
         * section to the envelope. Both setNetworkInfo (from the config) and updateContentInfo
         * (from the content metadata) overwrite it, so whichever ran last wins.
         */
        private JSONObject networkInfo;
        private boolean buffering;
        private long rebufferStartMs;
        /**
         * Zero means no rendition has been seen yet; recordRendition uses that to initialise the
         * range.
         */
        private int startRenditionKbps;
        private int maxRenditionKbps;
        private int lastRenditionKbps;
        /**
         * Most recent and largest buffer depth seen, in milliseconds; neither is reset per
         * segment.
         */
        private long bufferedLastMs;
        private long bufferedMaxMs;
        /**
         * Counts playback beacons over the whole session; it is not reset when a new segment
         * starts.
         */
        private int beaconCount;
        /**
         * Clock time of the last viewed-time tick or timer start; accumulateViewed adds the gap
         * since this value.
         */
        private long lastTickMs;
        /**
         * segmentPlayId of the segment replaced by the last clipLoaded, reported by mid-roll
         * beacons; null before any segment change.
         */
        private UUID previousSegmentPlayId;

        BeaconSession(final UUID sessionId,
                      final AdSession player) {
            this.sessionId = sessionId;
            this.playerRef = new WeakReference<>(player);
            stats = new SessionStats();
            // The start milestone is stored with the clock's current time rather than an offset.
            recordMilestone(startMilestone, clock.get().getTimeInMillis());
        }

        @Override
        public void onMilestone(@NonNull final InstrumentationSession.MilestoneType name,
                                @NonNull final Property params,
                                final long offsetMs) {
            // The time is stored before the handler runs, so a beacon scheduled by this same event
            // already finds it in milestoneTimes.
            recordMilestone(name, offsetMs);
            dispatchMilestone(name, params);
        }

        @Override
        public void close() {

        }

        private void recordMilestone(final InstrumentationSession.MilestoneType name, final long offsetMs) {
            milestoneTimes.put(name, new Milestone(offsetMs));
        }

        private void dispatchMilestone(final InstrumentationSession.MilestoneType name, final Property params) {
            // Milestone types are matched by reference, so only the exact shared constants trigger
            // a handler; other types are recorded but otherwise ignored.
            if (name == InstrumentationRegistry.ONE_SECOND_PASSED) {
                accumulateViewed(params);
            } else if (name == JavaPlayerContext.qualityChanged) {
                // Each quality change updates the rendition range and the upshift or downshift
                // count.
                params.get(JavaPlayerContext.averageBitrateKey).ifPresent(kbps -> recordRendition(kbps));
            } else if (name == PlayerConfigLoader.receivedMilestone) {
                // The value under configKey is passed to setNetworkInfo as JSON text and replaces
                // networkInfo.
                params.get(PlayerConfigLoader.configKey).ifPresent(config -> setNetworkInfo(config));
            } else if (name == JavaPlayerContext.hlsManifestReceived) {
                params.get(JavaPlayerContext.attainableRenditionsKey).ifPresent(alternatives -> recordRenditionStats(alternatives));
                params.get(JavaPlayerContext.renditionMaxFrameRateKey).ifPresent(frameRate -> setMaxFrameRate(frameRate));
                params.get(JavaPlayerContext.has1080pKey).ifPresent(has1080p -> setHas1080p(has1080p));
            } else if (name == VideoPlaybackController.playedFirstFrame) {
                // Ignored once the player is collected. Any pending break is flushed first, which
                // sends something only after the start beacon. On the first frame the pending
                // break is instead taken into the start beacon and cleared, so it is not also
                // reported as a mid-roll.
                if (playerRef.get() != null) {
                    flushAdBreak(params);
                    if (!adStartSent) {
                        adStartSent = true;
                        final AdBreakInfo adBreak = adBreakInfo;
                        adBreakInfo = emptyAdBreak;
                        taskRunner.submit(() -> sendStartBeacon(params, adBreak));
                    }
                }
            } else if (name == InstrumentationSession.AD_POD_ENDED) {
                // A pod end replaces any break still pending. If viewed time is paused after
                // AD_POD_STARTED, the timer restarts here, so content time counts from the end of
                // the pod.
                adBreakInfo = extractAdBreakInfo(params);
                if (playbackStartPending) {
                    startPlaybackTimer();
                }
            } else if (name == VideoPlaybackController.playbackStarted) {
                // Restarts the viewed-time timer even if it was already running, which drops the
                // time since the last tick. It then sends any break that ended after the start
                // beacon had gone out.
                startPlaybackTimer();
                flushAdBreak(params);
            } else if (name == VideoPlaybackController.playbackStopped || name == InstrumentationSession.AD_POD_STARTED) {
                // Pauses viewed-time accumulation; the next pod end or playbackStarted restarts
                // the timer.
                playbackStartPending = true;
            } else if (name == VideoPlaybackController.clipLoaded) {
                // A new clip starts a segment with fresh counters, and the rendition range carries
                // over from the last rendition.
                startNewSegment();
            } else if (name == VideoPlaybackController.playbackStalled) {
                onBufferingStart();
            } else if (name == VideoPlaybackController.playbackUnstalled) {
                onBufferingEnd();
            } else if (name == VideoPlaybackController.newBufferDepthAvailable) {
                // Buffer depth reports feed bufferedLastMs and bufferedMaxMs.
                params.get(VideoPlaybackController.durationInBufferKey).ifPresent(bufferedMs -> recordBufferedMs(bufferedMs));
            } else if (name == VideoPlaybackController.errorOccurred) {
                if (playerRef.get() != null) {
                    // Errors are reported only while the player is reachable; reportError further
                    // filters by severity.
                    params.get(VideoPlaybackController.errorKey).ifPresent(exception -> reportError(params, exception));
                }
            }
        }

        private void setNetworkInfo(final String metadataJson) {
            // parseObject's result replaces networkInfo outright, including any value set earlier
            // by updateContentInfo.
            networkInfo = parseObject(metadataJson);
        }

        private void setMaxFrameRate(final Double frameRate) {
            // Non-positive frame rates are stored as null, e.g. 0.0 gives null while 29.97 is
            // kept; a null frameRate would fail on unboxing.
            beaconParams.put("renditionMaxFrameRate", frameRate <= 0.0 ? null : frameRate);
        }

        private void setHas1080p(final Boolean has1080p) {
            beaconParams.put("has1080p", has1080p);
        }

        private void sendStartBeacon(final Property params, final AdBreakInfo adBreak) {
            // Runs on the task runner and fetches the player again, so a player collected after
            // scheduling yields an empty JSONObject that is still dispatched.
            beaconSender.dispatch(buildStartBeacon(params, playerRef.get(), adBreak));
        }

        private void recordBufferedMs(final Long bufferedMs) {
            // e.g. reports of 4000, 9000 and 3000 leave bufferedMaxMs 9000 and bufferedLastMs
            // 3000.
            bufferedMaxMs = Math.max(bufferedMs, bufferedMaxMs);
            bufferedLastMs = bufferedMs;
        }

        private void reportError(final Property params, final PlayerException exception) {
            // Only FATAL, CRITICAL and NONFATAL errors produce a beacon; any other severity is
            // dropped, so errorLevel's fallback of 30 is not reached from this path.
            if (exception.getSeverity() == PlayerException.ErrorSeverity.FATAL ||
                    exception.getSeverity() == PlayerException.ErrorSeverity.CRITICAL ||
                    exception.getSeverity() == PlayerException.ErrorSeverity.NONFATAL) {
                // The pending break is captured but not cleared, so an error beacon reports the
                // break without preventing its later start or mid-roll beacon.
                final AdBreakInfo adBreak = adBreakInfo;
                taskRunner.submit(() -> sendErrorBeacon(exception, params, adBreak));
            }
        }

        private void sendErrorBeacon(final PlayerException exception, final Property params, final AdBreakInfo adBreak) {
            beaconSender.dispatch(buildErrorBeacon(exception, params, playerRef.get(), adBreak));
        }

        private void flushAdBreak(final Property params) {
            // Acts only after the start beacon, because until then a pending break is reserved for
            // the start beacon. The sentinel check keeps a session with no new break from sending
            // mid-roll beacons.
            if (adStartSent && adBreakInfo != emptyAdBreak) {
                final AdBreakInfo adBreak = adBreakInfo;
                adBreakInfo = emptyAdBreak;
                taskRunner.submit(() -> sendMidrollBeacon(params, adBreak));
            }
        }

        private void sendMidrollBeacon(final Property params, final AdBreakInfo adBreak) {
            beaconSender.dispatch(buildMidrollBeacon(params, playerRef.get(), adBreak));
        }

        private void startPlaybackTimer() {
            // Setting lastTickMs to now makes the next tick count only time from this point.
            lastTickMs = clock.get().getTimeInMillis();
            playbackStartPending = false;
        }

        private void recordRenditionStats(final RenditionAlternatives alternatives) {
            // These values join beaconParams and are repeated in every later playback beacon until
            // another manifest replaces them; absent widths are stored as null.
            beaconParams.put("attainableRenditionCount", alternatives.getRenditionCount());
            beaconParams.put("attainableRenditionMaxKbps", alternatives.getMaxKbps());
            beaconParams.put("attainableRenditionMaxWidth", alternatives.getMaxWidth().orElse(null));
            beaconParams.put("attainableRenditionMinKbps", alternatives.getMinKbps());
            beaconParams.put("attainableRenditionMinWidth", alternatives.getMinWidth().orElse(null));
        }

        private void accumulateViewed(final Property params) {
            // Skipped while paused, so neither viewed time nor beacons advance between a stop or
            // pod start and the next restart.
            if (!playbackStartPending) {
                final long now = clock.get().getTimeInMillis();
                // Adds the measured elapsed time rather than a fixed second, so a late or missed
                // tick still counts the full interval.
                stats.mediaViewedMs += now - lastTickMs;
                lastTickMs = now;
                // beacon during the first second of viewing, then every ten seconds
                if (stats.mediaViewedMs >= stats.reportedViewedMs + 10000 || stats.mediaViewedMs <= 1000) {
                    // Worked through with ticks at 1000, 2000 and so on: at 1000 the at-most-1000
                    // test passes, so a beacon is scheduled and reportedViewedMs becomes 1000. The
                    // next falls due when viewed time reaches 11000, then 21000. A first tick
                    // landing at 1003 misses the first-second window, so the first beacon waits
                    // until about 10000.
                    stats.reportedViewedMs = stats.mediaViewedMs;
                    if (playerRef.get() != null) {
                        // The segment totals are snapshotted by the listener only when the send
                        // task finishes, so the next beacon's last-interval fields count from this
                        // one. reportedViewedMs has already advanced even if the player is gone
                        // and nothing is scheduled.
                        taskRunner.submit(() -> sendPlaybackBeacon(params))
                                .addListener(result -> onSegmentEnd(result));
                    }
                }
            }
        }

        /**
         * Like the other send methods, it fetches the player again when the task runs.
         */
        final void sendPlaybackBeacon(final Property params) {
            beaconSender.dispatch(buildPlaybackBeacon(params, playerRef.get()));
        }

        /**
         * Each finished playback beacon snapshots the segment totals and switches the phase to
         * playbackContinue.
         */
        private void onSegmentEnd(final Supplier clock) {
            snapshotSegmentTotals();
        }

        private void recordRendition(final int kbps) {
            // On the first rendition, kbps sets start, min, max and last together, so it counts as
            // neither upshift nor downshift. E.g. 800, then 1500, then 600 gives start 800, max
            // 1500, min 600, one upshift, one downshift and last 600.
            if (startRenditionKbps == 0) {
                startRenditionKbps = kbps;
                minRenditionKbps = kbps;
                maxRenditionKbps = kbps;
                lastRenditionKbps = kbps;
            } else {
                minRenditionKbps = Math.min(kbps, minRenditionKbps);
                maxRenditionKbps = Math.max(kbps, maxRenditionKbps);
            }
            // Compared with the previous rendition, so repeating the same bitrate changes neither
            // count.
            if (kbps > lastRenditionKbps) {
                stats.upshifts += 1;
            } else if (kbps < lastRenditionKbps) {
                stats.downshifts += 1;
            }
            lastRenditionKbps = kbps;
        }

        private void startNewSegment() {
            // The old id is kept for the mid-roll beacon before the stats object, including its
            // id, is replaced.
            previousSegmentPlayId = stats.segmentPlayId;
            stats = new SessionStats();
            // The new segment's range starts at the current rendition; if none was seen, all three
            // become 0 and the next recordRendition initialises them.
            startRenditionKbps = lastRenditionKbps;
            maxRenditionKbps = lastRenditionKbps;
            minRenditionKbps = lastRenditionKbps;
        }

        private void onBufferingStart() {
            // Each stall counts as one event at its start; its duration is added when it ends or
            // when a playback beacon is built mid-stall.
            buffering = true;
            rebufferStartMs = clock.get().getTimeInMillis();
            stats.rebufferEvents++;
        }

        private void onBufferingEnd() {
            buffering = false;
            // Adds the time since rebufferStartMs, which a mid-stall playback beacon may have
            // moved forward, so the part that beacon already counted is not added again.
            stats.rebufferMs += clock.get().getTimeInMillis() - rebufferStartMs;
        }

        private void setDroppedFrames(final Integer count) {
            // Overwrites the total with the clip's running dropped-frame count from the params
            // rather than adding to it.
            stats.droppedFrames = count;
        }

        // remember the totals so the next beacon reports only what happened since this one
        private void snapshotSegmentTotals() {
            // Clearing playbackStarted makes every later beacon of this segment report
            // playbackContinue.
            stats.playbackStarted = false;
            stats.lastRebufferEvents = stats.rebufferEvents;
            stats.lastRebufferMs = stats.rebufferMs;
            stats.lastDroppedFrames = stats.droppedFrames;
            stats.lastUpshifts = stats.upshifts;
            stats.lastDownshifts = stats.downshifts;
        }

        private void updateContentInfo(final AdSession player) {
            // Reads the content item from the player and replaces networkInfo with its parsed
            // metadata JSON. Every builder calls this except error beacons in the config, feed and
            // mediagen phases.
            contentType = player.getListeners().get().getContentItem();
            networkInfo = parseObject(contentType.getMetadataJson());
        }

        /**
         * Every beacon body starts with this type and version pair.
         */
        private JSONObject beaconHeader(final String beaconType, final String beaconVersion) {
            return builder()
                    .put("beaconType", beaconType)
                    .put("beaconVersion", beaconVersion)
                    .build();
        }

        private JSONObject buildErrorBeacon(final PlayerException exception, final Property params,
                                            final AdSession player, final AdBreakInfo adBreak) {
            // Builders return an empty object rather than null when the player is gone, and the
            // send method still dispatches it.
            if (player == null) {
                return new JSONObject();
            } else {
                final JSONObject header = beaconHeader("videoError", "0.1.1");
                // The phase also decides below whether content info is refreshed.
                final String phase = errorPhase(exception);
                final JSONObject data = builder()
                        .put("phase", phase)
                        .put("playId", player.getId().toString())
                        .build();
                final JSONObject adsBlock = builder()
                        .put("ads", buildAdsBlock(adBreak))
                        .put("error", builder()
                                .put("code", exception.getCode().name)
                                .put("level", errorLevel(exception))
                                .put("message", exception.getMessage())
                                .build())
                        .build();
                JSONObject body = JsonUtils.merge(header, builder().put("data", JsonUtils.merge(data, adsBlock)).build());
                // For config, feed and mediagen errors the content item is not read, so the
                // envelope uses whatever contentType and networkInfo the session already holds,
                // possibly none. The refresh must come before buildEnvelope, which reads both
                // fields.
                if (!"feed".equals(phase) && !"mediagen".equals(phase) && !"config".equals(phase)) {
                    updateContentInfo(player);
                }
                return JsonUtils.merge(buildEnvelope(params), body);
            }
        }

        private String errorPhase(final PlayerException exception) {
            // Codes are matched by identity in a fixed order, except the ads case, which compares
            // the code's name string. E.g. MediagenClient.parseError gives mediagen,
            // MediaClip.playbackError gives content, and any unlisted code gives other.
            final ErrorCode erroCode = exception.getCode();
            if (erroCode == PlayerConfigService.configFetchError || erroCode == PlayerConfigService.configParseError ||
                    erroCode == PlayerConfigService.configLocationError || erroCode == PlayerConfigService.configContextError) {
                return "config";
            } else if (erroCode == MediaRssParser.fetchError || erroCode == MediaRssParser.parseError) {
                return "feed";
            } else if (erroCode == MediagenClient.fetchError || erroCode == MediagenClient.parseError ||
                    erroCode == com.quadafen.android.player.api.Player.mediagenStreamExpiredError) {
                return "mediagen";
            } else if ("FREEWHEEL_ERROR".equals(erroCode.name)) {
                return "ads";
            } else if (erroCode == MediaClip.playbackError) {
                return "content";
            } else {
                return "other";
            }
        }

        private int errorLevel(final PlayerException exception) {
            // NONFATAL maps to 40, CRITICAL to 50, FATAL to 60, and any other severity to 30.
            switch (exception.getSeverity()) {
                case CRITICAL:
                    return 50;
                case FATAL:
                    return 60;
                case NONFATAL:
                    return 40;
                default:
                    return 30;
            }
        }

        private JSONObject buildStartBeacon(final Property params, final AdSession player, final AdBreakInfo adBreak) {
            if (player == null) {
                return new JSONObject();
            } else {
                // Refreshes contentType and networkInfo before the envelope is built, so playId
                // and the network fields describe the current content.
                updateContentInfo(player);
                final JSONObject header = beaconHeader("videoStartTime", "1.1.0");
                final JSONObject data = builder().put("phase", "loadContent").build();
                // The milestones block lists every milestone in milestoneNames with its latest
                // recorded time.
                final JSONObject start = builder()
                        .put("ads", buildAdsBlock(adBreak))
                        .put("milestones", buildMilestonesBlock())
                        .build();
                JSONObject body = JsonUtils.merge(header, builder().put("data", JsonUtils.merge(data, start)).build());
                return JsonUtils.merge(buildEnvelope(params), body);
            }
        }

        private JSONObject buildMidrollBeacon(final Property params, final AdSession player, final AdBreakInfo adBreak) {
            if (player == null) {
                return new JSONObject();
            } else {
                updateContentInfo(player);
                final JSONObject header = beaconHeader("videoMidroll", "0.1.0");
                // previousSegmentPlayId is empty until a clipLoaded has replaced the first
                // segment.
                final JSONObject data = builder()
                        .put("previousSegmentPlayId", ofNullable(previousSegmentPlayId).map(id -> id.toString()))
                        .put("configUrl", params.get(PlayerConfigLoader.configKey))
                        .build();
                final JSONObject start = builder()
                        .put("content", buildContentBlock(params))
                        .put("ads", buildAdsBlock(adBreak))
                        .put("milestones", buildMilestonesBlock())
                        .build();
                final JSONObject envelope = buildEnvelope(params);
                final JSONObject body = JsonUtils.merge(header,
                        builder()
                                .put("data", JsonUtils.merge(data, start))
                                .build());
                // This beacon carries configUrl in data and mediaGenUrl and src in the content
                // block, and the urls entry is removed from the envelope's data before merging.
                getJSONObject(envelope, "data").remove("urls");
                return JsonUtils.merge(envelope, body);
            }
        }

        private JSONObject buildContentBlock(final Property params) {
            return builder()
                    .put("mediaGenUrl", params.get(MediagenClient.mediagenUrlKey))
                    .put("src", params.get(VideoPlaybackController.videoRenditionUriKey))
                    .build();
        }

        /**
         * Flags go in as optionals, so a null flag becomes empty; adBreak is never null thanks to
         * the AdBreakInfo constructor.
         */
        private JSONObject buildAdsBlock(final AdBreakInfo adBreak) {
            return builder()
                    .put("containsVpaid", ofNullable(adBreak.containsVpaid))
                    .put("containsVast", ofNullable(adBreak.containsVast))
                    .put("adBreak", adBreak.adBreak)
                    .build();
        }

        private JSONObject buildPackagingBlock(final Property params) {
            return builder()
                    .apply(sink -> writeParams(params, sink))
                    .build();
        }

        private void writeParams(final Property params, final JsonUtils.JsonObjectBuilder builder) {
            // Without rendition alternatives in the params, the five rendition keys go through the
            // one-argument put instead of receiving values.
            params.get(VideoPlaybackController.renditionAlternativesKey)
                    .ifPresent(alternatives -> writeRenditionCounts(builder, alternatives))
                    .ifEmpty(() -> removeRenditionKeys(builder));
            // Iterating a Collections.synchronizedMap requires holding its lock; without it, a put
            // from the manifest handler during this loop could throw
            // ConcurrentModificationException.
            synchronized (beaconParams) {
                for (Map.Entry<String, Object> param : beaconParams.entrySet()) {
                    builder.putAndTee(param.getKey(), ofNullable(param.getValue()));
                }
            }
        }

        /**
         * Counts and bitrates are written directly, while the widths are optionals and go through
         * putAndTee.
         */
        private static void writeRenditionCounts(final JsonUtils.JsonObjectBuilder builder, final RenditionAlternatives alts) {
            builder.put("renditionsCount", alts.getRenditionCount());
            builder.put("renditionsMaxKbps", alts.getMaxKbps());
            builder.put("renditionsMinKbps", alts.getMinKbps());
            builder.putAndTee("renditionsMinWidth", alts.getMinWidth());
            builder.putAndTee("renditionsMaxWidth", alts.getMaxWidth());
        }

        private static void removeRenditionKeys(final JsonUtils.JsonObjectBuilder props) {
            props.put("renditionsCount");
            props.put("renditionsMaxKbps");
            props.put("renditionsMinKbps");
            props.put("renditionsMaxWidth");
            props.put("renditionsMinWidth");
        }

        private JSONObject buildPlaybackBeacon(final Property params, final AdSession player) {
            if (player == null) {
                return new JSONObject();
            } else {
                updateContentInfo(player);
                // The dropped-frame count is read from the params at build time, so the
                // last-interval difference uses the count at this beacon.
                params.get(VideoPlaybackController.framesDroppedInClipKey).ifPresent(count -> setDroppedFrames(count));
                // account for a stall that is still in progress
                if (buffering) {
                    stats.rebufferMs += clock.get().getTimeInMillis() - rebufferStartMs;
                    // Moving rebufferStartMs to now means onBufferingEnd later adds only the
                    // remainder. E.g. a stall starting at 100000 ms with a beacon at 103000 adds
                    // 3000, and the unstall at 105000 adds 2000, for 5000 in total.
                    rebufferStartMs = clock.get().getTimeInMillis();
                }
                final JSONObject header = beaconHeader("videoPlayback", "0.1.2");
                // beaconCount is pre-incremented, so the first playback beacon of the session
                // carries 1.
                final JSONObject data = builder()
                        .put("phase", stats.playbackStarted ? "playbackStart" : "playbackContinue")
                        .put("beaconCount", ++beaconCount)
                        .put("epochTime", System.currentTimeMillis())
                        .build();
                final JSONObject packaging = buildPackagingBlock(params);
                final JSONObject playback = buildPlaybackBlock(params);
                final JSONObject envelope = buildEnvelope(params);
                // The envelope's feed and config blocks are copied into data as urls and pmt; they
                // must be read here, before the two removals below take them out of the envelope's
                // data.
                final JSONObject body = JsonUtils.merge(header,
                        builder()
                                .put("data", JsonUtils.merge(data, builder()
                                        .put("urls", getJSONObject(getJSONObject(envelope, "data"), "feed"))
                                        .put("pmt", getJSONObject(getJSONObject(envelope, "data"), "config"))
                                        .put("ads", builder()
                                                .put("networkId", params.get(InstrumentationSession.AD_NETWORK_ID).map(id -> Integer.valueOf(id)))
                                                .build())
                                        .put("packaging", packaging)
                                        .put("playback", playback)
                                        .build()))
                                .build());
                getJSONObject(envelope, "data").remove("feed");
                getJSONObject(envelope, "data").remove("config");
                return JsonUtils.merge(envelope, body);
            }
        }

        /**
         * Segment totals come straight from stats, and each last-interval value is the total minus
         * the snapshot taken after the previous beacon. E.g. rebufferEvents 3 with
         * lastRebufferEvents 1 gives rebufferEventsLast 2. measuredBwKbps divides the estimate by
         * 1000 with truncation, so 2499999 gives 2499.
         */
        private JSONObject buildPlaybackBlock(final Property params) {
            return builder()
                    .putAndTee("displayHeight", params.get(VideoPlaybackController.displaySizeKey).map(size -> size.getHeight()))
                    .putAndTee("displayWidth", params.get(VideoPlaybackController.displaySizeKey).map(size -> size.getWidth()))
                    .putAndTee("isFullscreen", params.get(VideoPlaybackController.isFullscreenKey))
                    .put("startRenditionKbps", startRenditionKbps)
                    .put("minRenditionKbps", minRenditionKbps)
                    .put("maxRenditionKbps", maxRenditionKbps)
                    .put("lastRenditionKbps", lastRenditionKbps)
                    .put("measuredBwKbps", bandwidthEstimator.getBitrateEstimate() / 1000L)
                    .putAndTee("bufferSizeKb", params.get(AndroidPlayerContext.bufferCapKey).map(cap -> toMillis(cap)))
                    .put("bufferSizeMs")
                    .put("bufferedLastMs", bufferedLastMs)
                    .put("bufferedLastKb")
                    .put("bufferedMaxMs", bufferedMaxMs)
                    .put("bufferedMaxKb")
                    .put("rebufferDurationLastMs", stats.rebufferMs - stats.lastRebufferMs)
                    .put("rebufferDurationSegmentTotalMs", stats.rebufferMs)
                    .put("rebufferEventsLast", stats.rebufferEvents - stats.lastRebufferEvents)
                    .put("rebufferEventsSegmentTotal", stats.rebufferEvents)
                    .put("downshiftsLast", stats.downshifts - stats.lastDownshifts)
                    .put("upshiftsLast", stats.upshifts - stats.lastUpshifts)
                    .put("downshiftsSegmentTotal", stats.downshifts)
                    .put("upshiftsSegmentTotal", stats.upshifts)
                    .put("framesDroppedLast", stats.droppedFrames - stats.lastDroppedFrames)
                    .put("framesDroppedSegmentTotal", stats.droppedFrames)
                    .putAndTee("mediaDurationMs", params.get(VideoPlaybackController.clipDurationKey))
                    .put("mediaViewedMs", stats.mediaViewedMs)
                    .putAndTee("mediaPlayheadMaxMs", params.get(VideoPlaybackController.currentClipDurationViewedKey))
                    .putAndTee("segmentIndex", params.get(VideoPlaybackController.segmentIndexKey).map(index -> index.longValue()))
                    .build();
        }

        private static Integer toMillis(final Integer frameRate) {
            // Multiplies by 1000, e.g. 32 gives 32000; it is used for bufferSizeKb, and a null
            // input would fail on unboxing.
            return frameRate * 1000;
        }

        private static Integer nextIndex(final Integer segmentIndex) {
            // Adds one, so segment index 0 is reported as segmentId 1.
            return segmentIndex + 1;
        }

        private JSONObject buildMilestonesBlock() {
            final JsonUtils.JsonObjectBuilder milestones = new JsonUtils.JsonObjectBuilder();
            // Keys come from milestoneNames in that map's iteration order; a milestone never
            // recorded in this session goes in as an empty optional.
            for (Map.Entry<InstrumentationSession.MilestoneType, String> name : milestoneNames.entrySet()) {
                milestones.putAndTee(name.getValue(), Optional.fromMap(milestoneTimes, name.getKey())
                        .map(milestone -> milestoneTimeMs(milestone)));
            }
            return milestones.build();
        }

        private static Long milestoneTimeMs(final Milestone milestone) {
            return milestone.timeMillis;
        }

        private JSONObject buildEnvelope(final Property params) {
            // URL params are parsed into optional URIs; the ad and feed server fields report only
            // the base URI, while feedUrl keeps the full string.
            Optional<URI> ads = Uris.parseOptionalUri(params.get(InstrumentationSession.AD_SERVICE_URL));
            Optional<String> networkId = params.get(InstrumentationSession.AD_NETWORK_ID);
            Optional<URI> feed = Uris.parseOptionalUri(params.get(MediaRssParser.mediaRssUrlKey));
            // The envelope is rebuilt for every beacon, so session, device, network and ad fields
            // are read at build time. Fixed values include the client, config type, isDesktop
            // false, autoPlay true, useMediaGenFromFeed false and preloadAdManifest false, and the
            // container block is built with no entries.
            return builder()
                    .put("client", "android")
                    .put("data", builder()
                            .put("sessionId", sessionId.toString())
                            .put("segmentId", params.get(VideoPlaybackController.segmentIndexKey).map(index -> nextIndex(index)))
                            .put("segmentPlayId", stats.segmentPlayId.toString())
                            .put("playId", ofNullable(contentType).map(item -> contentIdOf(item)))
                            .putAndTee("mgid", ofNullable(playerRef.get()).map(player -> networkIdOf(player)))
                            .putAndTee("contentId", ofNullable(playerRef.get()).map(player -> sourceIdOf(player)))
                            .put("network", builder()
                                    .put("geo", ofNullable(networkInfo).flatMap(info -> readGeo(info)))
                                    .put("type", ofNullable(networkInfo).flatMap(info -> readConnectionType(info)))
                                    .put("bwKbps", ofNullable(networkInfo).flatMap(info -> readBandwidth(info)))
                                    .put("timezone", timezoneName())
                                    .put("mobileConnectionType", connectionTypeLabel(networkType.get()))
                                    .build())
                            .put("container", builder().build())
                            .put("device", builder()
                                    .put("brand", deviceInfo.getBrand())
                                    .put("hardware", deviceInfo.getHardware())
                                    .put("manufacturer", deviceInfo.getManufacturer())
                                    .put("deviceType", deviceInfo.getDeviceName())
                                    .put("os", "AndroidOS")
                                    .put("osVersion", deviceInfo.getOsVersion())
                                    .put("bootloaderVersion", deviceInfo.getBootloader())
                                    .apply(sink -> writeDisplayInfo(sink))
                                    .build())
                            .put("config", builder()
                                    .put("type", "network")
                                    .put("contentType", ofNullable(contentType).map(item -> contentTypeOf(item)))
                                    .put("useMediaGenFromFeed", false)
                                    .put("group", ofNullable(networkInfo).flatMap(info -> readGroup(info)))
                                    .put("isDesktop", false)
                                    .put("autoPlay", true)
                                    .build())
                            .put("feed", builder()
                                    .putAndTee("feedUrl", feed.map(uri -> uri.toString()))
                                    .putAndTee("feedServer", feed.map(uri -> uriString(uri)))
                                    .put("franchise", ofNullable(networkInfo).map(info -> readOverrideParams(info)).map(overrides -> readFranchise(overrides)))
                                    .build())
                            .put("ver", builder()
                                    .put("playerVersion", deviceInfo.getSdkVersion())
                                    .build())
                            .put("urls", builder()
                                    .put("configUrl", params.get(PlayerConfigLoader.configKey))
                                    .put("mediaGenUrl", params.get(MediagenClient.mediagenUrlKey))
                                    .put("src", params.get(VideoPlaybackController.videoRenditionUriKey))
                                    .build())
                            .put("ads", builder()
                                    .putAndTee("adServer", ads.map(uri -> Uris.toBaseUri(uri)).map(base -> base.toString()))
                                    .putAndTee("networkId", networkId)
                                    .putAndTee("profileId", params.get(InstrumentationSession.AD_USER_PROFILE).map(profile -> keyedValue(networkId, profile)))
                                    .put("siteSectionId", ofNullable(networkInfo).flatMap(info -> readFreewheelSiteSection(info)))
                                    .put("preloadAdManifest", false)
                                    .build())
                            .build())
                    .build();
        }

        private static String contentIdOf(final ContentItem item) {
            return item.getInstanceId().toString();
        }

        private static String networkIdOf(final AdSession player) {
            // mgid and contentId come from the same content mgid object in the player's state, via
            // getMgid and getIdentifier respectively.
            return player.getState().getContentMgid().getMgid();
        }

        private static String sourceIdOf(final AdSession player) {
            return player.getState().getContentMgid().getIdentifier();
        }

        static Optional<String> readGeo(final JSONObject object) {
            return optString(object, "geo");
        }

        static Optional<String> readConnectionType(final JSONObject object) {
            return optString(object, "networkConnectionType");
        }

        static Optional<Long> readBandwidth(final JSONObject object) {
            // The bw field is read as an integer and widened to long.
            return optInteger(object, "bw")
                    .map(bw -> bw.longValue());
        }

        private static String uriString(final URI uri) {
            return Uris.toBaseUri(uri).toString();
        }

        private static String keyedValue(final Optional<String> prefix, final String suffix) {
            // Joins the ad network id and profile with a colon, e.g. network 123 and profile abc
            // give 123:abc; with no network id the result starts with the colon, as in :abc.
            return prefix.map(id -> id.toString()).orElse("") + ":" + suffix;
        }

        private static void writeRadioVersion(final JsonUtils.JsonObjectBuilder ver, final String radioVersion) {
            // An empty radio version is not written, and writeDisplayInfo already skips null.
            if (!radioVersion.isEmpty()) {
                ver.put("radioVersion", radioVersion);
            }
        }

        static String readFranchise(final JSONObject info) {
            // Returns null when the key is missing, because org.json's optString returns the given
            // fallback.
            return info.optString("franchise", null);
        }

        static JSONObject readOverrideParams(final JSONObject info) {
            return info.optJSONObject("overrideParams");
        }

        private void writeDisplayInfo(final JsonUtils.JsonObjectBuilder sink) {
            // Adds radioVersion to the device block only when the device reports a non-null,
            // non-empty value.
            ofNullable(deviceInfo.getRadioVersion()).ifPresent(version -> writeRadioVersion(sink, version));
        }

        private static String contentTypeOf(final ContentItem item) {
            return contentTypeLabel(item.getContentType());
        }

        static Optional<String> readGroup(final JSONObject object) {
            return optString(object, "group");
        }

        private String timezoneName() {
            final Calendar calendar = clock.get();
            final TimeZone timeZone = calendar.getTimeZone();
            // Uses the short display name of the clock's time zone, choosing the daylight-saving
            // form when the current instant falls in daylight time.
            return timeZone.getDisplayName(timeZone.inDaylightTime(calendar.getTime()), TimeZone.SHORT);
        }

        static Optional<String> readFreewheelSiteSection(final JSONObject metadata) {
            return optString(metadata, "freewheelSiteSection");
        }

    }
}
