/*
 * Decides when a queued ad slot may start during content playback, and keeps the set of ad
 * positions already watched, carrying it across sessions. A listener bound to the content player
 * does most of the work. When a clip and its controls arrive, it sets the content id, builds an
 * AdController whose slot session is asked for slots, and queues the clip's start position.
 * queueAd and scheduleAdPlayback pass that position through pendingAdSlot to considerPlayback,
 * which skips it during an ad holiday, when it was already watched, or when the controller reports
 * it as current; otherwise it calls prepareAds. Playhead intervals shorten the holiday timer and
 * drive the controller's playing, paused and stopped states. Session extensions save watched
 * positions and restore both positions and ad ids.
 */
package com.quadafen.android.ads.freewheel;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadafen.android.ads.AdManager;
import com.quadafen.android.ads.R;
import com.quadafen.android.json.ViewUtils;
import com.quadafen.android.player.PlayerControls;
import com.quadafen.android.player.PluginManager;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.api.Player;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.android.player.clip.Mgid;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayerMetadata;
import com.quadafen.android.player.clip.PlayheadEventType;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.android.player.BasePlayerFeature.NoOpFeatureListener;
import com.quadafen.android.player.Player.PlayerListenerAdapter;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.android.player.media.MediaInfo2;
import com.quadafen.android.player.view.VideoSurfaceView;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.AutoCloser2;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.ListenerDispatcher;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.Utils2;
import com.quadafen.player.time.TimePosition;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * Controls ad display during playback and keeps track of the ad positions already watched.
 */
public class AdSessionController extends NoOpFeatureListener<AdManager> implements AdManager {

    private final String tag = Utils2.describe(this);

    /**
     * close() closes this; it is the only step close itself runs.
     */
    @Release
    @NonNull
    private final AutoCloser2 disposables = new AutoCloser2(this);
    @Release
    @NonNull
    private final DelegateRegistry subscriptions = new DelegateRegistry();

    /**
     * Guards the hand-off of pendingAdSlot between queueAd and considerPlayback, so a queued
     * position is taken at most once.
     */
    private final Object lock = new Object();

    /**
     * Holds at most one queued position: a second queueAd replaces the first. It is emptied only
     * once considerPlayback has everything it needs to judge the slot.
     */
    @Release
    @NonNull
    private Optional<TimePosition> pendingAdSlot = Optional.empty();
    /**
     * Positions that considerPlayback refuses to play. It is filled from watchedAds on load, from
     * the session and by addWatchedAdPosition, and emptied by onItemEnded.
     */
    @Release
    @NonNull
    final Set<TimePosition> watchedAdPositions = new TreeSet<>();
    /**
     * Ad ids restored from the session. They wait here until the next onItemLoaded turns them into
     * positions and clears the set.
     */
    @Release
    @NonNull
    final Set<Mgid> watchedAds = new TreeSet<>();
    @Release
    @NonNull
    Optional<AdViewHolder> adViews = Optional.empty();
    @Release
    @NonNull
    Optional<AdContext> activeAdSlot = Optional.empty();
    /**
     * Controller for the current clip, built in onItemLoadFailed. onMediaRequested closes it and
     * empties this field.
     */
    @Release
    @NonNull
    Optional<AdController> activeAdPlayback = Optional.empty();
    /**
     * Holds the last argument to setPaused and starts true. Both isEnabled and isPaused return it.
     */
    private boolean adsEnabled = true;
    @NonNull
    private final FreewheelComponent adContext;
    @NonNull
    final PlayerEventListener adSlotProvider;
    @NonNull
    private final VideoPlaybackController playbackSession;
    @NonNull
    private final PluginManager dispatcher;
    @Release
    @NonNull
    private final ListenerDispatcher<AdListener> adSubject;
    @Release
    @NonNull
    final AdListener adView;

