/*
 * Binds one ad slot to the player's views and playback session, and keeps the slot's on-screen
 * state in step with the events it receives. The constructor shows the ad frame, pushes a
 * loading-spinner token and registers one handler per event key on the request tracker. Those
 * handlers move a SlotState machine and a few flags, push or remove spinner tokens on the
 * session's token queue, and report slot, instance and playhead changes to the ad view. close(),
 * reached from endSlot or stop, sets ENDED, hides the slot, removes all three tokens and closes
 * both the lifecycle registry and the tracker. Every view change runs through runOnExecutor, which
 * blocks until the work is done.
 */
package com.quadafen.android.ads.freewheel;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.quadafen.android.player.clip.PlayheadEventType;
import com.quadafen.android.player.view.VideoSurfaceView;
import com.quadafen.async.Service2;
import com.quadafen.async.TaskRunner;
import com.quadafen.function.BiConsumer;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.queue.TokenQueue;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.Uris;
import com.quadafen.util2.Utils2;

import java.net.URI;
import java.util.ArrayList;
import java.util.Map;

/**
 * FreewheelAdSlot controller
 */
class FreewheelSlotBinding implements Disposable {
    /**
     * Key in the dispatcher map that holds the current impression's ad id. startImpression sets it
     * and endImpression resets it to null.
     */
    public static final Property.Key<Integer> AD_IMPRESSION_ID_KEY = new Property.Key<>(FreewheelSlotBinding.class, "adImpressionIdKey");

    /**
     * Spinner tokens for the session's token queue. These same static instances are pushed and
     * later removed, so each push has a matching remove through this constant.
     */
    static final TokenQueue.Node2 RAISE_SPINNER_LOADING = new TokenQueue.Node2(TokenQueue.NodeState.BUSY, "raiseSpinnerForLoadingSlot");
    static final TokenQueue.Node2 DROP_SPINNER_PLAYING = new TokenQueue.Node2(TokenQueue.NodeState.ACTIVE, "dropSpinnerForPlayingInstance");
    static final TokenQueue.Node2 RAISE_SPINNER_STALLED = new TokenQueue.Node2(TokenQueue.NodeState.BUSY, "raiseSpinnerForStalledInstance");

    @NonNull
    private final FreewheelAdSlot slot;

    @NonNull
    private final FreeWheelAdController session;

    @Release
    @NonNull
    private final tv.freewheel.a.b.d_2 adContext;

    @NonNull
    private final AdSessionController playerContext;

    @Release
    @NonNull
    private final DelegateRegistry lifecycle = new DelegateRegistry();

    @Release
    @NonNull
    private final AdRequestTracker subscriptions;

    @NonNull
    private final PropertyMap dispatcher;

    @NonNull
    private final TaskRunner executor;

    @NonNull
    private final AdSessionController.AdViewHolder viewHolder;

    /**
     * Passed to instanceEnded as the end flag. It is set by markSlotStarted or stop(complete), and
     * reset when a slot or playback starts.
     */
    private boolean impressionEnded;
    private boolean instanceActive;
    /**
     * Passed to slotEnded. It becomes true only when the completing ad is the last impression in
     * the slot.
     */
    private boolean slotCompleted;

    /**
     * Set by stopPlayback and cleared by startPlayback. processUnstall uses it to tell a stall
     * during a stop from a stall during playback.
     */
    private boolean stopped;
    private boolean stalled;
    private SlotState state = SlotState.NEW;
    /**
     * When false, the next play or unstall event calls setPaused(false) instead of entering
     * PLAYING. While the state cannot be paused, applyPauseState stores the requested pause flag
     * here.
     */
    private boolean resumeOnPlay = true;
    /**
     * Highest duration reported so far. It only grows, because each update takes the max with
     * getDurationMs().
     */
    private long maxPlayheadMs;
    private final String logTag = Utils2.describe(this);

