package com.quadafen.android.ads.freewheel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.quadafen.android.player.MediaClip;
import com.quadafen.android.player.MutablePlayerState;
import com.quadafen.android.player.PluginManager;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.api.Player;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayerMediaSource;
import com.quadafen.android.player.controls.MediaControlsPlayerBinding;
import com.quadafen.android.player.controls.PlaybackControls;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.android.player.instrumentation.InstrumentationSessionSource;
import com.quadafen.android.player.media.MediaInfo2;
import com.quadafen.android.player.session.ConditionalEventDispatcher;
import com.quadafen.async.AtomicVariable;
import com.quadafen.async.ListenableFuture;
import com.quadafen.async.Pipeline;
import com.quadafen.async.Variable;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.AutoCloser2;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.PlayerException.ErrorSeverity;
import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.Utils2;
import com.quadafen.player.time.TimePosition;
import java.util.concurrent.TimeUnit;

/**
 * Manages playback of ads.
 */
class AdController implements Disposable {
    /** Log tag. */
    @NonNull
    final String tag = Utils2.describe(this);
    /** The polite closer. */
    @Release
    @NonNull
    private final AutoCloser2 closer = new AutoCloser2(this);
    /** The listener registrations. */
    @Release
    @NonNull
    private final DelegateRegistry closeables = new DelegateRegistry();
    /** The currently playing ad. */
    @Release
    @NonNull
    final Variable<Optional<FreewheelSlotBinding>> currentAd = new AtomicVariable<>(Optional.empty());
    /** The most recent exception. */
    @NonNull
    private Optional<PlayerException> lastError = Optional.empty();
    /** The player context. */
    @NonNull
    private final FreewheelAdManager playerContext;
    /** The ad configuration. */
    @NonNull
    final AdSession.AdSessionListener adConfig;
    /** The ad source. */
    @NonNull
    private final MediaClip adSource;
    /** The timing specs for this ad. */
    @NonNull
    final MediaInfo2 adTimer;
    /** The slot controller. */
    @NonNull
    final FreewheelComponent adSlotController;
    /** The controls. */
    @NonNull
    private final PluginManager playerControls;
    /** The ad player. */
    @NonNull
    final AdSessionController adPlayer;
    /** The event listener. */
    @NonNull
    final PlayerEventListener adEventListener;
    /** The error listener. */
    @NonNull
    private final Notifier errorListener;
    /** The ad instrumentation. */
    @NonNull
    final Optional<InstrumentationSession> controlsState;
    /** The content item of the ad configuration. */
    @NonNull
    final ContentItem adPosition;
    /** The ad future. */
    @Release
    @NonNull
    private final ListenableFuture<FreeWheelAdController> adSetFuture;
    /** The event dispatcher future. */
    @Release
    @NonNull
    private final ListenableFuture<ConditionalEventDispatcher> controlsFuture;

    /**
     * Creates an ad configuration.
     *
     * @param playerContext The player context
     * @param sessionSource The session source
     * @param adConfig The ad configuration
     * @param adSource The ad source
     * @param adTimer The ad timing
     * @param slotSetFactory The slot set factory
     * @param player The player
     * @param adSlotController The ad slot controller
     * @param playerControls The player controls
     * @param adPlayer The ad player family
     * @param adEventListener The ad event listener
     * @param errorListener The error listener
     */
    AdController(
            @NonNull final FreewheelAdManager playerContext,
            @NonNull final InstrumentationSessionSource sessionSource,
            @NonNull final AdSession.AdSessionListener adConfig,
            @NonNull final MediaClip adSource,
            @NonNull final MediaInfo2 adTimer,
            @NonNull final AdSlotProvider slotSetFactory,
            @NonNull final Player player,
            @NonNull final FreewheelComponent adSlotController,
            @NonNull final PluginManager playerControls,
            @NonNull final AdSessionController adPlayer,
            @NonNull final PlayerEventListener adEventListener,
            @NonNull final Notifier errorListener) {
        Log2.i(this.tag, "Building ad configuration for " + adConfig.getContentItem());
        this.playerContext = playerContext;
        this.adConfig = adConfig;
        this.adSource = adSource;
        this.adTimer = adTimer;
        this.adSlotController = adSlotController;
        this.playerControls = playerControls;
        this.adPlayer = adPlayer;
        this.adEventListener = adEventListener;
        this.errorListener = errorListener;
        // Instrumentation is optional: when the source has no session for this config, every
        // milestone call below is skipped through ifPresent.
        this.controlsState = sessionSource.sessionsForType(adConfig);
        this.adPosition = adConfig.getContentItem();
        // The end listener stays bound for the controller's whole life. Per-call listeners in
        // prepareAds use their own short-lived registry instead.
        this.closeables.bind(adPlayer, new AdSlotEndListener(this));
        Log2.i(tag, "Preparing ads for " + adSource);
        // Must be assigned before the pipeline below. A failure reported from it goes through
        // wrapError, which reads adSetFuture.
        this.adSetFuture = slotSetFactory.loadSlots(adConfig, adSource, adSlotController.getContentId());
        // The dispatcher is built only after the slot set resolves. Any failure along the way is
        // wrapped as NONFATAL, kept as lastError and sent to errorListener.
        this.controlsFuture = Pipeline.of(adSetFuture)
                .transform(az -> buildSlotSet(slotSetFactory, adPlayer, az))
                .onSuccess(b -> setPlayer(player, b))
                .onFailure(e -> reportError(errorListener, e));
    }

