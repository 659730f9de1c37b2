/*
 * Plugs Freewheel ad handling into a player context as a player feature; the static create builds
 * the ad manager, wraps it and registers the result as a plugin. The constructor subscribes to
 * ad-manager callbacks. When content or a clip is prepared, it waits for the session's config,
 * asks the ad manager to load that config into media info, and then either writes ad metadata into
 * instrumentation sessions or loads ad slots for the clip. Per-playback work goes to
 * AdSessionController instances built by createSession, while this object owns a holiday counter
 * stored under the app cache dir and a mutable content id.
 */
package com.quadafen.android.ads.freewheel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.android.ads.AdManager;
import com.quadafen.android.ads.Resources2;
import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.BasePlayerFeature;
import com.quadafen.android.player.PlayerControls;
import com.quadafen.android.player.PlayerFeature;
import com.quadafen.android.player.PluginManager;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.AdManager.AdManagerListener;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.android.player.clip.Mgid;
import com.quadafen.android.player.controls.MediaControlsPlayerBinding;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.android.player.instrumentation.InstrumentationSessionSource;
import com.quadafen.android.player.media.MediaInfo2;
import com.quadafen.function.BiConsumer;
import com.quadafen.function.Optional;
import com.quadafen.function.Supplier;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.ListenerDispatcher;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.Functions;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Property;
import com.quadafen.util2.Utils2;

import java.io.File;
import java.util.Set;

public class FreewheelComponent extends BasePlayerFeature<AdManager> {
    private static final String TIMER_CACHE_NAME = "adHolidayTimerCache";
    /**
     * Every error built by buildErrorWithCause uses this code and is marked NONFATAL.
     */
    public static final ErrorCode freewheelError = new ErrorCode("FREEWHEEL_ERROR", "Error in Freewheel component", Resources2.StringRes.freewheel_error);
    @NonNull
    final Notifier errorReporter;
    @NonNull
    final InstrumentationSessionSource eventDispatcher;
    /**
     * Only reported back by isFreewheelEnabled. It is separate from the AdHandling-derived flag
     * given to the ad manager in create.
     */
    private final boolean freewheelEnabled;
    private final String tag = Utils2.describe(this);
    @Release
    @NonNull
    private final DelegateRegistry callbacks = new DelegateRegistry();
    @Release
    @NonNull
    private final FreewheelAdManager adContext;
    @Release
    @NonNull
    private final AdHolidayCounter timerCache;
    /**
     * The field is read when startClip runs, not when the listener is bound. A setContentId call
     * made before a clip is prepared therefore decides the id loadSlots receives, and null passes
     * straight through.
     */
    @Nullable
    String contentId;

    public static FreewheelComponent create(@NonNull AndroidPlayerContext context, @Nullable AdHandling handling, boolean freewheelEnabled) {
        // Freewheel handling in the ad manager is on only for AdHandling.FREEWHEEL; both
        // APPLICATION and a null handling give false, since the check is a plain == comparison.
        FreewheelComponent component = new FreewheelComponent(new FreewheelAdManager(context, context.getScheduler(), handling == AdHandling.FREEWHEEL), freewheelEnabled);
        // Registration with the context happens only in this factory. Code that calls the
        // package-private constructor directly must register the feature itself.
        context.registerPlugin(component);
        return component;
    }

    static PlayerException buildError(@NonNull String message, @NonNull Property property) {
        return buildErrorWithCause(message, null, property);
    }

    /**
     * The cause may be null. The property passed in by the callbacks below is the ad session's
     * error, and the message is appended after severity is set.
     */
    static PlayerException buildErrorWithCause(@NonNull String message, @Nullable RuntimeException cause, @NonNull Property property) {
        return PlayerException.create(freewheelError, cause, property).setSeverity(PlayerException.ErrorSeverity.NONFATAL).addMessage(message);
    }