    FreewheelSlotBinding(final @NonNull Service2 service,
                         final @NonNull FreewheelAdSlot slot,
                         final @NonNull AdSessionController playerContext,
                         final @NonNull PropertyMap dispatcher,
                         final @NonNull TaskRunner executor,
                         final @Release @NonNull AdRequestTracker subscriptions) {
        this.slot = slot;
        this.playerContext = playerContext;
        this.dispatcher = dispatcher;
        this.subscriptions = subscriptions;
        this.executor = executor;
        // Throws before any token or handler is registered, so a binding without views leaves the
        // queue untouched.
        viewHolder = playerContext.getAdViews().orElseThrow(this::viewRequiredError);
        // Blocks until the frame is visible and the video surface is hidden.
        runOnExecutor(this::showSlot);
        session = slot.getContext();
        adContext = session.getConstants();
        session.getContext().a(viewHolder.getAdFrame());
        // The loading token stays queued until close() removes it.
        playerContext.getPlaybackSession().getTokenQueue().push(RAISE_SPINNER_LOADING);
        // Each registration ties an event key from adContext to a handler. Each handler gets the
        // event's property map.
        subscriptions.requestAdWithSlot(adContext.T(), slot.getFreewheelSlot(), dispatcher, (value) -> startSlot(slot, value));
        subscriptions.requestAdWithSlot(adContext.U(), slot.getFreewheelSlot(), dispatcher, (value) -> endSlot(slot, value));
        // Runs resumePlayback on the executor. The next registration calls resumePlayback directly
        // on the event's thread.
        subscriptions.requestAdWithSlot(adContext.aA(), slot.getFreewheelSlot(), dispatcher, (value) -> dispatchSlotEvent(playerContext, value));
        subscriptions.requestAdWithSlot(adContext.aG(), slot.getFreewheelSlot(), dispatcher, (value) -> resumePlayback(this.playerContext, value));
        subscriptions.requestAdWithSlot(adContext.aB(), slot.getFreewheelSlot(), dispatcher, this::startPlayback);
        // Two different keys both lead to stopPlayback.
        subscriptions.requestAdWithSlot(adContext.aN(), slot.getFreewheelSlot(), dispatcher, this::stopPlayback);
        subscriptions.requestAdWithSlot(adContext.aM(), slot.getFreewheelSlot(), dispatcher, this::stopPlayback);
        subscriptions.requestAdWithSlot(adContext.aV(), slot.getFreewheelSlot(), dispatcher,
                (value) -> { this.onStalled(playerContext, value); });
        subscriptions.requestAdWithSlot(adContext.aW(), slot.getFreewheelSlot(), dispatcher,
                (value) -> { this.onUnstalled(playerContext, value); });
        subscriptions.requestAdWithSlot(adContext.aY(), slot.getFreewheelSlot(), dispatcher, this::handleSlotComplete);
        // Service ticks call notifyAdvanced until close() closes the registry.
        lifecycle.bind(service, () -> { notifyAdvanced(); });
        // When the player is already paused, the pause request is sent right away. State is still
        // NEW at this point, so applyPauseState calls k() and stores true in resumeOnPlay.
        if (playerContext.isPaused()) {
            setPaused(true);
        }
    }

    /**
     * Supplies the exception that orElseThrow throws when the player has no ad views.
     */
    final PlayerException viewRequiredError() {
        return buildError(FreewheelComponent.freewheelError)
                .addMessage("Freewheel slot binding requires view to render into")
                .setSeverity(PlayerException.ErrorSeverity.NONFATAL);
    }

    private static void hidePlayerSurface(VideoSurfaceView player) {
        player.setPlayerSurfaceVisible(false);
    }

    /**
     * Reverses hideSlot: hides the player surface if there is one, and shows the ad frame.
     */
    final void showSlot() {
        viewHolder.getVideoSurface().ifPresent(FreewheelSlotBinding::hidePlayerSurface);
        viewHolder.getAdFrame().setVisibility(View.VISIBLE);
    }