    /**
     * Creates an event dispatcher.
     *
     * @param slotSetFactory The slot set factory
     * @param adPlayer The ad player
     * @param az The ad controller whose slots are dispatched
     * @return The event dispatcher
     */
    static ConditionalEventDispatcher buildSlotSet(
            @NonNull final AdSlotProvider slotSetFactory, @NonNull final AdSessionController adPlayer,
            final FreeWheelAdController az) {
        // The dispatcher receives the slot keys in the navigable key set's sorted order.
        return slotSetFactory.createDispatcher(az.getAdSlots().navigableKeySet(), adPlayer);
    }

    /**
     * Applies the player.
     *
     * @param player The player
     * @param b The event listener
     */
    private static void setPlayer(@NonNull final Player player, final ConditionalEventDispatcher b) {
        b.setPlayerSource(Optional.of((com.quadafen.android.player.VideoPlaybackController) player));
    }

    /**
     * Reports an error.
     *
     * @param j The error listener
     * @param e The error
     */
    private void reportError(@NonNull final Notifier j, final RuntimeException e) {
        // Stored before dispatch, so AdSlotState.observeErrors already reports it when listeners
        // run.
        final PlayerException z = wrapError(e);
        this.lastError = Optional.of(z);
        j.dispatch(z);
    }

    /** @return The current ad */
    public Optional<FreewheelSlotBinding> getCurrentAd() {
        return this.currentAd.get();
    }

    /**
     * Checks if this is the current position.
     *
     * @param b The position
     * @return {@code true} if it is
     */
    boolean isCurrentPosition(final TimePosition b) {
        // Always false while Freewheel is disabled, even if the position matches.
        return this.adSlotController.isFreewheelEnabled() && b.equals(this.adPosition.getPlaybackStart());
    }

    /**
     * Prepares ads for their slot.
     *
     * @param position The position
     */
    void prepareAds(final TimePosition position) {
        Log2.i(this.tag, "Preparing ads for " + this.adSource);
        final MediaItem clip = this.adSource.getClip();
        // Marked before the slot lookup, so it is recorded even when no slot exists at this
        // position.
        this.controlsState.ifPresent(AdController::markPlayRequested);
        // This registry covers this call only. The finally below releases the instance listener
        // whether a slot plays, none is found, or an exception is thrown.
        final DelegateRegistry registry = new DelegateRegistry();
        final AdSlotState slotState = new AdSlotState();
        final PropertyMap props = new PropertyMap(this.adSource.getReporter());
        // This get() sits outside the try. A failure here reaches the caller rather than
        // errorListener.
        final FreeWheelAdController adController = this.adSetFuture.get();
        try {
            registry.bind(this.adPlayer, new AdInstanceListener(this, position, adController));
            // Cleanup runs before the lookup here, and again after every ad instance ends in
            // AdInstanceListener.
            adController.cleanup();
            adController.getAdSlotAt(position)
                    .ifPresent(slot -> playAdSlot(clip, position, slotState, props, slot));
        } catch (final RuntimeException e) {
            // Handled the same way as a pipeline failure in reportError: wrapped as NONFATAL,
            // stored, then dispatched.
            PlayerException error = wrapError(e);
            this.lastError = Optional.of(error);
            this.errorListener.dispatch(error);
        } finally {
            registry.close();
        }
    }

