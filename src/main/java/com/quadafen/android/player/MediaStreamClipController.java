package com.quadafen.android.player;

import android.support.annotation.NonNull;

import com.quadafen.android.player.api.Player;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayheadEventType;
import com.quadafen.android.player.clip.TimeUtil;
import com.quadafen.async.ScheduledExecutor;
import com.quadafen.async.Service2;
import com.quadafen.async.Signal;
import com.quadafen.async.Subscribable;
import com.quadafen.function.Function;
import com.quadafen.function.Supplier;
import com.quadafen.lifecycle.AutoCloser2;
import com.quadafen.lifecycle.Cleanable;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.ListenerDispatcher;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.Utils2;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * {@link PlayerControls} for a media stream item.
 */
public class MediaStreamClipController implements PlayerControls, Cleanable {
    /**
     * Tag used for logging.
     */
    @NonNull
    private final String tag = Utils2.describe(this);
    /**
     * Handle for the lifecycle of the controller.
     */
    @Release
    @NonNull
    private final AutoCloser2 closer = new AutoCloser2(this);
    /**
     * Signal for cues.
     */
    @Release
    @NonNull
    private final Signal<List<CharSequence>> cues = new Signal<>();
    /**
     * Listeners for the controller.
     */
    @Release
    @NonNull
    private final ListenerDispatcher<MediaClip.Listener> listeners;
    /**
     * Metadata for this controller.
     */
    @NonNull
    private final PropertyMap reporter;
    /**
     * Lifecycle boundary for the controller.
     */
    @Release
    @NonNull
    private final DelegateRegistry lifecycle = new DelegateRegistry();

    /**
     * Stream implementation controlling playback of the clip.
     */
    @Release
    @NonNull
    private final StreamController stream;

    /**
     * Scheduler used for controlling timing.
     */
    @Release
    @NonNull
    private final ScheduledExecutor scheduler;
    /**
     * Local copy of loading state from the stream.
     */
    private volatile boolean loading;
    /**
     * Current state of playback of the clip.
     */
    private ClipState state = ClipState.Working;
    /**
     * Whether the stream has reached the end.
     */
    private boolean reachedEnd;
    /**
     * Whether the stream has been initialized.
     */
    private final boolean initialized;
    /**
     * Whether the clip has been scheduled to play.
     */
    private boolean active;
    /**
     * Whether the stream should play even without a source.
     */
    private boolean keepAlive;
    /**
     * Counter for the number of event dispatches in progress.
     */
    private final AtomicInteger pendingCount = new AtomicInteger(0);

    /**
     * Latest state reported from the stream.
     */
    private volatile PlaybackInfo.State bufferState = PlaybackInfo.State.Idle;

    /**
     * Instantiate the controller and initialize the stream.
     *
     * @param s              Service used for lifecycle binding.
     * @param reporter       Metadata properties.
     * @param clip           Metadata for the clip.
     * @param notifier       Notifier to dispatch errors.
     * @param schedulers     Supplier of the scheduler.
     * @param streamFactory  Stream factory.
     * @param startPosition  Position to begin playback.
     */
    public MediaStreamClipController(
            @NonNull final Service2 s,
            @NonNull final PropertyMap reporter,
            @NonNull final MediaItem clip,
            @NonNull final Notifier notifier,
            @NonNull final Supplier<ScheduledExecutor> schedulers,
            @NonNull final Function<PlaybackInfo.Listener, StreamController> streamFactory,
            final long startPosition) {
        Log2.i(tag, "MediaStreamClipController initializing");
        Log2.d(tag, "    clip = " + clip.getSegment() + ", startPosition = " + startPosition);
        this.clip = clip;
        position = startPosition;
        this.reporter = reporter;
        listeners =
                new ListenerDispatcher<>(
                        MediaClip.Listener.class, e -> reportDelegateError(notifier, e));

        // Stream callbacks can fire inside streamFactory.apply, before the rest of the fields and
        // the scheduler are set.
        stream = streamFactory.apply(new PlaybackInfo.Listener() {
            @Override
            public void onStateChanged(boolean loading, PlaybackInfo.State bufferState) {
                // State changes that arrive before the constructor finishes are dropped. The end
                // of the constructor then applies the stream's current state once to make up for
                // them.
                if (initialized) {
                    applyStreamState(loading, bufferState);
                }
            }

            @Override
            public void onError(final Exception e) {
                // Stream errors are critical. Listeners get the error first, and then close
                // reports the transition to Closed.
                listeners.getProxy()
                        .onError(createError(MediaClip.playbackError, e).setSeverity(PlayerException.ErrorSeverity.CRITICAL));
                close();
            }

            @Override
            public void onCues(final List<CharSequence> value) {
                cues.emit(value);
            }

            @Override
            public void onKeyResponse(final String tag, final byte[] content) {
                // Converts the clip position to the stream's timeline, which is offset by the clip
                // duration. Position 5000 with a 30000 ms clip reports 35000.
                listeners.getProxy().onDataReceived(position + clip.getDurationMillis(), tag, content);
            }

            @Override
            public void onProgress(final int index, final long position) {
                listeners.getProxy().onIndexChanged(index, position);
            }
        });
        // active and keepAlive are still false here, so this always tells the stream not to play
        // yet.
        syncStream();
        lifecycle.bind(s, this);
        // Stream time is clip position plus clip duration. A startPosition of 0 with a 30000 ms
        // clip targets 30000.
        stream.setTargetTime(clip.getDurationMillis() + startPosition);

        // This must be assigned before scheduleExpiry runs.
        this.scheduler = schedulers.get();
        // Items with a known duration expire that many milliseconds from now. The controller then
        // closes and a critical error is dispatched.
        clip.getDurationIn(TimeUnit.MILLISECONDS).ifPresent(t -> scheduleExpiry(notifier, t));

        // From here on, stream callbacks apply state. The current state is applied once to cover
        // anything dropped earlier.
        initialized = true;
        applyStreamState(stream.isPlaying(), stream.getState());
    }