    /**
     * When hasMatchingSlotType is true, the slot is only reported as an overlay. Otherwise the
     * flags are reset, the state moves to PREPARING and Started is reported.
     */
    private void startSlot(final FreewheelAdSlot value, final Map properties) {
        Log2.i(logTag, "Starting ad slot for customId=" + value.getSlotCustomId());
        if (value.hasMatchingSlotType()) {
            playerContext.getAdView().overlayShown(value);
        } else {
            slotCompleted = false;
            impressionEnded = false;
            this.state = SlotState.PREPARING;
            playerContext.getAdView().slotStarted(value);
            notifyPlayheadChanged(PlayheadEventType.Started);
        }
    }

    /**
     * Stopped is reported only if the state is not already ENDED, so a slot closed by stop() does
     * not report it twice. Both branches end the binding through close().
     */
    private void endSlot(final FreewheelAdSlot value, final Map properties) {
        Log2.i(logTag, "Ending ad slot for customId=" + value.getSlotCustomId());
        if (value.hasMatchingSlotType()) {
            playerContext.getAdView().overlayHidden(value);
        } else {
            if (state != SlotState.ENDED) {
                this.notifyPlayheadChanged(PlayheadEventType.Stopped);
            }

            playerContext.getAdView().slotEnded(value, slotCompleted);
        }
        this.state = SlotState.ENDED;
        this.close();
    }

    final void dispatchSlotEvent(final AdSessionController playerContext, final Map properties) {
        runOnExecutor(() -> resumePlayback(playerContext, properties));
    }

    /**
     * When resumeOnPlay is true, the stalled token is removed and pushed again after the playing
     * token. This keeps a pending stall spinner behind the newer playing token. When it is false,
     * only an unpause is sent. Either way resumeOnPlay is reset to true.
     */
    final void resumePlayback(final AdSessionController playerContext, final Map properties) {
        impressionEnded = false;
        if (resumeOnPlay) {
            state = SlotState.PLAYING;
            boolean stalled = playerContext.getPlaybackSession()
                    .getTokenQueue()
                    .remove(RAISE_SPINNER_STALLED);
            playerContext.getPlaybackSession().getTokenQueue().push(DROP_SPINNER_PLAYING);
            if (stalled) {
                playerContext.getPlaybackSession().getTokenQueue().push(RAISE_SPINNER_STALLED);
            }
            startMatchingImpressions(properties);
        } else {
            setPaused(false);
        }
        resumeOnPlay = true;
    }

    private void startPlayback(final Map properties) {
        this.state = SlotState.PLAYING;
        this.stopped = false;
        this.resumeOnPlay = true;
        notifyPlayheadChanged(PlayheadEventType.Started);
    }

    private void stopPlayback(final Map properties) {
        this.state = SlotState.STOPPED;
        this.stopped = true;
        this.resumeOnPlay = false;
        notifyPlayheadChanged(PlayheadEventType.Stopped);
    }

    /**
     * Moves the state back to PREPARING and raises the stall spinner. stopped is left as it was,
     * so processUnstall can tell a stall after a stop.
     */
    private void onStalled(final AdSessionController playerContext, final Map properties) {
        stalled = true;
        this.state = SlotState.PREPARING;
        playerContext.getPlaybackSession().getTokenQueue().push(RAISE_SPINNER_STALLED);
        notifyPlayheadChanged(PlayheadEventType.Stalled);
    }

    private void onUnstalled(final AdSessionController playerContext, final Map properties) {
        runOnExecutor(() -> {
            processUnstall(playerContext);
        });
    }