    AdSessionController(
            @NonNull FreewheelComponent adContext,
            @NonNull PlayerEventListener adSlotProvider,
            @NonNull VideoPlaybackController playbackSession,
            @NonNull PluginManager dispatcher,
            @NonNull ListenerDispatcher<AdListener> adSubject,
            @NonNull Notifier notifier
    ) {
        this.adContext = adContext;
        this.adSlotProvider = adSlotProvider;
        this.playbackSession = playbackSession;
        this.dispatcher = dispatcher;
        this.adSubject = adSubject;
        // This object is what createAdController passes to requestSlots as the listener.
        this.adView = adSubject.getProxy();
        // Captured once. onItemError subtracts elapsed play time from it, and considerPlayback
        // reads the same cache again through adContext.
        final AdHolidayCounter timerCache = adContext.getTimerCache();
        this.subscriptions.bind(playbackSession.getContentPlayer(), new PlayerListenerAdapter() {

            @Override
            public void onItemLoaded(AdSession.AdSessionListener listener) {
                ContentItem contentItem = listener.getContentItem();

                // Each restored id is looked up as a clip of the new item, and that clip's start
                // is stored. Example: if an id names a clip whose range starts at 30 s, a slot
                // later queued at 30 s is treated as already watched.
                for(Mgid adId : watchedAds) {
                    PlayerMetadata metadata = (PlayerMetadata) contentItem.getClipById(adId);
                    watchedAdPositions.add(contentItem.getTimeRange(metadata).start);
                }

                // Cleared so the ids are applied only to the item loaded next.
                watchedAds.clear();
            }

            @Override
            public void onItemStateChanged(AdSession.AdSessionListener listener, PlayheadPosition position) {
                // Recomputed on every state change. It becomes empty whenever loadConfig yields no
                // media info.
                activeAdSlot = adContext.getAdContext()
                        .loadConfig(listener)
                        .get()
                        .map(
                                mediaInfo -> resolveAdContext(
                                        adContext,
                                        listener,
                                        mediaInfo
                                )
                        );
            }

            private AdContext resolveAdContext(FreewheelComponent component, AdSession.AdSessionListener listener, MediaInfo2 mediaInfo) {
                return component.getAdContext().loadProvider(mediaInfo, listener).get();
            }

            @Override
            public void onItemLoadFailed(AdSession.AdSessionListener listener, PlayerControls controls, PlayheadPosition from) {
                ContentItem contentItem = listener.getContentItem();
                MediaItem mediaItem = controls.getClip();

                FreewheelAdManager manager = adContext.getAdContext();

                // The session below is configured with the content id of the item being loaded,
                // so updateLastAssetId runs first.
                updateLastAssetId(contentItem, mediaItem);
                Optional<MediaInfo2> mediaInfoOptional = manager.loadConfig(listener).get();
                // With no media info this becomes empty. considerPlayback then returns early and
                // leaves the queued slot pending.
                activeAdPlayback = mediaInfoOptional.map(
                        mediaInfo -> createAdController(
                                manager,
                                listener,
                                controls,
                                adContext,
                                playbackSession,
                                dispatcher,
                                adSlotProvider,
                                notifier,
                                mediaInfo
                        )
                );

                // Queued even when no controller exists. The position stays in pendingAdSlot until
                // a later check finds a controller.
                queueAd(contentItem.getTimeRange((PlayerMetadata) mediaItem).start);
            }

            final AdController createAdController(
                    FreewheelAdManager manager,
                    AdSession.AdSessionListener listener,
                    PlayerControls controls,
                    FreewheelComponent driver,
                    VideoPlaybackController repository,
                    PluginManager dispatcher,
                    PlayerEventListener adSlotProvider,
                    Notifier publisher,
                    MediaInfo2 mediaInfo
            ) {
                AdContext context = manager.loadProvider(mediaInfo, listener).get();
                AdSlotProvider session = context.getSession();
                // Slots are requested before the controller exists, so the session uses the
                // content id set just before.
                session.requestSlots(adView, controls, driver.getContentId());
                return new AdController(
                        manager,
                        manager.getPlayerContext().getEventSink(),
                        listener,
                        controls,
                        mediaInfo,
                        session,
                        repository,
                        driver,
                        dispatcher,
                        AdSessionController.this,
                        adSlotProvider,
                        publisher
                );
            }

            @Override
            public void onItemError(
                    AdSession.AdSessionListener listener,
                    PlayheadInterval interval
            ) {
                // A Started interval re-runs the check, so a slot held back earlier because
                // playWhenReady was false gets another chance.
                if (interval.getType() == PlayheadEventType.Started) {
                    scheduleAdPlayback();
                }

                // Seeks do not count toward the ad holiday. Every other interval subtracts its
                // elapsed milliseconds, clamped at zero: 5000 ms reduces the timer by 5000, and
                // -200 ms reduces it by 0.
                if (interval.getType() != PlayheadEventType.Seeked) {
                    long elapsedTimeMs = interval.duration(listener.getContentItem(), TimeUnit.MILLISECONDS);
                    timerCache.reduce(
                            Math.max(
                                    0L,
                                    elapsedTimeMs
                            )
                    );
                }

                // Started and Unstalled mean PLAYING, Stopped and Stalled mean PAUSED; other types
                // leave the controller as it is.
                switch (interval.getType()) {
                    case Started:
                    case Unstalled:
                        activeAdPlayback.ifPresent(controller -> setPlayingState(controller));
                        break;
                    case Stopped:
                    case Stalled:
                        activeAdPlayback.ifPresent(controller -> setPausedState(controller));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onItemRequestCompleted(AdSession.AdSessionListener listener, MediaItem mediaItem, boolean success) {
                // Marks MEDIA_ENDED on the instrumentation session for this listener, if there is
                // one, and then stops the controller.
                adContext.eventDispatcher
                        .sessionsForType(listener)
                        .ifPresent(session -> readMediaEnded(session));

                activeAdPlayback.ifPresent(controller -> setStoppedState(controller));
            }

            private void setPlayingState(AdController controller) {
                controller.setAdSetListener(FreeWheelAdController.PlaybackState.PLAYING);
            }

            private void setPausedState(AdController controller) {
                controller.setAdSetListener(FreeWheelAdController.PlaybackState.PAUSED);
            }

            private void setStoppedState(AdController controller) {
                controller.setAdSetListener(FreeWheelAdController.PlaybackState.STOPPED);
            }

            private void readMediaEnded(InstrumentationSession ctx) {
                ctx.onMilestone(InstrumentationSession.MEDIA_ENDED);
            }

            @Override
            public void onMediaRequested(ContentItem contentItem, MediaItem mediaItem) {
                // The old controller is closed before the field is dropped, so a new load starts
                // without it.
                activeAdPlayback.ifPresent(ResourceCloseConsumer.getInstance());
                activeAdPlayback = Optional.empty();
            }

            @Override
            public void onItemEnded(AdSession.AdSessionListener listener) {
                // Watched positions belong to one item, so they are reset when it ends.
                watchedAdPositions.clear();
                activeAdSlot = Optional.empty();
            }
        });
    }

    /**
     * Records the position under the lock and then asks for a playback check right away.
     */
    void queueAd(TimePosition position) {
        Log2.i(tag, "Queuing an ad at position " + position);

        synchronized (lock) {
            this.pendingAdSlot = Optional.of(position);
        }

        scheduleAdPlayback();
    }

    /**
     * The check runs in the fetchPlayer callback; PluginManager decides when that runs.
     */
    final void scheduleAdPlayback() {
        this.dispatcher.fetchPlayer(player -> this.considerPlayback(player));
    }

    private void considerPlayback(Player player) {
        // Read outside the lock, so only the player call happens unlocked.
        boolean ready = player.getPlayWhenReady();

        Log2.i(this.tag, "Considering playback of queued ad slot");
        TimePosition position;
        AdController controller;
        synchronized (this.lock) {
            position = this.pendingAdSlot.orElse(null);
            controller = this.activeAdPlayback.orElse(null);
            // On an early return pendingAdSlot is kept. Example: a slot queued while playWhenReady
            // is false waits for the next Started interval.
            if (position == null || controller == null || !ready) {
                return;
            }

            // Cleared while still holding the lock, so two concurrent checks cannot both prepare
            // the same slot.
            this.pendingAdSlot = Optional.empty();
        }

        // Checked in this order. A slot rejected by any branch has already been dequeued and is
        // not retried.
        if (this.adContext.getTimerCache().hasRemaining()) {
            Log2.i(tag, "On ad holiday, skipping ad playback.");
        } else if (getWatchedAdPositions().contains(position)) {
            Log2.i(this.tag, "Ad slot already watched");
        } else if (controller.isCurrentPosition(position)) {
            Log2.i(tag, "SkipPreroll is enabled, skipping ad playback for preroll");
        } else {
            controller.prepareAds(position);
        }
    }

    private static void applyPlaybackFlag(boolean paused, AdController controller) {
        controller.setAdPaused(paused);
    }

    /**
     * Passes the flag to the active controller's setAdPaused and does not touch adsEnabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.activeAdPlayback.ifPresent(controller -> applyPlaybackFlag(enabled, controller));
    }

    /**
     * Stores the flag and forwards it to the current slot binding, if the controller has one.
     */
    @Override
    public void setPaused(boolean paused) {
        this.adsEnabled = paused;
        this.activeAdPlayback
                .flatMap(controller -> controller.getCurrentAd())
                .ifPresent(slotBinding -> applyContentFlag(paused, slotBinding));
    }

    private static void applyContentFlag(boolean paused, FreewheelSlotBinding slotBinding) {
        slotBinding.setPaused(paused);
    }

    @Override
    public boolean isEnabled() {
        return this.adsEnabled;
    }

    /**
     * The flag setPaused stored. The ad flow passes it as "play": AdSlotState.setPlaying(true) and a
     * playing content ask for setPaused(true), which starts or resumes the slot.
     */
    boolean isPaused() {
        return this.adsEnabled;
    }

    /**
     * False when there is no controller or no current ad.
     */
    boolean isAdPlaying() {
        return this.activeAdPlayback.flatMap(AdController::getCurrentAd).map(FreewheelSlotBinding::isPlaying).orElse(false);
    }

    @Override
    public Optional<FreewheelAdSlot> getSlots() {
        return this.activeAdPlayback
                .flatMap(controller -> controller.getCurrentAd())
                .map(FreewheelSlotBinding::getSlot);
    }

    /**
     * Returns a read-only view that reflects later changes to the set.
     */
    @NonNull
    public Set<TimePosition> getWatchedAdPositions() {
        return Collections.unmodifiableSet(this.watchedAdPositions);
    }

    public void addWatchedAdPosition(@NonNull TimePosition watchedAdPosition) {
        this.watchedAdPositions.add(watchedAdPosition);
    }

    @NonNull
    Optional<AdViewHolder> getAdViews() {
        return this.adViews;
    }

    @NonNull
    Optional<AdController> getActiveAdPlayback() {
        return this.activeAdPlayback;
    }

    @NonNull
    VideoPlaybackController getPlaybackSession() {
        return this.playbackSession;
    }

    @NonNull
    public AdListener getAdView() {
        return this.adView;
    }

    @NonNull
    public FreewheelComponent getAdContext() {
        return this.adContext;
    }

    @NonNull
    public AdManager getAdController() {
        return this;
    }

    /**
     * The view holder is rebuilt on every attach. When the view is removed, setPaused(false) is
     * applied to the current slot.
     */
    @Override
    public void onViewAttached(@NonNull Optional<? extends View> adView) {
        this.adViews = adView.map(AdViewHolder::new);

        if (!adView.isPresent()) {
            this.setPaused(false);
        }
    }

    /**
     * Release goes through setEnabled(false) on the active controller.
     */
    @Override
    public void onRelease() {
        this.setEnabled(false);
    }

    private void restoreWatchedAds(Serializable param) {
        Collection<Mgid> ads = (Collection<Mgid>) param;
        this.watchedAds.addAll(ads);
    }

    /**
     * A value of the wrong type throws ClassCastException. The catch logs both extension values,
     * and any entries added before the throw stay in the sets.
     */
    @Override
    public void onSessionUpdated(ContentSession session) {
        try {
            session.getExtension("watchedAdPositions").ifPresent(
                    value -> restoreWatchedAdPositions((Serializable) value)
            );

            session.getExtension("watchedAds").ifPresent(
                    value -> restoreWatchedAds((Serializable) value)
            );
        } catch (ClassCastException ex) {
            String message = "Session may contain invalid watched ads block for MGIDs: %s \n or for ad positions: %s";
            Log2.e(
                    this.tag,
                    String.format(
                            message,
                            session.getExtension("watchedAds"),
                            session.getExtension("watchedAdPositions")
                    ),
                    ex
            );
        }
    }

    private void restoreWatchedAdPositions(Serializable param) {
        Collection<TimePosition> savedPositions = (Collection<TimePosition>) param;
        this.watchedAdPositions.addAll(savedPositions);
    }

    /**
     * Only positions are saved, as a copy, so later changes do not alter the saved value.
     */
    @Override
    public void onClipStarted(ContentItem item, ContentSession.Builder sessionSave) {
        sessionSave.setExtension("watchedAdPositions", new TreeSet<>(this.watchedAdPositions));
    }

    /**
     * For a playlist the id comes from the given segment; for any other content it comes from the
     * first clip.
     */
    private void updateLastAssetId(@NonNull ContentItem contentItem, @NonNull MediaItem lastSegment) {
        String assetId;
        if (contentItem.getContentType() == ContentItem.ContentType.PLAYLIST) {
            assetId = lastSegment.getSegment().getIdentifier();
        } else {
            assetId = contentItem.getClip(0).getSegment().getIdentifier();
        }
        this.adContext.setContentId(assetId);
        Log2.v(this.tag, "freewheelPlugin.lastAssetId = " + assetId);
    }

    public void bind(AdListener listener) {
        this.adSubject.bind(listener);
    }

    public void unbind(AdListener listener) {
        this.adSubject.unbind(listener);
    }

    /**
     * Close the ad controller
     */
    @Override
    public void close() {
        Log2.i(this.tag, "Closing");
        this.disposables.close();
    }

    /**
     * Looks up the ad views once in a player view. Only the ad frame is required; each other view
     * is optional.
     */
    static class AdViewHolder {

        @NonNull
        private final FrameLayout adFrame;
        @NonNull
        final Optional<View> controlsAddon;
        @NonNull
        final Optional<TextView> timeRemainingView;
        @NonNull
        final Optional<View> learnMoreView;
        @NonNull
        private final Optional<VideoSurfaceView> videoSurface;

        AdViewHolder(View playerView) {
            this.adFrame = (FrameLayout) playerView.findViewById(R.id.fw_ad_frame);
            this.controlsAddon = ViewUtils.findTypedView(playerView, R.id.fw_controls_addon);
            this.timeRemainingView = ViewUtils.findTypedView(playerView, R.id.fw_time_remaining);
            this.learnMoreView = ViewUtils.findTypedView(playerView, R.id.fw_learn_more);
            View videoSurfaceRaw = playerView.findViewById(R.id.video_player);
            // Anything that is not a VideoSurfaceView, including a missing view, yields an empty
            // surface.
            if (videoSurfaceRaw instanceof VideoSurfaceView) {
                this.videoSurface = Optional.of((VideoSurfaceView) videoSurfaceRaw);
            } else {
                this.videoSurface = Optional.empty();
            }
            // The listener returns true, so every touch on the controls addon is consumed there.
            this.controlsAddon.ifPresent(view -> blockTouches(view));
        }

        static void blockTouches(View view) {
            view.setOnTouchListener((touchedView, event) -> consumeTouchEvent(touchedView, event));
        }

        static boolean consumeTouchEvent(View view, MotionEvent event) {
            return true;
        }

        @NonNull
        Optional<VideoSurfaceView> getVideoSurface() {
            return this.videoSurface;
        }

        @NonNull
        FrameLayout getAdFrame() {
            return this.adFrame;
        }

        @NonNull
        Optional<View> getControlsAddon() {
            return this.controlsAddon;
        }

        @NonNull
        Optional<TextView> getTimeRemainingView() {
            return this.timeRemainingView;
        }

    }

    /**
     * Returns this controller through getAdController.
     */
    @NonNull
    @Override
    public AdManager getTarget() {
        return getAdController();
    }
}