    /**
     * Signal for cues emitted by the controller.
     *
     * @return Signal of cue text.
     */
    @NonNull
    public Subscribable<List<CharSequence>> getCues() {
        return cues;
    }

    /**
     * Callback used to report exceptions thrown by downstream delegate.
     *
     * @param notifier Notifier to dispatch events.
     * @param e        Exception to report.
     */
    private void reportDelegateError(@NonNull final Notifier notifier, final Throwable e) {
        notifier.dispatch(
                createError(ErrorCode.GENERAL, e)
                        .addMessage("Delegate receiver failed in MediaStreamClipController")
                        .setSeverity(PlayerException.ErrorSeverity.NONFATAL));
    }

    /**
     * Schedule an expiry in the specified number of milliseconds.
     *
     * @param notifier Notifier to dispatch events.
     * @param duration Time after which item expires.
     */
    private void scheduleExpiry(@NonNull Notifier notifier, Long duration) {
        scheduler.tryScheduleAfter(() -> expire(notifier), duration);
    }

    /**
     * Expiry callback that closes the component and dispatches an error.
     */
    private void expire(@NonNull Notifier notifier) {
        // Closing happens before the expiry error is dispatched.
        close();
        notifier.dispatch(
                createError(Player.mediagenStreamExpiredError)
                        .addMessage("live stream has expired")
                        .setSeverity(PlayerException.ErrorSeverity.CRITICAL));
    }

    private static boolean isOpenState(PlaybackInfo.State bufferState) {
        return bufferState != PlaybackInfo.State.Ended && bufferState != PlaybackInfo.State.Closed;
    }

    private static boolean isPlayingState(boolean loading, PlaybackInfo.State bufferState) {
        return loading && (bufferState == PlaybackInfo.State.Buffering || bufferState == PlaybackInfo.State.Buffered);
    }

    private static boolean isStalledState(boolean loading, PlaybackInfo.State bufferState) {
        return isPlayingState(loading, bufferState) && bufferState != PlaybackInfo.State.Buffered;
    }

    /**
     * Store the latest state from the stream and dispatch events.
     *
     * @param nextLoading Whether the stream is loading.
     * @param nextBufferState Current buffering state.
     */
    private void applyStreamState(boolean nextLoading, PlaybackInfo.State nextBufferState) {
        // Old values are captured first, so each transition below is detected once by comparing
        // old and new.
        boolean prevLoading = loading;
        PlaybackInfo.State prevBufferState = bufferState;
        ClipState previousState = state;

        // Loading, buffer state and clip state are written together under the stream lock.
        synchronized (stream) {
            loading = nextLoading;
            bufferState = nextBufferState;
            switch (nextBufferState) {
                case Idle:
                case Buffering:
                    state = ClipState.Working;
                    break;
                case Buffered:
                    state = ClipState.Ready;
                    break;
                case Ended:
                    state = ClipState.Completed;
                    break;
                case Closed:
                    state = ClipState.Closed;
                    break;
            }
        }

        // Position is read once after the update, so every event below carries the same position.
        long currentPosition = getPosition(TimeUnit.MILLISECONDS);
        if (previousState != state) {
            listeners.getProxy().onStateChanged(previousState, state);
        }
        // Playing means loading while Buffering or Buffered. Started fires only on entering that
        // condition.
        if (!isPlayingState(prevLoading, prevBufferState) && isPlayingState(nextLoading, nextBufferState)) {
            dispatchEvent(PlayheadEventType.Started, currentPosition);
        }
        // Stalled means playing while still Buffering. Leaving a stall yields Unstalled, even when
        // playback stops outright, and Unstalled is dispatched before Stopped.
        if (!isStalledState(prevLoading, prevBufferState) && isStalledState(nextLoading, nextBufferState)) {
            dispatchEvent(PlayheadEventType.Stalled, currentPosition);
        } else if (isStalledState(prevLoading, prevBufferState) && !isStalledState(nextLoading, nextBufferState)) {
            dispatchEvent(PlayheadEventType.Unstalled, currentPosition);
        }
        if (isPlayingState(prevLoading, prevBufferState) && !isPlayingState(nextLoading, nextBufferState)) {
            // After checkEnd has stopped an auto-play clip, listeners also get a transition to
            // Completed ahead of Stopped.
            if (reachedEnd) {
                listeners.getProxy().onStateChanged(getState(), ClipState.Completed);
            }
            dispatchEvent(PlayheadEventType.Stopped, currentPosition);
        }
    }

