/*
 * Plays a content item made of indexed clips, one clip at a time, on the thread the scheduler
 * checks. setPlaybackStates unloads any current content and raises a loading spinner token. When a
 * session is given, it takes the session's listener and content item, reports them to bound
 * PlayerListeners and builds an inner Clip for the segment at the session position. Each Clip
 * wraps the controls from the listener, turns their playhead events and state changes into paired
 * media and item callbacks, and moves spinner tokens. Seeks either shift the offset inside the
 * current clip or close it and build a clip for the target segment. When a clip completes, a
 * scheduled task moves to the next segment or, on the last one, clears the loaded flag.
 */
package com.quadafen.android.player;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayheadEventType;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.api.AdSession.AdSessionListener;
import com.quadafen.android.thread.Scheduler;
import com.quadafen.function.Optional;
import com.quadafen.function.Predicate;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.ListenerDispatcher;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.queue.TokenQueue;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.PlayerException.ErrorSeverity;
import com.quadafen.util2.Property;
import com.quadafen.util2.Utils2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayableClipContentPlayer implements Player {
    /**
     * One static token shared by every instance. setPlaybackStates pushes it while an item loads,
     * and unloadContent removes it.
     */
    private static final TokenQueue.Node2 loadingContentSpinner = new TokenQueue.Node2(TokenQueue.NodeState.BUSY, "raiseSpinnerForLoadingContent");
    /**
     * Pushed when a clip reaches Ready and removed when a clip goes to Working or Closed, or when
     * a clip is closed.
     */
    private static final TokenQueue.Node2 readyClipSpinner = new TokenQueue.Node2(TokenQueue.NodeState.ACTIVE, "dropSpinnerForReadyClip");
    @Release
    @NonNull
    private final String logTag;
    @NonNull
    private final Scheduler threadChecker;
    @NonNull
    private final Notifier delegate;
    @NonNull
    private final TokenQueue spinnerController;
    /**
     * Tested on this player by each clip's event listener; when it accepts and a later segment
     * exists, the session is told the next segment's start.
     */
    @NonNull
    private final Predicate<Player> segmentSource;
    /**
     * Passed to setMuted on each clip's controls when the clip starts.
     */
    private final boolean autoAdvance;
    @NonNull
    @Release
    private final ListenerDispatcher<PlayerListener> listeners;
    @NonNull
    @Release
    private final DelegateRegistry closeables;
    /**
     * The session, its listener and its content item are filled together by setPlaybackStates and
     * loadPreparedItem, and emptied together by unloadContent, so a present content item implies a
     * present listener.
     */
    @NonNull
    private Optional<AdSession> itemSource;
    @NonNull
    private Optional<ContentItem> contentSource;
    @NonNull
    private Optional<AdSessionListener> itemStateSource;
    /**
     * Only assigned by a clip's onError; nothing shown clears it.
     */
    @NonNull
    private Optional<PlayerException> errorSource;
    /**
     * Set by loadClip and emptied by unloadClip; at most one clip is current.
     */
    @NonNull
    private Optional<Clip> clipSource;
    /**
     * Last known playhead. Load, seeks and clip events update it, and unloadContent resets it to
     * ZERO.
     */
    @NonNull
    private PlayheadPosition position;
    /**
     * Saved by applySegmentPosition so the clip's next Seeked event reports its interval from the
     * position before the seek.
     */
    @NonNull
    private PlayheadPosition previousPosition;
    @Nullable
    private PlayerSurface surface;
    /**
     * A false-to-true switch sends the stopped callbacks once per load, and a true-to-false switch
     * in unloadClips sends the playing and visibility callbacks once.
     */
    private final AtomicBoolean loaded;
    /**
     * Set through setMuted, returned by isPlaying and applied to clips as autoplay.
     */
    private boolean playWhenReady;
    /**
     * True only inside unloadContent's try block; while set, completeSegment neither advances nor
     * unloads.
     */
    private boolean unloading;
    /**
     * While set, Stopped events from a clip are dropped and the next Started is reported as
     * Advanced, which clears it; it also blocks another advance on completion.
     */
    private boolean pendingAdvance;
    private boolean seekPending;
    private boolean startPending;

    /**
     * Failures thrown by a bound listener go through reportError to the delegate as a nonfatal
     * general error instead of reaching the caller.
     */
    public PlayableClipContentPlayer(@NonNull Scheduler threadChecker, @NonNull Notifier delegate, boolean autoAdvance, @NonNull TokenQueue spinnerController, @NonNull Predicate<Player> segmentSource) {
        this.logTag = Utils2.describe(this);
        this.closeables = new DelegateRegistry();
        this.itemSource = Optional.empty();
        this.contentSource = Optional.empty();
        this.itemStateSource = Optional.empty();
        this.errorSource = Optional.empty();
        this.clipSource = Optional.empty();
        this.loaded = new AtomicBoolean(false);
        this.threadChecker = threadChecker;
        this.delegate = delegate;
        this.spinnerController = spinnerController;
        this.segmentSource = segmentSource;
        this.autoAdvance = autoAdvance;
        this.listeners = new ListenerDispatcher<>(PlayerListener.class,
                error -> reportError(delegate, error)
        );
    }

    private void reportError(Notifier delegate, Throwable error) {
        // createError builds the error from the loaded session when there is one, so listener
        // failures carry that session's context.
        delegate.dispatch(createError(
                ErrorCode.GENERAL,
                error,
                "Delegate receiver failed in PlayableClipContentPlayer",
                ErrorSeverity.NONFATAL));
    }

    @Override
    public void setSurface(@Nullable PlayerSurface surface) {
        // The current clip gets the surface now; later clips get it in activate.
        this.surface = surface;
        clipSource.ifPresent(Clip::applySurface);
    }

    @Override
    public void setPlaybackStates(Optional<AdSession> itemSource) {
        threadChecker.assertOnThread();

        // Unloading comes first because unloadContent removes the loading token; pushing before it
        // would undo the push. With an empty session, the token stays raised until the next
        // unload.
        unloadContent();
        spinnerController.push(loadingContentSpinner);
        this.itemSource = itemSource;
        itemSource.ifPresent(this::loadPreparedItem);
    }

    /**
     * The session's listeners value is cast to AdSessionListener, and its content item becomes the
     * current content.
     */
    private void loadPreparedItem(AdSession itemRequest) {
        Log2.i(logTag, "Loading prepared content item " + itemRequest);
        PlayheadPosition newPosition = itemRequest.getState().getPosition();
        AdSessionListener listener = (AdSessionListener) itemRequest.getListeners().get();
        itemStateSource = Optional.of(listener);
        ContentItem contentItem = listener.getContentItem();
        Log2.v(logTag, contentItem.describe());
        contentSource = Optional.of(contentItem);
        listeners.getProxy().onPlaybackItemChanged(itemRequest, listener);
        listeners.getProxy().onItemLoaded(listener);
        // The position is stored before the state-changed callbacks, so listeners that read
        // getLastEvent during them see the new position.
        position = newPosition;
        listeners.getProxy().onMediaStateChanged(contentItem, newPosition);
        listeners.getProxy().onItemStateChanged(listener, newPosition);
        ContentItem imaContent = listener.getContentItem();
        // Only the first load after an unload, when loaded was still false, sends the stopped
        // pair.
        if (loaded.compareAndSet(false, true)) {
            listeners.getProxy().onMediaStopped(imaContent, position);
            listeners.getProxy().onItemStopped(listener, position);
        }
        // Reuses the current clip if it already plays the segment at this position; otherwise it
        // builds and starts one. activate then hands it autoplay and the surface.
        loadClip(newPosition, listener, imaContent);
        clipSource.ifPresent(Clip::activate);
    }

    private void loadClip(PlayheadPosition position, AdSessionListener listener, ContentItem imaContent) {
        // The current clip is replaced without being closed here. applySegmentSeek detaches the
        // old clip before calling this, so a new clip is always built there.
        MediaItem segment = imaContent.getClipAt(position);
        if (!clipSource.filter(clip -> isClipFor(segment, clip)).isPresent()) {
            clipSource = Optional.of(new Clip(listener, position));
            clipSource.ifPresent(Clip::start);
            Log2.i(logTag, "Clip loaded: " + segment);
            Log2.v(logTag, segment.getContentId());
        }
    }

    private static boolean isClipFor(MediaItem segment, Clip clip) {
        // Reference comparison, so an equal but distinct MediaItem instance counts as another
        // segment.
        return clip.segment == segment;
    }

    private void detachClip() {
        clipSource.ifPresent(this::unloadClip);
    }

    final void unloadClip(Clip clip) {
        // Closing the clip fires its completion and removal callbacks before the clip stops being
        // current.
        Log2.v(logTag, "Unloading clip: " + clip.segment);
        clip.close();
        clipSource = Optional.empty();
    }


    @Override
    public Optional<AdSession> getPlaybackStates() {
        return itemSource;
    }

    @Override
    public Optional<ContentItem> getCurrentItems() {
        return contentSource;
    }

    /**
     * The clip's controls, returned as a MediaClip.
     */
    static MediaClip getMediaClip(Clip clip) {
        return clip.item;
    }

    @Override
    public Optional<MediaClip> getPlaylistStream() {
        return clipSource.map(PlayableClipContentPlayer::getMediaClip);
    }

    @Override
    public void setMuted(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        notifyPlayWhenReady();
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady;
    }

    final void applyPlayWhenReady(Clip clip) {
        clip.item.setAutoPlay(playWhenReady);
    }

    private void notifyPlayWhenReady() {
        clipSource.ifPresent(this::applyPlayWhenReady);
    }

    /**
     * Ignored while no content item is loaded.
     */
    @Override
    public void seekTo(PlayheadPosition position) {
        threadChecker.assertOnThread();
        contentSource.ifPresent(content -> seekInternal(position, content));
    }

    /**
     * Converts the request to an absolute position, lets the content adjust it through seekFrom,
     * then splits it into segment index and offset. For an indexed result of segment 2 at 1500 ms:
     * if the current clip has index 2, its delay becomes 1500 ms; otherwise segment 2 is loaded at
     * its clip start plus 1500 ms.
     */
    private void seekInternal(PlayheadPosition position, ContentItem content) {
        Log2.i(logTag, "Setting position to " + position);
        try {
            PlayheadPosition.Indexed absPos = position.toAbsolute(content)
                    .seekFrom(content)
                    .toIndexed(content);
            int segmentIndex = absPos.getIndex();
            long offsetMs = absPos.offsetIn(TimeUnit.MILLISECONDS);
            // Read before the compare-and-set so seekToSegment learns whether content was already
            // loaded. Only then does the segment seek send its own Seeked callbacks.
            boolean initialized = loaded.get();
            // After unloadClips has cleared the flag, a seek sends the stopped pair again and
            // activates a clip already on the target segment. Otherwise it reports a Seeked
            // interval from the current position to the target.
            if (loaded.compareAndSet(false, true)) {
                // A present content item implies this listener is present, since both are set and
                // cleared together.
                AdSessionListener listener = itemStateSource.getValue();
                listeners.getProxy().onMediaStopped(listener.getContentItem(), position);
                listeners.getProxy().onItemStopped(listener, position);
                clipSource.filter(clip -> hasSegmentIndex(segmentIndex, clip)).ifPresent(Clip::activate);
            } else {
                listeners.getProxy().onPlayerError(PlayheadInterval.of(this.position, absPos, PlayheadEventType.Seeked));
            }
            try {
                // seek inside the current clip if it holds the target segment, else load the segment
                clipSource.filter(clip -> isSegmentIndex(segmentIndex, clip))
                        .ifPresent(clip -> applySegmentPosition(absPos, offsetMs, clip))
                        .ifEmpty(() -> seekToSegment(content, segmentIndex, offsetMs, initialized));
                return;
            } catch (RuntimeException e) {
                unloadClips(false);
                throw e;
            }

        } catch (RuntimeException e) {
            throw createError(com.quadafen.android.player.api.Player.playerActionError, e, "Failed to set playhead position", ErrorSeverity.CRITICAL);
        }
    }

    /**
     * Matches the clip to activate after a seek that restarts loading; isSegmentIndex applies the
     * same test to choose the clip to seek within.
     */
    static boolean hasSegmentIndex(int segmentIndex, Clip clip) {
        return clip.index == segmentIndex;
    }

    static boolean isSegmentIndex(int segmentIndex, Clip clip) {
        return clip.index == segmentIndex;
    }

    /**
     * The position becomes the indexed target at once. setDelay on the clip's controls performs
     * the move within the segment, and seekPending makes the next Seeked event start from the
     * saved previous position.
     */
    private void applySegmentPosition(PlayheadPosition.Indexed position, long offsetMs, Clip clip) {
        previousPosition = this.position;
        this.position = position;
        seekPending = true;
        clip.item.setDelay(offsetMs, TimeUnit.MILLISECONDS);
    }

    /**
     * oldInitialized becomes applySegmentSeek's signal flag.
     */
    final void seekToSegment(ContentItem contentItem, int segmentIndex, long offsetMs, boolean oldInitialized) {
        applySegmentSeek(contentItem, segmentIndex, offsetMs, oldInitialized);
    }


    @Override
    public PlayheadPosition getLastEvent() {
        return position;
    }

    /**
     * The Optional duration from the listener's content item is passed through unchanged.
     */
    private static Optional<Long> getSegmentDuration(TimeUnit unit, AdSessionListener listener) {
        return listener.getContentItem().getDuration(unit);
    }

    @Override
    @NonNull
    public Optional<Long> getPlaybackTimes(TimeUnit unit) {
        // Empty while no item is loaded.
        return itemStateSource.flatMap(listener ->
                PlayableClipContentPlayer.getSegmentDuration(unit, listener)
        );
    }

    /**
     * With content loaded, the last event position as absolute plus the current clip's remaining
     * time; without content, the raw last event position.
     */
    @Override
    public PlayheadPosition getLastError() {
        return contentSource.map(
                this::computePosition
        ).orElseGet(
                this::getLastEvent
        );
    }

    /**
     * For example, an absolute last event of 10 000 ms with a clip reporting 4 000 ms remaining
     * gives 14 000 ms; with no clip, 0 is added.
     */
    private PlayheadPosition computePosition(ContentItem contentItem) {
        return getLastEvent().toAbsolute(
                contentItem
        ).plus(
                clipSource
                        .map(
                                PlayableClipContentPlayer::getClipTimeSource)
                        .map(
                                PlayableClipContentPlayer::getClipDuration)
                        .orElse(0L), TimeUnit.MILLISECONDS
        );
    }

    static PlayerControls getClipTimeSource(Clip clip) {
        return clip.item;
    }

    private static Long getClipDuration(PlayerControls source) {
        return source.getRemaining(
                TimeUnit.MILLISECONDS
        );
    }

    @Override
    public Optional<PlayerException> getErrorStream() {
        return errorSource;
    }

    /**
     * The old position is captured before it is overwritten and starts the Seeked interval. The
     * target is the segment's clip start plus the offset: a segment starting at 60 000 ms with an
     * offset of 2 500 ms gives 62 500 ms.
     */
    private void applySegmentSeek(ContentItem content, int index, long offsetMs, boolean signal) {
        threadChecker.assertOnThread();
        PlayheadPosition position = getLastEvent();
        PlayheadPosition.Absolute seekTo = content.getClipStart(index).plus(offsetMs, TimeUnit.MILLISECONDS);
        // When playing, the new clip's first Started event is reported as Advanced, and Stopped
        // events are dropped until it arrives.
        if (playWhenReady) {
            pendingAdvance = true;
        }
        // Detaching first empties clipSource, so loadClip always builds a clip for the new
        // segment.
        detachClip();
        this.position = seekTo;

        itemStateSource.ifPresent(listener -> onSegmentLoaded(seekTo, content, listener));

        if (signal) {
            listeners.getProxy().onMediaError(content, PlayheadInterval.of(position, seekTo, PlayheadEventType.Seeked));
            itemStateSource.ifPresent(listener ->
                    notifySeeked(position, seekTo, listener)
            );
        }

        // A new clip gets autoplay and the surface only after the seek callbacks.
        clipSource.ifPresent(Clip::activate);

    }

    private void onSegmentLoaded(PlayheadPosition seekTo, ContentItem content, AdSessionListener listener) {
        loadClip(seekTo, listener, content);
    }

    private void notifySeeked(PlayheadPosition from, PlayheadPosition to, AdSessionListener listener) {
        listeners.getProxy().onItemError(listener, PlayheadInterval.of(from, to, PlayheadEventType.Seeked));
    }

    @Override
    public void bind(PlayerListener listener) {
        listeners.bind(listener);
    }


    @Override
    public void unbind(PlayerListener listener) {
        listeners.unbind(listener);
    }

    @Override
    public void close() {
        threadChecker.assertOnThread();
        // Content and its clip are unloaded, with their end callbacks, before the registered
        // closeables are closed.
        unloadContent();
        closeables.close();
    }

    /**
     * Without both a content item and a listener, only the loading token is removed.
     */
    private void unloadContent() {
        spinnerController.remove(loadingContentSpinner);
        if (contentSource.isPresent() && itemStateSource.isPresent()) {
            ContentItem contentItem = contentSource.getValue();
            AdSessionListener listener = itemStateSource.getValue();
            unloading = true;
            try {
                Log2.i(logTag, "Unloading content item " + contentItem);
                detachClip();
                unloadClips(false);
            } finally {
                position = PlayheadPosition.ZERO;
                itemStateSource = Optional.empty();
                contentSource = Optional.empty();
                itemSource = Optional.empty();
                unloading = false;
            }
            // The end callbacks run after the fields are cleared, so listeners see no item loaded.
            listeners.getProxy().onMediaStarted(contentItem);
            listeners.getProxy().onItemEnded(listener);
        }
    }

    /**
     * Only the true-to-false switch sends callbacks, so repeated calls notify once. The content
     * value is read without a check, so callers need content loaded.
     */
    private void unloadClips(boolean completed) {
        threadChecker.assertOnThread();
        if (loaded.compareAndSet(true, false)) {
            listeners.getProxy().onMediaPlayingChanged(contentSource.getValue(), completed);
            listeners.getProxy().onMediaVisibilityChanged(contentSource.getValue(), completed);
            itemStateSource.ifPresent(listener ->
                    notifyClipUnloaded(completed, listener)
            );
        }
    }

    private void notifyClipUnloaded(boolean completed, AdSessionListener listener) {
        listeners.getProxy().onItemPlayingChanged(listener, completed);
        listeners.getProxy().onItemVisibilityChanged(listener, completed);
    }

    private PlayerException createError(ErrorCode errorCode, Throwable cause, String message, ErrorSeverity severity) {
        // With a loaded session, the exception comes from that session's createError; otherwise it
        // comes from PlayerException.create with empty properties. Both get the message and
        // severity.
        return itemSource.isPresent() ? itemSource.getValue().createError(errorCode, cause).addMessage(message).setSeverity(severity) : PlayerException.create(errorCode, cause, Property.EMPTY).addMessage(message).setSeverity(severity);
    }

    /**
     * Playback of one segment through controls obtained from the listener at a start position. The
     * finished flag guards one pair of start and completion callbacks.
     */
    class Clip implements Disposable {
        final MediaItem segment;
        final int index;
        @Release
        final PlayerControls item;
        @Release
        private final DelegateRegistry disposables;
        final AdSessionListener event;
        final ContentItem content;
        final PlayheadPosition startPosition;
        private final AtomicBoolean finished;

        /**
         * Index and segment both come from the same start position, so they always describe the
         * same clip.
         */
        Clip(AdSessionListener event, PlayheadPosition startPosition) {
            this.disposables = new DelegateRegistry();
            this.finished = new AtomicBoolean(false);
            this.startPosition = startPosition;
            this.event = event;
            this.content = event.getContentItem();
            this.item = event.getControls(startPosition);
            this.index = startPosition.toIndexed(content).getIndex();
            this.segment = content.getClipAt(startPosition);
        }

        /**
         * Announces the segment, then binds an event listener to the controls through disposables,
         * so close releases the binding.
         */
        public void start() {
            listeners.getProxy().onMediaRemoved(content, segment);
            listeners.getProxy().onItemRequested(event, segment);

            MediaClip.Listener clipListener = new MediaClip.EmptyListener() {

                @Override
                public void onEvent(PlayheadEventType type, long absolute, long offset, TimeUnit offsetUnit) {
                    // For events other than Stalled, the session is told of the next segment at
                    // offset 0 when this is not the last clip and the predicate accepts. With four
                    // clips, index 1 announces index 2, and index 3 announces nothing.
                    if (type != PlayheadEventType.Stalled) {
                        if ((index < (content.getClips().size() - 1) && segmentSource.test(PlayableClipContentPlayer.this))) {
                            event.onPosition(PlayheadPosition.ofIndexed(index + 1, 0, TimeUnit.MILLISECONDS));
                        }
                    }

                    // Dispatch runs for every event, including Stalled.
                    dispatchEvent(type, offset, offsetUnit);
                }

                private void dispatchEvent(PlayheadEventType type, long offset, TimeUnit offsetUnit) {
                    // The first event other than Stopped sends the request-failed pair once and
                    // marks the clip finished until resetFinished.
                    PlayheadPosition.Indexed actual = PlayheadPosition.ofIndexed(index, offset, offsetUnit);
                    if (type != PlayheadEventType.Stopped && !finished.get()) {
                        listeners.getProxy().onMediaRequestFailed(content, segment, actual);
                        listeners.getProxy().onItemRequestFailed(event, segment, actual);
                        finished.set(true);
                    }

                    // While not loaded, the next Started event reports its interval starting at
                    // its own position.
                    if (!loaded.get()) {
                        startPending = true;
                    }
                    // The previous position is resolved before the field is overwritten with this
                    // event's position.
                    PlayheadPosition previous = resolvePosition(type, actual, position);
                    position = actual;
                    if (!pendingAdvance || type != PlayheadEventType.Stopped) {
                        if (pendingAdvance && type == PlayheadEventType.Started) {
                            pendingAdvance = false;
                            type = PlayheadEventType.Advanced;
                        }
                        listeners.getProxy().onMediaError(content, PlayheadInterval.of(previous, position, type));
                        listeners.getProxy().onItemError(event, PlayheadInterval.of(previous, position, type));
                    }
                }

                // picks the start of the reported interval, honouring a pending start or seek
                private PlayheadPosition resolvePosition(PlayheadEventType type, PlayheadPosition actual, PlayheadPosition previous) {
                    switch (type) {
                        case Started:
                            if (startPending) {
                                startPending = false;
                                return actual;
                            }
                            break;
                        case Seeked:
                            if (seekPending) {
                                seekPending = false;
                                // Returns the position saved before the in-clip seek, because
                                // position already holds the target.
                                return previousPosition;
                            }
                            break;
                    }
                    return previous;
                }

                @Override
                public void onStateChanged(MediaClip.ClipState oldState, MediaClip.ClipState newState) {
                    switch (newState) {
                        case Ready:
                            // remove reports whether a slot loading token was queued; if one was,
                            // it is pushed again after the ready token.
                            TokenQueue.Node2 clipPrepareSpinner = new TokenQueue.Node2(TokenQueue.NodeState.BUSY, "raiseSpinnerForLoadingSlot");
                            boolean buffering = spinnerController.remove(clipPrepareSpinner);
                            spinnerController.push(readyClipSpinner);
                            if (buffering) {
                                spinnerController.push(clipPrepareSpinner);
                            }
                            break;
                        case Working:
                            spinnerController.remove(readyClipSpinner);
                            break;
                        case Closed:
                            spinnerController.remove(readyClipSpinner);
                            break;
                    }

                    // Completed, and Closed when not coming from Completed, reach resetFinished.
                    // Closed after Completed returns because the Completed call already ran; other
                    // states return as well.
                    boolean completed = false;
                    if (newState == MediaClip.ClipState.Completed) {
                        completed = true;
                    } else {
                        if (newState == MediaClip.ClipState.Closed && oldState != MediaClip.ClipState.Completed) {
                            completed = false;
                        } else {
                            return;
                        }
                    }

                    resetFinished(completed);
                }

                @Override
                public void onError(PlayerException error) {
                    // The error is kept and warned about. The clip is unloaded if it is current;
                    // otherwise it is only closed, and clipSource stays as it is.
                    PlayableClipContentPlayer.this.errorSource = Optional.of(error);
                    listeners.getProxy().onWarning(error);
                    if (clipSource.filter(clip -> clip == Clip.this).isPresent()) {
                        unloadClip(Clip.this);
                    } else {
                        Clip.this.close();
                    }
                }
            };
            disposables.bind(item, clipListener);
            // A clip prepared ahead may be ready before its listener is bound; it then reports no
            // transition to Ready, so its current state is applied here.
            if (item.getState() == MediaClip.ClipState.Ready) {
                clipListener.onStateChanged(MediaClip.ClipState.Working, MediaClip.ClipState.Ready);
            }
            // The flag for the clip's controls comes from the autoAdvance constructor argument.
            item.setMuted(autoAdvance);

        }

        public void activate() {
            // Does nothing once the clip has reported an event other than Stopped.
            if (!finished.get()) {
                listeners.getProxy().onMediaLoadFailed(content, item, startPosition);
                listeners.getProxy().onItemLoadFailed(event, item, startPosition);
                item.setAutoPlay(playWhenReady);
                applySurface();
            }
        }

        void applySurface() {
            // Passes null when no surface is set.
            item.setRequest(surface);
        }

        public void resetFinished(boolean completed) {
            // The compare-and-set runs the completion callbacks and finish at most once per
            // finished run. finish is submitted to the scheduler rather than run inside the state
            // callback.
            if (finished.compareAndSet(true, false)) {

                listeners.getProxy().onMediaRequestCompleted(content, segment, completed);
                listeners.getProxy().onItemRequestCompleted(event, segment, completed);

                threadChecker.submit(() -> finish(completed));
            }
        }

        final void finish(boolean completed) {
            completeSegment(completed);
        }

        /**
         * With three clips, completing while the position is in segment 1 advances to segment 2,
         * and completing in segment 2 sends unloadClips(true). pendingAdvance is set before the
         * advance, which runs only when both content and a current clip are present.
         */
        private void completeSegment(boolean playbackCompleted) {
            threadChecker.assertOnThread();
            listeners.getProxy().onMediaLoaded(content, item, playbackCompleted);
            listeners.getProxy().onItemLoadCompleted(event, item, playbackCompleted);

            if (playbackCompleted && !pendingAdvance && !unloading) {

                if (position.toIndexed(content).getIndex() < content.getClips().size() - 1) {
                    pendingAdvance = true;
                    Optional.ifAllPresent(contentSource, clipSource, this::advanceToNext);
                } else {
                    unloadClips(playbackCompleted);
                }
            }
        }

        /**
         * Seeks to the start of the following segment without sending seek callbacks. Failures go
         * to the delegate as critical errors instead of being thrown, since this runs from a
         * scheduled task.
         */
        final void advanceToNext(ContentItem content, Clip clip) {
            Log2.d(logTag, "Advancing to next segment");
            try {
                applySegmentSeek(content, clip.index + 1, 0, false);
            } catch (RuntimeException e) {
                delegate.dispatch(createError(com.quadafen.android.player.api.Player.playerActionError, e, "Failed to set playhead position", ErrorSeverity.CRITICAL));
            }
        }

        @Override
        public void close() {
            // Autoplay and the surface are removed before the completion check. The listener
            // binding is released before the controls are closed, and the removal callbacks come
            // last.
            spinnerController.remove(readyClipSpinner);
            item.setAutoPlay(false);
            item.setRequest(null);
            resetFinished(item.getState() == MediaClip.ClipState.Completed);
            disposables.close();
            item.close();
            listeners.getProxy().onMediaRequested(content, segment);
            listeners.getProxy().onItemRemoved(event, segment);
        }
    }

}