    /**
     * Runs only if a stall is pending and the state is not STOPPED. Example: stopPlayback, then
     * onStalled gives stopped=true and state PREPARING. The first branch restores STOPPED and
     * reports Unstalled. Because stopped is true, the else branch also runs and calls
     * setPaused(false).
     */
    private void processUnstall(final AdSessionController playerContext) {
        if (stalled && state != SlotState.STOPPED) {
            if (stopped && state == SlotState.PREPARING) {
                this.state = SlotState.STOPPED;
                playerContext.getPlaybackSession().getTokenQueue().remove(RAISE_SPINNER_STALLED);
                notifyPlayheadChanged(PlayheadEventType.Unstalled);
            }
            if (resumeOnPlay && !stopped) {
                this.state = SlotState.PLAYING;
                playerContext.getPlaybackSession().getTokenQueue().remove(RAISE_SPINNER_STALLED);
                notifyPlayheadChanged(PlayheadEventType.Unstalled);
            } else {
                setPaused(false);
            }
            stalled = false;
            resumeOnPlay = true;
        }
    }

    /**
     * Records completion, and ends the active impression only if startImpression has marked one
     * active.
     */
    private void handleSlotComplete(final Map properties) {
        markSlotStarted(properties);
        if (instanceActive) {
            prepareSlot(properties);
        }
    }

    /**
     * Ticks report Advanced only while PLAYING.
     */
    final void notifyAdvanced() {
        if (isPlaying()) {
            notifyPlayheadChanged(PlayheadEventType.Advanced);
        }
    }

    public void setPaused(boolean pause) {
        this.runOnExecutor(() ->
            applyPauseState(pause)
        );
    }

    /**
     * In NEW, k() is called first. In PLAYING or STOPPED, o() runs for a pause request outside
     * PLAYING, and n() runs for an unpause request while PLAYING. Other requests do nothing. In
     * the other states the request is kept in resumeOnPlay.
     */
    private void applyPauseState(final boolean paused) {
        if (this.state == SlotState.NEW) {
            slot.getFreewheelSlot().k();
        }
        if (this.state.isSafeToPause) {
            if (paused && !this.isPlaying()) {
                slot.getFreewheelSlot().o();
            } else if (!paused && this.isPlaying()) {
                slot.getFreewheelSlot().n();
            }
        } else {
            this.resumeOnPlay = paused;
        }
    }

    public boolean isPlaying() {
        return this.state == SlotState.PLAYING;
    }

    public boolean isEnded() {
        return this.state == SlotState.ENDED;
    }

    @NonNull
    public FreewheelAdSlot getSlot() {
        return slot;
    }

    @NonNull
    public FreeWheelAdController getSession() {
        return session;
    }

    @NonNull
    public AdSessionController getPlayerContext() {
        return playerContext;
    }

    /**
     * The value of r() is multiplied by 1000. For example, r() = 30 gives 30000.
     */
    public long getDurationMs() {
        return ((long) slot.getFreewheelSlot().r()) * 1000;
    }

    /**
     * Does nothing once the state is ENDED. Otherwise it reports Stopped, records the complete
     * flag in both flags and closes.
     */
    public void stop(boolean complete) {
        if (state != SlotState.ENDED) {
            notifyPlayheadChanged(PlayheadEventType.Stopped);
            this.impressionEnded = complete;
            this.slotCompleted = complete;
            this.close();
        }
    }

    public PlayerException buildError(@NonNull ErrorCode code, @NonNull Throwable cause) {
        return PlayerException.create(code, cause, dispatcher);
    }

    public PlayerException buildError(@NonNull ErrorCode code) {
        return PlayerException.create(code, dispatcher);
    }

    /**
     * ENDED is set first so that a later endSlot or stop skips its Stopped report. The slot is
     * hidden on the executor before the tokens and subscriptions are released.
     */
    @Override
    public void close() {
        state = SlotState.ENDED;
        this.runOnExecutor(this::hideSlot);
        TokenQueue queue = playerContext.getPlaybackSession().getTokenQueue();
        queue.remove(DROP_SPINNER_PLAYING);
        queue.remove(RAISE_SPINNER_STALLED);
        queue.remove(RAISE_SPINNER_LOADING);
        this.lifecycle.close();
        this.subscriptions.close();
    }