    private void dispatchEvent(final PlayheadEventType event, final long newPosition) {
        // While the counter is above zero, getPosition returns the cached position. Listeners
        // querying it during onEvent therefore see newPosition rather than a fresh stream reading.
        pendingCount.incrementAndGet();
        // The cached position is replaced before dispatch, and the previous value goes to
        // listeners as oldPosition.
        final long oldPosition = position;
        position = newPosition;
        listeners.getProxy().onEvent(event, oldPosition, newPosition, TimeUnit.MILLISECONDS);
        pendingCount.decrementAndGet();
    }

    /**
     * Whether the clip has been scheduled to play.
     *
     * @param autoPlay Whether the clip should play.
     */
    @Override
    public void setAutoPlay(boolean autoPlay) {
        // Repeated calls with the same value leave the stream untouched.
        if (active != autoPlay) {
            active = autoPlay;
            syncStream();
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Get the cached clip state.
     *
     * @return Current clip state.
     */
    @Override
    public ClipState getState() {
        return state;
    }

    /**
     * Metadata for the clip.
     */
    @NonNull
    private final MediaItem clip;

    @NonNull
    @Override
    public MediaItem getClip() {
        return clip;
    }

    /**
     * Assign the source flow for the clip.
     *
     * @param request Player source flow.
     */
    @Override
    public void setRequest(final PlayerSurface request) {
        // A new source can change whether the stream may play, so the play state is recomputed.
        stream.setSource(request);
        syncStream();
    }

    @Override
    public void setMuted(final boolean muted) {
        // The muted flag is stored in keepAlive. When it is true, the stream may play with no
        // source set.
        if (keepAlive != muted) {
            keepAlive = muted;
            syncStream();
        }
    }

    /**
     * Latest position from the stream.
     */
    private volatile long position;

    /**
     * Find the elapsed time from the stream playhead.
     *
     * @param unit Unit of time.
     * @return Current position.
     */
    @Override
    public long getPosition(final TimeUnit unit) {
        long result;
        // During an event dispatch, the cached position is returned as is.
        if (pendingCount.get() > 0) {
            result = position;
        } else {
            // With a format end, the result starts from that end, less one for non-auto-play
            // items. Otherwise it starts from the stream playhead.
            result =
                    clip.getFormat()
                            .getDuration(unit)
                            .map(this::toPlaybackOffset)
                            .orElse(unit.convert(stream.getPosition(), TimeUnit.MILLISECONDS));

            // Unless the stream has ended, the result is capped at stream position minus clip
            // duration. A stream at 40000 with a 30000 ms clip gives at most 10000.
            switch (stream.getState()) {
                case Ended:
                    break;
                default:
                    result =
                            Math.min(
                                    unit.convert(stream.getPosition() - clip.getDurationMillis(), TimeUnit.MILLISECONDS),
                                    result);
                    break;
            }
        }
        return result;
    }

    /**
     * Calculate the target playback playhead.
     *
     * @param in Position offset.
     * @return Playback position offset.
     */
    private Long toPlaybackOffset(final Long in) {
        // An end of 60000 stays 60000 for auto-play items and becomes 59999 otherwise.
        return in - (clip.isAutoPlay() ? 0 : 1);
    }

    /**
     * Position the playhead for the stream.
     *
     * @param value Time coordinate.
     * @param unit  Unit of time.
     */
    @Override
    public void setDelay(long value, TimeUnit unit) {
        // The target is in milliseconds after clamping to the clip format.
        long target = TimeUtil.clampedStart(clip.getFormat(), unit.toMillis(value), clip.isAutoPlay(), TimeUnit.MILLISECONDS);
        // Seeking to the cached position does nothing.
        if (target != position) {
            Log2.d(tag, "Setting position to " + target + " " + unit);
            // No Seeked event is sent once the stream has ended or closed, but the stream target
            // still moves.
            if (isOpenState(bufferState)) {
                dispatchEvent(PlayheadEventType.Seeked, target);
            }
            stream.setTargetTime(target + getClip().getDurationMillis());
            // A seek after checkEnd stopped an auto-play clip restarts playback.
            if (reachedEnd && clip.isAutoPlay()) {
                reachedEnd = false;
                stream.setPlaying(true);
            }
        }
    }

    /**
     * Find the remaining time in the playhead.
     *
     * @param unit Unit of time.
     * @return Amount of time remaining in the clip.
     */
    @Override
    public long getRemaining(TimeUnit unit) {
        // This is buffered-ahead time, not time to the clip end. Buffered 45000 with position
        // 40000 gives 5000.
        return unit.convert(stream.getBufferedPosition() - stream.getPosition(), TimeUnit.MILLISECONDS);
    }

    /**
     * Progress of the clip.
     *
     * @return Progress between 0 and 1.
     */
    @Override
    public float getProgress() {
        // A duration of Long.MAX_VALUE has no fraction, so progress is 1 once Completed and 0
        // before. Otherwise it is buffered position over duration, for example 30000 / 120000 =
        // 0.25.
        return stream.getDuration() == Long.MAX_VALUE
                ? state == ClipState.Completed ? 1.0f : 0.0f
                : (float) stream.getBufferedPosition() / stream.getDuration();
    }

    /**
     * Check progress of the stream and dispatch appropriate events.
     */
    @Override
    public void cleanup() {
        // Only auto-play clips that have not yet reached their end are checked.
        if (!reachedEnd && clip.isAutoPlay()) {
            clip.getDurationInLegacy(TimeUnit.MILLISECONDS).ifPresent(this::checkEnd);
        }
        // Advanced fires only while loading and Buffered, never during a stall.
        if (isPlayingState(loading, bufferState) && !isStalledState(loading, bufferState)) {
            long currentPosition = getPosition(TimeUnit.MILLISECONDS);
            dispatchEvent(PlayheadEventType.Advanced, currentPosition);
        }
    }

    /**
     * Checks for reaching past the specified duration.
     *
     * @param duration Time to use as ending position.
     */
    private void checkEnd(final Long duration) {
        // This compares the cached position from the last dispatched event, not a fresh stream
        // reading.
        if (position >= duration) {
            reachedEnd = true;
            stream.setPlaying(false);
        }
    }

    /**
     * Dictionary of metadata for the component.
     *
     * @return Property map of reporter metadata.
     */
    @Override
    public Property getReporter() {
        return reporter;
    }

    /**
     * Determine and set the desired play state for the component.
     */
    private void syncStream() {
        // The stream plays only when active and either a source is set or keepAlive is on.
        stream.setPlaying(active && (keepAlive || stream.getSourceFlow().isPresent()));
    }

    /**
     * Create an exception with the metadata of the controller.
     *
     * @param errorCode    Code to create exception.
     * @param t            Source error.
     * @return Error metadata.
     */
    @NonNull
    @Override
    public PlayerException createError(
            @NonNull final ErrorCode errorCode, @NonNull final Throwable t) {
        return PlayerException.create(errorCode, t, reporter);
    }

    /**
     * Create an exception with the metadata of the controller.
     *
     * @param errorCode    Code to create exception.
     * @return Error metadata.
     */
    @NonNull
    @Override
    public PlayerException createError(@NonNull final ErrorCode errorCode) {
        return PlayerException.create(errorCode, reporter);
    }

    /**
     * Bind the listener to the component.
     *
     * @param listener Listener for the component.
     */
    @Override
    public void bind(final MediaClip.Listener listener) {
        listeners.bind(listener);
    }

    /**
     * Unbind an existing listener from the component.
     *
     * @param listener Listener for the component.
     */
    @Override
    public void unbind(final MediaClip.Listener listener) {
        listeners.unbind(listener);
    }

    /**
     * Close the controller and release its resources.
     */
    @Override
    public void close() {
        Log2.i(tag, "Closing MediaStreamClipController");
        // Closed is reported once, even if close runs again from an error or expiry.
        if (state != ClipState.Closed) {
            ClipState previousState = state;
            state = ClipState.Closed;
            listeners.getProxy().onStateChanged(previousState, ClipState.Closed);
        }
        closer.close();
    }
}