    /**
     * Marks ad play requested.
     *
     * @param f the instrumentation
     */
    private static void markPlayRequested(final InstrumentationSession f) {
        f.onMilestone(InstrumentationSession.AD_PLAY_REQUESTED);
    }

    /**
     * Plays an ad slot.
     *
     * @param adItem The ad item
     * @param position The position
     * @param slotState The slot state
     * @param props The properties
     * @param slot The slot
     */
    final void playAdSlot(final MediaItem adItem, final TimePosition position, final AdSlotState slotState,
            final PropertyMap props, final FreewheelAdSlot slot) {
        Log2.i(this.tag, "Playing ad slot for " + adItem + " at position " + position);
        // The ad player is paused before the slot starts. It is resumed below only when a critical
        // error keeps the slot from running.
        if (this.adPlayer.getPlaybackSession().getPlayWhenReady()) {
            this.adPlayer.setPaused(true);
        }
        final PlayerException error = this.adPlayer.getPlaybackSession().getPlayerError().get();
        // A missing error or any severity below CRITICAL still lets the slot run.
        if ((error == null) || (error.getSeverity() != ErrorSeverity.CRITICAL)) {
            this.playerControls.runInPlayer(slotState, f -> startSlot(slot, props, slotState, f));
        } else {
            this.adPlayer.setPaused(false);
        }
    }

    /**
     * Runs the ad slot.
     *
     * @param slot The slot
     * @param props The properties
     * @param slotState The slot state
     * @param f The player
     */
    final void startSlot(final FreewheelAdSlot slot, final PropertyMap props, final AdSlotState slotState,
            final Player f) {
        runSlot(slot, props, slotState);
    }

    /**
     * Runs an ad slot.
     *
     * @param slot The slot
     * @param props The properties
     * @param slotState The state
     */
    private void runSlot(@NonNull final FreewheelAdSlot slot, @NonNull final PropertyMap props,
            @NonNull final AdSlotState slotState) {
        final FreewheelSlotBinding binding = new FreewheelSlotBinding(this.playerContext.getExecutor(), slot,
                this.adPlayer,
                props, this.playerContext.getPlayerContext().getCallbackExecutor(),
                new AdRequestTracker(slot.getContext().getContext(), this.playerContext.getReporter()));
        // An already-ended binding is never published to currentAd or slotState.
        if (!binding.isEnded()) {
            // Published in both places: setAdPaused reads currentAd, and the state getters read
            // slotState.
            this.currentAd.set(Optional.of(binding));
            slotState.setCurrentAd(binding);
            try {
                // Controls are optional. A missing component or no controls for this session gives
                // empty, and a failure while building them goes to logControlsError, so the ad
                // still plays without controls.
                final Optional<ControlsBinder> k = this.playerContext.getPlayerContext()
                        .getPlugin(MediaControlsPlayerBinding.class)
                        .flatMap(this::findControls)
                        .flatMapCatching(c -> createControls(binding, c), this::logControlsError);
                try {
                    // Held here until currentAd is set back to empty, which AdSlotEndListener does
                    // when this binding's slot ends.
                    this.currentAd.awaitValue(Optional.empty());
                } finally {
                    // Controls are detached before the binding is cleared and closed.
                    k.ifPresent(ControlsBinder::close);
                }
            } finally {
                // Runs even if the wait throws. AdSlotEndListener may already have closed the
                // binding, so close can run twice on it.
                this.currentAd.set(Optional.empty());
                slotState.setCurrentAd(null);
                binding.close();
            }
        }
    }

    /**
     * Finds controls.
     *
     * @param m The binding
     * @return The controls, if found
     */
    private Optional<PlaybackControls> findControls(final MediaControlsPlayerBinding m) {
        return m.resolve(this.adPlayer.getPlaybackSession());
    }

    /**
     * Creates controls.
     *
     * @param t The binding
     * @param b The controls
     * @return The controls binding
     */
    private Optional<ControlsBinder> createControls(final FreewheelSlotBinding t, final PlaybackControls b) {
        return Optional
                .of(new ControlsBinder(this.playerContext.getPlayerContext(), b, t));
    }

    /**
     * Logs a controls error.
     *
     * @param e The error
     */
    private void logControlsError(final RuntimeException e) {
        Log2.e(this.tag, "Failed to initialize ad controls", e);
    }