    FreewheelComponent(FreewheelAdManager adContext, boolean freewheelEnabled) {
        // The logger, event sink and executor are all taken from the ad manager's player context,
        // so that context must be ready before construction.
        super(adContext.getPlayerContext().getApplication());
        this.adContext = adContext;
        this.errorReporter = adContext.getPlayerContext().getLogger();
        this.eventDispatcher = adContext.getPlayerContext().getEventSink();
        this.freewheelEnabled = freewheelEnabled;
        // The counter's file sits under a fixed name in the cache directory of the context set by
        // the superclass constructor, and the counter is given the player context's executor.
        this.timerCache = new AdHolidayCounter(new File(context.getCacheDir(), TIMER_CACHE_NAME), adContext.getPlayerContext().getExecutor());
        tv.freewheel.c.b_2.a(5);
        // The listener is bound through the callbacks registry, which close() later closes.
        // Extending NoOpAdListener means only the two prepared callbacks need overriding.
        callbacks.bind(adContext.getPlayerContext(), new com.quadafen.android.player.api.AdManager.NoOpAdListener() {
            @Override
            public void contentPrepared(AdSession adSession) {
                // Content preparation ends in onAdPrepared, which only annotates instrumentation
                // sessions. Clip preparation ends in startClip, which loads ad slots.
                awaitConfig(adSession, (session, info) -> {
                    onAdPrepared(session, info);
                });
            }

            @Override
            public void clipPrepared(AdSession adSession, PlayerControls controls) {
                awaitConfig(adSession, (session, info) -> {
                    startClip(adContext, controls, session, info);
                });
            }

            private void awaitConfig(AdSession adSession, BiConsumer<AdSession.AdSessionListener, MediaInfo2> handler) {
                // The handler waits until the session's config result arrives. That result comes
                // as a Supplier, so a failed config shows up only when get is called in
                // applyAdConfig.
                adSession.getListeners().addListener(result -> applyAdConfig(adContext, handler, adSession, result));
            }

            private void applyAdConfig(FreewheelAdManager adManager, BiConsumer<AdSession.AdSessionListener, MediaInfo2> handler, AdSession adSession, Supplier<AdSession.AdSessionListener> configResult) {
                AdSession.AdSessionListener config;
                try {
                    config = configResult.get();
                } catch (RuntimeException e) {
                    // A failed config result ends the chain here without any error report, unlike
                    // the two later steps.
                    return;
                }
                try {
                    // The config is captured in the lambda so processAdConfig can give it to the
                    // handler together with the media info loaded from it.
                    adManager.loadConfig(config).addListener(result -> processAdConfig(handler, config, adSession, result));
                } catch (RuntimeException e) {
                    // Only a synchronous throw from loadConfig or addListener lands here. Failures
                    // carried by the later result are caught in processAdConfig.
                    errorReporter.dispatch(buildErrorWithCause("Failed to obtain ad config", e, adSession.getError()));
                }
            }

            private void processAdConfig(BiConsumer<AdSession.AdSessionListener, MediaInfo2> handler, AdSession.AdSessionListener config, AdSession adSession, Supplier<Optional<MediaInfo2>> infoResult) {
                try {
                    // An empty Optional ends the chain quietly, with neither the handler call nor
                    // an error report.
                    infoResult.get().ifPresent(result -> dispatchAdReady(handler, config, result));
                } catch (RuntimeException e) {
                    errorReporter.dispatch(buildErrorWithCause("Failed to process ad config", e, adSession.getError()));
                }
            }

            private void dispatchAdReady(BiConsumer<AdSession.AdSessionListener, MediaInfo2> handler, AdSession.AdSessionListener config, MediaInfo2 info) {
                handler.accept(config, info);
            }

            private void onAdPrepared(AdSession.AdSessionListener config, MediaInfo2 info) {
                // Each instrumentation session matching this config gets the same ad values taken
                // from info.
                eventDispatcher.sessionsForType(config).forEach(result -> populateMetadata(info, result));
            }

            private void startClip(FreewheelAdManager adManager, PlayerControls controls, AdSession.AdSessionListener config, MediaInfo2 info) {
                // A RuntimeException thrown anywhere in this chain, including from get(), travels
                // back through dispatchAdReady into processAdConfig's catch, where it is reported
                // as a failure to process the ad config.
                adManager.loadProvider(info, config).get().getSession().loadSlots(config, controls, contentId);
            }

            private void populateMetadata(MediaInfo2 info, InstrumentationSession session) {
                // The server URL and the network name both come from the track type of info.
                session.putValue(InstrumentationSession.AD_SERVICE_URL, info.getTrackType().serverUrl);
                session.putValue(InstrumentationSession.AD_USER_PROFILE, info.getTrackType().networkName);
                session.putValue(InstrumentationSession.AD_NETWORK_ID, Integer.toString(info.getWidth()));
            }
        });
    }