    /**
     * Calls m() on the slot, hides the ad frame and shows the player surface again if there is
     * one.
     */
    final void hideSlot() {
        slot.getFreewheelSlot().m();
        viewHolder.getAdFrame().setVisibility(View.GONE);
        viewHolder.getVideoSurface().ifPresent(FreewheelSlotBinding::showPlayerSurface);
    }

    private static void showPlayerSurface(VideoSurfaceView player) {
        player.setPlayerSurfaceVisible(true);
    }

    /**
     * get() makes the caller wait for the block to finish on the executor.
     */
    private void runOnExecutor(final Runnable block) {
        executor.submit(block).get();
    }

    /**
     * Overlay-type slots report nothing. For other slots, the previous maximum and the new maximum
     * are both passed. Example: with maxPlayheadMs=0 and a duration of 15000, the call reports (0,
     * 15000) and stores 15000. The next call reports (15000, 15000).
     */
    private void notifyPlayheadChanged(final PlayheadEventType eventType) {
        if (!slot.hasMatchingSlotType()) {
            long updatedMaxTime = Math.max(maxPlayheadMs, this.getDurationMs());
            playerContext.getAdView().playheadChanged(slot, eventType, maxPlayheadMs, updatedMaxTime);
            maxPlayheadMs = updatedMaxTime;
        }
    }

    /**
     * Reads the event's ad id under the key from adContext.by(), using 0 if it is absent. The
     * block runs for every impression whose A() equals that id, once per match.
     */
    private void forEachImpression(final Map<String, Object> properties, BiConsumer<tv.freewheel.a.e, Integer> block) {
        int eventId = Utils2.getOrFallback(properties, adContext.by(), 0);
        ArrayList<tv.freewheel.a.b.b_2> impressions = slot.getFreewheelSlot().s();
        for (tv.freewheel.a.b.b_2 impression : impressions) {
            int adId = impression.A();
            if (adId == eventId) {
                block.accept((tv.freewheel.a.e) impression, adId);
            }
        }
    }

    private void startMatchingImpressions(final Map<String, Object> properties) {
        this.forEachImpression(properties, (event, adId) -> this.startImpression(event, adId));
    }

    /**
     * With no click URLs, or a first URL whose cr parameter is empty, the learn-more view is
     * hidden. Otherwise the first URL is parsed and bound to that view. If parsing throws, the
     * view is hidden and a nonfatal error is built. In every case the instance is marked active
     * and reported as started.
     */
    private void startImpression(final tv.freewheel.a.e event, final Integer adId) {
        Log2.d(logTag, "Starting ad impression for adId=" + adId);
        dispatcher.put(AD_IMPRESSION_ID_KEY, adId);
        final ArrayList<String> urls = event.b("defaultClick", "CLICK");
        if (urls.isEmpty() || lacksCrParam(urls.get(0))) {
            playerContext.getAdViews()
                    .flatMap(FreewheelSlotBinding::getImpressionHandler)
                    .ifPresent(FreewheelSlotBinding::hideClickView);
        } else {
            try {
                URI uri = URI.create(urls.get(0));
                // Only the first URL is bound, whatever the log message says.
                if (urls.size() > 1) {
                    Log2.w(logTag, "Multiple ad clickthrough URLs, using one at random");
                }
                playerContext.getAdViews()
                        .flatMap(FreewheelSlotBinding::getClickHandler)
                        .ifPresent((x) -> bindClickthrough(event, uri, x));
            } catch (RuntimeException ex) {
                playerContext.getAdViews()
                        .flatMap(FreewheelSlotBinding::getStateHandler)
                        .ifPresent(FreewheelSlotBinding::hideView);
                buildError(FreewheelComponent.freewheelError, ex)
                        .setSeverity(PlayerException.ErrorSeverity.NONFATAL)
                        .addMessage("Ad instance uri is not parsable");
            }
        }
        instanceActive = true;
        playerContext.getAdView().instanceStarted(slot, event);
    }