    /**
     * Applies an ad set.
     *
     * @param state The state
     * @param az The controller
     */
    private static void applyAdSet(final FreeWheelAdController.PlaybackState state, final FreeWheelAdController az) {
        az.setPlaybackState(state);
    }

    /**
     * Applies a playback state to the ad set.
     *
     * @param state The state
     */
    public void setAdSetListener(final FreeWheelAdController.PlaybackState state) {
        // Goes through adSetFuture, so the state is applied to the slot set and not to a binding.
        FreewheelAdManager.subscribe(this.adSetFuture, c -> applyAdSet(state, c));
    }

    /**
     * Applies the paused state.
     *
     * @param z The settings
     * @param t The ad binding
     */
    private static void applyPaused(final boolean z, final FreewheelSlotBinding t) {
        t.stop(z);
    }

    /**
     * Applies the paused state.
     *
     * @param z The settings
     */
    public void setAdPaused(final boolean z) {
        // No effect when no ad is current.
        this.currentAd.get().ifPresent(t -> applyPaused(z, t));
    }

    @Override
    public void close() {
        // The dispatcher is closed only if it was built. A failed pipeline leaves nothing to close
        // here.
        Pipeline.of(this.controlsFuture).onSuccess(o -> o.close());
        this.closer.close();
    }

    /**
     * Wraps a Freewheel error.
     *
     * @param e The error
     * @return The PlayerError
     */
    private PlayerException wrapError(final RuntimeException e) {
        final PlayerException z;
        try {
            // The exception comes from the slot set once its future is done, otherwise from the ad
            // source. Either way it is downgraded to NONFATAL.
            z = (this.adSetFuture.isDone()
                    ? this.adSetFuture.get().buildError(FreewheelComponent.freewheelError, e)
                    : this.adSource.createError(FreewheelComponent.freewheelError, e))
                            .setSeverity(ErrorSeverity.NONFATAL);
        } catch (final RuntimeException f) {
            // If building the exception throws, fall back to a plain one with no properties, so a
            // RuntimeException here never escapes error reporting.
            return PlayerException.create(FreewheelComponent.freewheelError, e, Property.EMPTY)
                    .setSeverity(ErrorSeverity.NONFATAL);
        }
        return z;
    }

    /**
     * Manages the state.
     */
    class AdSlotState implements MutablePlayerState {
        /** The current ad. */
        @Nullable
        private FreewheelSlotBinding currentAd = null;

        /**
         * Instantiates a new ad.
         */
        private AdSlotState() {
            super();
        }

        /**
         * Sets the playing state.
         *
         * @param z The playing state
         */
        @Override
        public void setPlaying(final boolean z) {
            AdController.this.adPlayer.setPaused(z);
        }

        @Override
        public void setCurrentItem(final TimePosition s) {
            // Do nothing
        }

        @Override
        @NonNull
        public PlayerMediaSource getPlaybackState() {
            // EMPTY when no binding is set, that is before the slot starts or after runSlot clears
            // it.
            return (this.currentAd != null) ? this.currentAd.getSlot() : PlayerMediaSource.EMPTY;
        }

        @Override
        public boolean isReady() {
            return AdController.this.adPlayer.isAdPlaying();
        }

        @Override
        @NonNull
        public TimePosition getCurrentItem() {
            // ZERO when no binding is set. Otherwise the slot's start plus the binding's duration.
            return (this.currentAd != null) ? TimePosition
                    .plusUnit(this.currentAd.getSlot().getPlaybackStart(),
                                    this.currentAd.getDurationMs(), TimeUnit.MILLISECONDS)
                    : TimePosition.ZERO;
        }

        @Override
        @NonNull
        public Optional<TimePosition> observeCurrentItem() {
            return getPlaybackState().getVolume().map(TimePosition::fromSeconds);
        }

        @Override
        @NonNull
        public TimePosition getNextItem() {
            return getCurrentItem();
        }

        @Override
        @NonNull
        public Optional<PlayerException> observeErrors() {
            // Shares the controller's last error. It stays empty until the first failure.
            return AdController.this.lastError;
        }

        /**
         * Sets the ad.
         *
         * @param binding The binding
         */
        void setCurrentAd(@Nullable final FreewheelSlotBinding binding) {
            // Null clears the binding. runSlot does this in its finally.
            this.currentAd = binding;
        }
    }
}