    @Nullable
    String getContentId() {
        return contentId;
    }

    void setContentId(@Nullable String contentId) {
        this.contentId = contentId;
    }

    @NonNull
    public AdHolidayCounter getTimerCache() {
        return timerCache;
    }

    @NonNull
    public FreewheelAdManager getAdContext() {
        return adContext;
    }

    @Override
    public PlayerFeature.FeatureListener createSession(VideoPlaybackController context, PlayerEventListener playerHandle, PluginManager request) {
        return newSession(context, playerHandle, request);
    }

    public AdSessionController newSession(VideoPlaybackController context, PlayerEventListener playerHandle, PluginManager request) {
        // Each session gets its own ListenerDispatcher on the player's callback executor. Its
        // error callback reports listener failures through reportListenerFailure, tagged with this
        // session's playback controller.
        return new AdSessionController(this, playerHandle, context, request, new ListenerDispatcher<>(AdManager.AdListener.class, adContext.getPlayerContext().getCallbackExecutor(), error -> reportListenerFailure(context, error)), errorReporter);
    }

    private void reportListenerFailure(VideoPlaybackController context, Throwable error) {
        // This uses the general error code rather than freewheelError, and still marks the error
        // NONFATAL.
        errorReporter.dispatch(context.createError(ErrorCode.GENERAL, error).addMessage("Listener failure while processing Freewheel callback").setSeverity(PlayerException.ErrorSeverity.NONFATAL));
    }

    public boolean isFreewheelEnabled() {
        return freewheelEnabled;
    }

    @Override
    public void close() {
        Log2.i(tag, "Closing");
        // This closes the registry that holds the ad-manager listener bound in the constructor.
        callbacks.close();
    }

    @Override
    public Set<Class<? extends PlayerFeature<?>>> getDependencies() {
        // MediaControlsPlayerBinding is the only feature this one declares as a dependency.
        return Functions.setOf(MediaControlsPlayerBinding.class);
    }

    public static String extractContentId(Mgid mgid) {
        return stripArcPrefix(mgid.getMgid());
    }

    // For ":arc:" mgids, keeps only the part after the last colon.
    public static String stripArcPrefix(String mgid) {
        int ind = mgid.lastIndexOf(':');
        int arcInd = mgid.indexOf(":arc:");

        // Both conditions must hold. For example, "mgid:arc:video:site:abc" has its last colon at
        // index 19 and becomes "abc", while "mgid:cms:video:1" has no ":arc:" and comes back
        // unchanged.
        if( ind != -1 && arcInd != -1 ) {
            mgid = mgid.substring(ind + 1);
        }
        return mgid;
    }

    static String resolveContentId(MediaInfo2 mediaInfo, Mgid mgid) {
        // Only live media have the arc prefix stripped; other media keep the full mgid string.
        return mediaInfo.isLive() ? extractContentId(mgid) : mgid.getMgid();
    }

    /**
     * Pairs each handling mode with a freewheelHandles flag, true only for FREEWHEEL, matching the
     * boolean that create passes to FreewheelAdManager.
     */
    public enum AdHandling {
        APPLICATION(false),
        FREEWHEEL(true);

        public final boolean freewheelHandles;

        AdHandling(boolean freewheelHandles) {
            this.freewheelHandles = freewheelHandles;
        }
    }
}