    private static void hideView(final View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Returns true only for a URL that parses and has an empty cr parameter. An unparsable URL
     * returns false and is handled by the parse branch in startImpression.
     */
    private static boolean lacksCrParam(final String url) {
        try {
            return Uris.getQueryParam(URI.create(url), "cr").isEmpty();
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /**
     * All three handler getters return the same learnMoreView.
     */
    static Optional<View> getImpressionHandler(final AdSessionController.AdViewHolder holder) {
        return holder.learnMoreView;
    }

    static Optional<View> getClickHandler(final AdSessionController.AdViewHolder holder) {
        return holder.learnMoreView;
    }

    /**
     * Clears the touch listener so that consumeTouch, set when an earlier impression ended, no
     * longer swallows taps before the click listener.
     */
    final void bindClickthrough(final tv.freewheel.a.e event, final URI uri, final View view) {
        view.setOnClickListener((clicked) -> onClickthrough(event, uri, clicked));
        view.setOnTouchListener(null);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Sends an unpause request before reporting the click with the instance and its URI.
     */
    final void onClickthrough(final tv.freewheel.a.e event, final URI uri, final View view) {
        setPaused(false);
        playerContext.getAdView().instanceClickthroughTriggered(slot, event, uri);
    }

    private static void hideClickView(final View view) {
        view.setVisibility(View.GONE);
    }

    private static Optional<View> getStateHandler(final AdSessionController.AdViewHolder holder) {
        return holder.learnMoreView;
    }

    /**
     * Drops the playing spinner, ends the matching impressions and clears instanceActive, so a
     * repeated completion does not end them again.
     */
    private void prepareSlot(final Map<String, Object> properties) {
        this.state = SlotState.PREPARING;
        playerContext.getPlaybackSession().getTokenQueue().remove(DROP_SPINNER_PLAYING);
        forEachImpression(properties, this::endImpression);
        this.instanceActive = false;
    }

    /**
     * Clears the stored ad id and blocks taps on the learn-more view until a new clickthrough is
     * bound. It then reports the end using the impressionEnded flag.
     */
    private void endImpression(final tv.freewheel.a.e event, final Integer adId) {
        Log2.d(logTag, "Ending ad impression for adId=" + adId);
        dispatcher.put(AD_IMPRESSION_ID_KEY, (Integer) null);
        playerContext.getAdViews().ifPresent(FreewheelSlotBinding::clearClickListener);
        playerContext.getAdView().instanceEnded(slot, event, impressionEnded);
    }

    private static boolean consumeTouch(final View view, final MotionEvent motionEvent) {
        // Returning true consumes the touch, so the view's click listener does not fire.
        return true;
    }

    /**
     * Installs consumeTouch, which returns true to consume every touch.
     */
    private static void disableTouch(final View view) {
        view.setOnTouchListener(FreewheelSlotBinding::consumeTouch);
    }

    private static void clearClickListener(final AdSessionController.AdViewHolder holder) {
        holder.learnMoreView.ifPresent(FreewheelSlotBinding::disableTouch);
    }

    /**
     * Compares the event's adId with the A() value of the last impression in the slot's list.
     */
    private boolean isLastImpression(final Object adId) {
        ArrayList<tv.freewheel.a.b.b_2> impressions = slot.getFreewheelSlot().s();
        return adId.equals(impressions.get(impressions.size() - 1).A());
    }

    /**
     * Every completion sets impressionEnded. slotCompleted is set only when the completing ad is
     * the last one.
     */
    private void markSlotStarted(final Map<String, Object> properties) {
        impressionEnded = true;
        if (isLastImpression(properties.get("adId"))) {
            slotCompleted = true;
        }
    }

    /**
     * isSafeToPause is true only for PLAYING and STOPPED. In the other states, pause requests are
     * stored in resumeOnPlay instead of being sent to the slot.
     */
    private enum SlotState {
        NEW(false),
        PREPARING(false),
        PLAYING(true),
        STOPPED(true),
        ENDED(false);

        private final boolean isSafeToPause;

        SlotState(final boolean isSafeToPause) {
            this.isSafeToPause = isSafeToPause;
        }
    }

}
