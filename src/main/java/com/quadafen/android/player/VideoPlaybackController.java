/*
 * Plays a queue of prepared sessions through a wrapped content player. The enqueue method adds
 * sessions to a blocking queue, and playNext takes one at a time. The swap itself runs on the
 * control thread: the new session is installed and the prior one is closed. Callbacks from the
 * content player become plugin hooks, paired listener events and instrumentation values and
 * milestones. Errors sent to the notifier reach handleError, which skips to the next item on
 * CRITICAL and closes everything on FATAL. Play and seek requests go to the top of a stack of
 * player states, and a bound view supplies the surface, the loading panel and the size and
 * fullscreen properties.
 */
package com.quadafen.android.player;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quadafen.android.R;
import com.quadafen.android.json.ScreenInfo;
import com.quadafen.android.player.api.Player;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayerMediaSource;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.android.player.clip.RenditionAlternatives;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.android.player.instrumentation.InstrumentationSession.MilestoneType;
import com.quadafen.android.player.instrumentation.InstrumentationSessionSource;
import com.quadafen.android.player.reporting.ReportingKeys;
import com.quadafen.android.thread.Scheduler;
import com.quadafen.async.Observable;
import com.quadafen.async.ObservableValue;
import com.quadafen.async.Pipeline;
import com.quadafen.async.ScheduledExecutor;
import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.ListenerDispatcher;
import com.quadafen.lifecycle.Release;
import com.quadafen.lifecycle.StackHolder;
import com.quadafen.log.Log2;
import com.quadafen.queue.TokenQueue;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.Functions;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.PlayerException.ErrorSeverity;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.Property.Key;
import com.quadafen.util2.Size;
import com.quadafen.util2.Utils2;
import com.quadafen.player.time.TimePosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Player that queues prepared items and advances through them on the control thread. It relays
 * com.quadafen.android.player.Player callbacks to plugins, listeners and instrumentation sessions.
 */
public class VideoPlaybackController implements Player
{
    /**
     * Passed unchanged to isFillingScreen both when a view is bound and on every layout change, so
     * both fullscreen checks use the same threshold.
     */
    private static final float FULLSCREEN_THRESHOLD = 25.0f;

    /**
     * Milestone types raised on instrumentation sessions, each from a single place below:
     * clipLoaded from onItemRequested, playedFirstFrame from onItemRequestFailed, the play, stop,
     * stall and unstall ones from onItemError, and errorOccurred from reportErrorMilestone.
     */
    public static final MilestoneType playedFirstFrame = new MilestoneType("PlayedFirstFrameOfVideo");
    public static final MilestoneType receivedPlayRequest = new MilestoneType("ReceivedPlayRequest");
    public static final MilestoneType playbackStarted = new MilestoneType("PlaybackStarted");
    public static final MilestoneType playbackStalled = new MilestoneType("PlaybackStalled");
    public static final MilestoneType playbackUnstalled = new MilestoneType("PlaybackUnstalled");
    public static final MilestoneType playbackStopped = new MilestoneType("PlaybackStopped");
    public static final MilestoneType clipLoaded = new MilestoneType("ClipLoaded");
    public static final MilestoneType newBufferDepthAvailable = new MilestoneType("NewBufferDepthAvailable");
    public static final MilestoneType errorOccurred = new MilestoneType("ErrorOccurred");

    /**
     * Most of these keys are written into instrumentation sessions. displaySizeKey and
     * isFullscreenKey go into the controller's own properties, while durationInBufferKey and
     * errorKey only appear in per-milestone property maps.
     */
    public static final Key<String> videoRenditionUriKey = new Key<>(VideoPlaybackController.class, "VideoRenditionUriKey");
    public static final Key<Long> clipDurationKey = new Key<>(VideoPlaybackController.class, "ClipDurationKey");
    public static final Key<Long> currentClipDurationViewedKey = new Key<>(VideoPlaybackController.class, "CurrentClipDurationViewedKey");
    public static final Key<Integer> segmentIndexKey = new Key<>(VideoPlaybackController.class, "SegmentIndexKey");
    public static final Key<MediaItem> currentSegmentKey = new Key<>(VideoPlaybackController.class, "CurrentSegmentKey");
    public static final Key<Long> durationInBufferKey = new Key<>(VideoPlaybackController.class, "DurationInBufferKey");
    public static final Key<Integer> framesDroppedInClipKey = new Key<>(VideoPlaybackController.class, "FramesDroppedInClipKey");
    public static final Key<RenditionAlternatives> renditionAlternativesKey = new Key<>(VideoPlaybackController.class, "RenditionAlternativesKey");
    public static final Key<Size> displaySizeKey = new Key<>(VideoPlaybackController.class, "DisplaySizeKey");
    public static final Key<Boolean> isFullscreenKey = new Key<>(VideoPlaybackController.class, "IsFullscreenKey");
    public static final Key<PlayerException> errorKey = new Key<>(VideoPlaybackController.class, "ErrorKey");

    /**
     * Built from this instance and used as the tag for every log call in the controller.
     */
    final String tag = Utils2.describe(this);
    /**
     * Decides whether the bound view counts as fullscreen; consulted in bindLayoutListener and
     * again on each layout change.
     */
    @NonNull
    private final ScreenInfo sizeChecker;
    /**
     * Holds the current session and its playhead; this controller sets its playback states,
     * surface and seeks, and hears its callbacks through the adapter bound in the constructor.
     */
    @Release
    @NonNull
    private final com.quadafen.android.player.Player contentPlayer;
    /**
     * Where sessions are swapped, seeks and play state are applied and components are closed;
     * advanceTo asserts that it is running here.
     */
    @Release
    @NonNull
    private final Scheduler controlThread;
    /**
     * Holds the bindings to the content player, the error notifier and each current clip, so
     * closeComponents can release them together; a clip's binding is also removed on its own in
     * onItemRemoved.
     */
    @Release
    @NonNull
    final DelegateRegistry delegateManager = new DelegateRegistry();
    /**
     * Receives warnings and errors from all parts of the controller; the constructor binds it to
     * handleError.
     */
    @NonNull
    private final Notifier errorHandler;
    /**
     * Runs view work (the loading panel update and attachView) through tryExecute, apart from the
     * control thread.
     */
    @Release
    @NonNull
    private final ScheduledExecutor executor;
    /**
     * Sessions waiting to play, in FIFO order: enqueue adds, playNext polls one per call and
     * clearQueue drains the rest.
     */
    @Release
    @NonNull
    private final BlockingQueue<AdSession> pendingItems = new LinkedBlockingQueue<>();
    /**
     * Replaced only when attachView gets a present view; an empty view leaves the last presenter
     * in place.
     */
    @Release
    @NonNull
    private Optional<ErrorSlatePresenter> errorSlatePresenter = Optional.empty();
    /**
     * One flag per content item of each enqueued session, set when receivedPlayRequest is reported
     * for it; weak keys let an entry vanish once its item is no longer referenced elsewhere.
     */
    @Release
    @NonNull
    final Map<ContentItem, AtomicBoolean> clipStartedFlags = new WeakHashMap<>();
    @NonNull
    private Optional<View> attachedView = Optional.empty();
    /**
     * Set in onItemLoadFailed and cleared in onItemRemoved; onItemRequested binds a listener to it
     * and reportProgress reads its remaining buffered time.
     */
    @NonNull
    Optional<MediaClip> currentClip = Optional.empty();
    /**
     * Latest critical error, or null. It is reset to null when a new session is advanced to or the
     * queue is cleared, and handed to the ControlsFactory so the error slate can follow it.
     */
    @NonNull
    private final ObservableValue<PlayerException> playerError = new ObservableValue<>(null);
    /**
     * Emits nodes whose BUSY state drives the loading panel through tokenConsumer.
     */
    @Release
    @NonNull
    private final TokenQueue tokenQueue;
    /**
     * Built from the constructor's map; holds the display size and fullscreen flag, and is the
     * last fallback for the properties that createError attaches.
     */
    @NonNull
    private final PropertyMap properties;
    /**
     * Result of the last lookup. It is kept when no view is attached, so the panel found earlier
     * is still toggled.
     */
    @Nullable
    private View loadingPanel;
    /**
     * Kept together with layoutListener so unbindLayoutListener removes that very listener from
     * that very view.
     */
    @Nullable
    private View layoutView;
    @Nullable
    private View.OnLayoutChangeListener layoutListener;
    @Release
    @NonNull
    private final Consumer<TokenQueue.Node2> tokenConsumer;
    @Release
    @NonNull
    private final ControlsFactory controlsFactory;
    /**
     * Gets before/after hooks for content, clips, seeks, sessions, saved sessions and
     * play-when-ready, and is interrupted before every advance and every queue clear.
     */
    @Release
    @NonNull
    final PluginManager pluginManager;
    /**
     * Fans listener events out to every bound PlayerEventListener through its proxy; closed in
     * closeComponents.
     */
    @Release
    @NonNull
    private final ListenerDispatcher<PlayerEventListener> listeners;
    /**
     * Stack whose base is a PlayerStateAdapter over the content player. runWithStateNow pushes a
     * temporary state above it, and get returns the top, so setPlayWhenReady, seek and
     * getPlayheadPosition act on whichever state is active.
     */
    @Release
    @NonNull
    final StackHolder<MutablePlayerState> playerStateHolder;
    /**
     * Last computed fullscreen value; onLayoutChanged writes the property only when a new check
     * differs from it.
     */
    private boolean fullscreen;
    /**
     * True while an advance cycle is running. Example: enqueue A on an empty, idle queue sets it
     * and plays A; enqueue B only queues B. When A ends with advance true, playNext takes B; the
     * next playNext finds the queue empty and clears the flag, so a later enqueue starts playback
     * again.
     */
    private boolean drainScheduled;
    /**
     * Applied to each newly installed session by replaceCurrentItem and returned by the adapter's
     * isReady.
     */
    private boolean playWhenReady;
    /**
     * Dropped frames for the current clip: zeroed in onItemRequested, raised by the clip listener
     * and stored by reportProgress.
     */
    int framesDropped;

    /**
     * Wires the controller to the content player, token queue and error notifier; the starting
     * playWhenReady goes to the content player through setMuted, the same call PlayerStateAdapter
     * makes for later changes.
     */
    public VideoPlaybackController(@NonNull ScreenInfo resourceProxy,
                                   @Release @NonNull com.quadafen.android.player.Player contentPlayer,
                                   @Release @NonNull Scheduler controlThread,
                                   @NonNull InstrumentationSessionSource instrumentationSourceListener,
                                   @NonNull Notifier errorHandler,
                                   @NonNull ScheduledExecutor executor,
                                   @NonNull ListenerDispatcher<PlayerEventListener> listenerDispatcher,
                                   @NonNull ControlsFactory controlsFactory,
                                   @NonNull PluginManagerFactory pluginManagerFactory,
                                   boolean playWhenReady,
                                   @NonNull TokenQueue tokenQueue,
                                   @NonNull PropertyMap properties)
    {
        this.sizeChecker = resourceProxy;
        this.contentPlayer = Utils2.requireNonNull("contentPlayer", contentPlayer);
        this.controlThread = Utils2.requireNonNull("controlThread", controlThread);
        this.errorHandler = Utils2.requireNonNull("errorHandler", errorHandler);
        this.executor = executor;
        this.controlsFactory = controlsFactory;
        // No code here pops this base state; runWithStateNow only pushes and pops above it.
        this.playerStateHolder = new StackHolder<>(new PlayerStateAdapter(contentPlayer));
        this.playWhenReady = playWhenReady;
        this.tokenQueue = tokenQueue;
        this.properties = new PropertyMap(properties);

        contentPlayer.setMuted(this.playWhenReady);

        this.tokenConsumer = this::dispatchStateEvent;
        this.tokenQueue.subscribe(tokenConsumer);
        this.listeners = listenerDispatcher;
        this.pluginManager = pluginManagerFactory.create(this);

        // Each handler's effect is given by its body rather than its name; for example onItemError
        // dispatches playhead transitions and onPlayerError announces a coming seek.
        delegateManager.bind(contentPlayer, new com.quadafen.android.player.Player.PlayerListenerAdapter()
        {
            @Override
            public void onItemLoaded(AdSession.AdSessionListener session)
            {
                pluginManager.beforeContent(session.getSession(), session);
            }

            @Override
            public void onItemPlayingChanged(AdSession.AdSessionListener session, boolean ready)
            {
                pluginManager.afterContent(session.getContentItem(), ready);
            }

            @Override
            public void onItemStateChanged(AdSession.AdSessionListener session, PlayheadPosition playheadPosition)
            {

                ContentItem item = session.getContentItem();

                // Stores the item's duration in milliseconds as the viewed duration, or null when
                // the item has none, so a previous item's value is not carried over.
                instrumentationSourceListener.sessionsForType(session).ifPresent(instrumentation ->
                        item.getDuration(TimeUnit.MILLISECONDS)
                            .ifPresent(duration -> instrumentation.putValue(currentClipDurationViewedKey, duration))
                            .otherwise(() -> instrumentation.putValue(currentClipDurationViewedKey, null)));
                Log2.i(tag, "Content loaded " + item);
                // Each event goes out twice, once with the content item and once with the whole
                // session, so listeners can use either overload; the same pairing recurs in the
                // handlers below.
                listeners.getProxy().didLoadContentItem(item);
                listeners.getProxy().didLoadContentItem(session);
            }

            @Override
            public void onItemStopped(AdSession.AdSessionListener session, PlayheadPosition playheadPosition)
            {
                listeners.getProxy().didStartContentItem(session.getContentItem());
                listeners.getProxy().didStartContentItem(session);
            }

            @Override
            public void onWarning(PlayerException e)
            {
                // Warnings go to the same notifier as errors, so handleError applies its severity
                // rules to them too.
                errorHandler.dispatch(e);
            }

            @Override
            public void onItemRequested(AdSession.AdSessionListener session, MediaItem mediaItem)
            {
                ContentItem item = session.getContentItem();
                // Binds the listener to the clip set by the last onItemLoadFailed; onItemRemoved
                // undoes the binding.
                currentClip.ifPresent(clip -> attachClipListener(listeners, contentPlayer, errorHandler, clip));
                Optional<RenditionAlternatives> alternatives = mediaItem.getFormat().getKeyInfo();
                instrumentationSourceListener.sessionsForType(session).ifPresent(instrumentation ->
                {
                    // Null is stored when the duration is unknown so the previous clip's duration
                    // is not reported for this one.
                    mediaItem.getDurationInLegacy(TimeUnit.MILLISECONDS)
                             .ifPresent(duration -> instrumentation.putValue(clipDurationKey, duration))
                             .otherwise(() -> instrumentation.putValue(clipDurationKey, null));
                    instrumentation.putValue(segmentIndexKey, item.getClipIndex(mediaItem));
                    instrumentation.putValue(currentSegmentKey, mediaItem);
                    instrumentation.putValue(ReportingKeys.clipIdKey, mediaItem.getSegment().toString());
                    alternatives.ifPresent(value -> instrumentation.putValue(renditionAlternativesKey, value))
                                .otherwise(() -> instrumentation.putValue(renditionAlternativesKey, null));
                    // Raised only after every clip value above is stored, so the milestone sees
                    // this clip's duration, index, id and alternatives.
                    instrumentation.onMilestone(clipLoaded);
                });
                // Restarts the count for the new clip. Example: clip callbacks with counts 2, 0
                // and 1 leave it at 3 for the next progress report.
                framesDropped = 0;
                listeners.getProxy().didLoadClip(item, mediaItem);
                listeners.getProxy().didLoadClip(session, mediaItem);
            }

            // Registers through delegateManager so the clip's callbacks are released with the
            // other bindings. Timed tags are passed on with the content player's last event; the
            // callback's own timestamp is not used.
            final void attachClipListener(@NonNull ListenerDispatcher<PlayerEventListener> dispatcher,
                                          @Release @NonNull com.quadafen.android.player.Player player,
                                          @NonNull Notifier handler,
                                          MediaClip clip)
            {
                delegateManager.bind(clip, new MediaClip.EmptyListener()
                {
                    @Override
                    public void onDataReceived(long timestamp, String tagName, byte[] payload)
                    {
                        dispatcher.getProxy().didSeeTemporalTag(player.getLastEvent(), tagName, payload);
                    }

                    @Override
                    public void onIndexChanged(int count, long elapsed)
                    {
                        framesDropped = framesDropped + count;
                    }

                    @Override
                    public void onError(PlayerException e)
                    {
                        handler.dispatch(e);
                    }
                });
            }

            @Override
            public void onItemLoadFailed(AdSession.AdSessionListener session, PlayerControls playerControls, PlayheadPosition playheadPosition)
            {
                currentClip = Optional.of(playerControls);
                ContentItem item = session.getContentItem();
                // Report the play request only once per tracked content item
                Optional.lookup(clipStartedFlags, item).ifPresent(flag ->
                {
                    // compareAndSet lets the flag flip only once, so later loads of the same item
                    // skip the milestone. Items not tracked by enqueue have no flag and never
                    // report it.
                    if (flag.compareAndSet(false, true))
                    {
                        instrumentationSourceListener.sessionsForType(session)
                                                     .ifPresent(instrumentation -> instrumentation.onMilestone(receivedPlayRequest));
                    }
                });
                pluginManager.beforeClip(item, playerControls);
            }

            @Override
            public void onItemLoadCompleted(AdSession.AdSessionListener session, PlayerControls playerControls, boolean flag)
            {
                pluginManager.afterClip(session.getContentItem(), playerControls, flag);
            }

            @Override
            public void onPlayerError(PlayheadInterval playheadInterval)
            {
                // Plugins see the seek interval before listeners do.
                pluginManager.beforeSeek(playheadInterval);
                listeners.getProxy().willSeek(playheadInterval);
            }

            @Override
            public void onItemRequestFailed(AdSession.AdSessionListener session, MediaItem mediaItem, PlayheadPosition playheadPosition)
            {
                instrumentationSourceListener.sessionsForType(session).ifPresent(instrumentation ->
                {
                    // The URI is stored before playedFirstFrame so the milestone carries the
                    // rendition actually started.
                    instrumentation.putValue(videoRenditionUriKey, mediaItem.getFormat().getUri().toString());
                    instrumentation.onMilestone(playedFirstFrame);
                });
                Log2.i(tag, "Clip started " + mediaItem);
                listeners.getProxy().didStartClip(session.getContentItem(), mediaItem);
                listeners.getProxy().didStartClip(session, mediaItem);
            }

            @Override
            public void onItemRemoved(AdSession.AdSessionListener session, MediaItem mediaItem)
            {
                listeners.getProxy().didUnloadClip(session.getContentItem(), mediaItem);
                listeners.getProxy().didUnloadClip(session, mediaItem);
                // Releases the listener bound in onItemRequested together with the clip it belongs
                // to.
                currentClip.ifPresent(delegateManager::unbind);
                currentClip = Optional.empty();
            }

            @Override
            public void onItemError(AdSession.AdSessionListener session, PlayheadInterval playheadInterval)
            {
                // Maps each transition to its listener event; play, stop, stall and unstall also
                // raise a milestone, seeks only notify listeners, and advances also refresh
                // instrumentation through reportProgress.
                switch (playheadInterval.getType())
                {
                    case Started:
                        listeners.getProxy().didPlay(playheadInterval.getTo());
                        reportMilestone(session, playbackStarted);
                        break;
                    case Stopped:
                        listeners.getProxy().didStop(playheadInterval.getTo());
                        reportMilestone(session, playbackStopped);
                        break;
                    case Stalled:
                        listeners.getProxy().didStall(playheadInterval.getTo());
                        reportMilestone(session, playbackStalled);
                        break;
                    case Unstalled:
                        listeners.getProxy().didEndStall(playheadInterval.getTo());
                        reportMilestone(session, playbackUnstalled);
                        break;
                    case Seeked:
                        listeners.getProxy().didSeek(playheadInterval);
                        break;
                    case Advanced:
                        listeners.getProxy().didProgress(playheadInterval);
                        instrumentationSourceListener.sessionsForType(session)
                                                     .ifPresent(instrumentation -> reportProgress(playheadInterval, session, instrumentation));
                        break;
                    default:
                        break;
                }
            }

            // Stores the position reached, in milliseconds from the start of the whole content
            // item, and the dropped-frame count. When a clip is loaded it then raises
            // newBufferDepthAvailable with that clip's remaining milliseconds.
            private void reportProgress(PlayheadInterval playheadInterval, AdSession.AdSessionListener session, InstrumentationSession instrumentation)
            {
                instrumentation.putValue(currentClipDurationViewedKey,
                                            playheadInterval.getTo()
                                                            .toAbsolute(session.getContentItem())
                                                            .timeIn(TimeUnit.MILLISECONDS));
                instrumentation.putValue(framesDroppedInClipKey, framesDropped);
                currentClip.ifPresent(clip -> instrumentation.onMilestoneAt(newBufferDepthAvailable,
                        new PropertyMap().put(durationInBufferKey, clip.getRemaining(TimeUnit.MILLISECONDS))));
            }

            @Override
            public void onItemRequestCompleted(AdSession.AdSessionListener session, MediaItem mediaItem, boolean flag)
            {
                ContentItem item = session.getContentItem();
                // Example: if the clip ends at 30 s and the playhead is at 29.5 s, reachedEnd is
                // false; at 30 s it is true; if the clip end is unknown it is true.
                PlayheadPosition.Absolute current = contentPlayer.getLastEvent().toAbsolute(item);
                // The clip counts as complete when the playhead reached its end, or when its end is unknown
                boolean reachedEnd = item.getClipEndOptional(item.getClipIndex(mediaItem))
                                         .map(end -> current.compareTo(end) >= 0)
                                         .orElse(true);
                Log2.i(tag, "Clip ended " + mediaItem);
                listeners.getProxy().didEndClip(item, mediaItem, reachedEnd);
                listeners.getProxy().didEndClip(session, mediaItem, reachedEnd);
            }

            @Override
            public void onItemVisibilityChanged(AdSession.AdSessionListener session, boolean advance)
            {
                listeners.getProxy().didEndContentItem(session.getContentItem(), advance);
                listeners.getProxy().didEndContentItem(session, advance);
                // On true, the next queued session is played; with an empty queue playNext only
                // resets drainScheduled.
                if (advance)
                {
                    playNext();
                }
            }

            @Override
            public void onItemEnded(AdSession.AdSessionListener session)
            {
                // Closes the session's instrumentation before listeners hear that the item was
                // unloaded.
                instrumentationSourceListener.sessionsForType(session).ifPresent(InstrumentationSession::close);
                listeners.getProxy().didUnloadContentItem(session.getContentItem());
                listeners.getProxy().didUnloadContentItem(session);
            }

            private void reportMilestone(AdSession.AdSessionListener session, MilestoneType milestoneId)
            {
                instrumentationSourceListener.sessionsForType(session).ifPresent(instrumentation -> instrumentation.onMilestone(milestoneId));
            }
        });

        // Binds handleError as the notifier's listener; this binding is released with the others
        // in closeComponents.
        delegateManager.bind(errorHandler, error -> handleError(contentPlayer, instrumentationSourceListener, listenerDispatcher, error));
    }

    /**
     * Runs for each token queue node and moves the view update onto the executor.
     */
    private void dispatchStateEvent(TokenQueue.Node2 node)
    {
        executor.tryExecute(() -> updateLoadingPanel(node));
    }


    /**
     * Looks the panel up again whenever a view is attached, so a newly bound view is used. BUSY
     * shows the panel and any other state hides it.
     */
    private void updateLoadingPanel(TokenQueue.Node2 node)
    {
        if (attachedView.isPresent())
        {
            loadingPanel = attachedView.getValue().findViewById(R.id.loading_panel);
        }
        if (loadingPanel != null)
        {
            loadingPanel.setVisibility(node.item == TokenQueue.NodeState.BUSY ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * First records an errorOccurred milestone on the current session's instrumentation, if any.
     * CRITICAL pauses the active state, publishes the error and skips to the next queued session;
     * FATAL closes the whole controller. Listeners are told of the error whatever its severity.
     */
    final void handleError(@Release @NonNull com.quadafen.android.player.Player player,
                           @NonNull InstrumentationSessionSource instrumentationSourceListener,
                           @NonNull ListenerDispatcher listenerDispatcher,
                           PlayerException error)
    {
        player.getPlaybackStates()
              .flatMap(instrumentationSourceListener::sessionsFor)
              .ifPresent(session -> reportErrorMilestone(error, session));
        if (error.getSeverity() == ErrorSeverity.CRITICAL)
        {
            playerStateHolder.get().setPlaying(false);
            playerError.accept(error);
            playNext();
        }
        else if (error.getSeverity() == ErrorSeverity.FATAL)
        {
            close();
        }
        ((PlayerEventListener) listenerDispatcher.getProxy()).didEncounterError(error);
    }

    private static void reportErrorMilestone(PlayerException error, InstrumentationSession session)
    {
        session.onMilestoneAt(errorOccurred, new PropertyMap().put(errorKey, error));
    }

    @Override
    public void enqueue(@Release @NonNull AdSession preparedItem)
    {
        Log2.i(tag, "Enqueuing " + Utils2.requireNonNull("preparedItem", preparedItem));
        // The queue is created without a capacity, so add does not fail for lack of room.
        pendingItems.add(preparedItem);
        // Tracks the content item of each of the session's listeners so onItemLoadFailed can
        // report receivedPlayRequest once per item.
        Pipeline.of(preparedItem.getListeners())
                .transform(AdSession.AdSessionListener::getContentItem)
                .onSuccess(this::trackContentItem);

        // Advance right away unless an advance is already pending
        if (!drainScheduled)
        {
            drainScheduled = true;
            playNext();
        }
    }

    private void trackContentItem(ContentItem item)
    {
        // Enqueuing an item again replaces its flag with a fresh false one, so it can report
        // receivedPlayRequest again.
        clipStartedFlags.put(item, new AtomicBoolean(false));
    }

    @Override
    public PlayerStateSource getPlayerState()
    {
        return playerStateHolder.get();
    }

    public ObservableValue<PlayerException> getPlayerError()
    {
        return playerError;
    }

    @Override
    public Optional<ContentItem> getCurrentContentItem()
    {
        return contentPlayer.getCurrentItems();
    }

    @Override
    public Optional<AdSession> getCurrentPreparedItem()
    {
        return contentPlayer.getPlaybackStates();
    }

    @Override
    public List<AdSession> getQueuedItems()
    {
        // Copies the queue into an array sized from it, so the list is a snapshot that later
        // enqueues and polls do not change.
        AdSession[] items = new AdSession[pendingItems.size()];
        return Arrays.asList(pendingItems.toArray(items));
    }

    @Override
    public Optional<ContentSession> getContentSession()
    {
        Optional<ContentItem> item = contentPlayer.getCurrentItems();
        if (item.isPresent())
        {
            ContentItem value = item.getValue();
            // Captures the item and its last playhead; plugins may adjust the builder before it is
            // built.
            ContentSession.Builder builder = new ContentSession.Builder(value)
                .setPosition(contentPlayer.getLastEvent());

            pluginManager.beforeSavedSession(value, builder);

            return Optional.of(builder.build());
        }
        else
        {
            return Optional.empty();
        }
    }

    @Override
    @Deprecated
    public boolean isAutoPlay()
    {
        return playWhenReady;
    }

    @Override
    public void playNext()
    {
        // Plugins are interrupted on every call, even when nothing is queued. Only the poll
        // happens on the caller's thread; the swap runs later on the control thread.
        pluginManager.interruptAll();

        AdSession item = pendingItems.poll();
        if (item == null)
        {
            drainScheduled = false;
            return;
        }

        controlThread.submit(() -> advanceOnControlThread(item));
    }

    final void advanceOnControlThread(AdSession item)
    {
        advanceTo(item);
    }

    private void advanceTo(AdSession item)
    {
        Scheduler scheduler = controlThread;
        // Must run on the control thread. Plugins see the new session's state, then any shown
        // error is cleared. A RuntimeException from any step becomes a GENERAL error made by the
        // session and goes to the notifier.
        scheduler.assertOnThread();
        try
        {
            pluginManager.beforeSessionStart(item.getState());
            Log2.i(tag, String.format("Advancing to next queued item (%s)", item));
            playerError.accept(null);

            replaceCurrentItem(Optional.of(item));
        }
        catch (RuntimeException e)
        {
            errorHandler.dispatch(item.createError(ErrorCode.GENERAL, e));
        }
    }

    private void replaceCurrentItem(Optional<AdSession> item)
    {
        // The new session is installed before the prior one is closed, so the content player is
        // switched away before the prior session is released.
        Optional<AdSession> prior = contentPlayer.getPlaybackStates();
        contentPlayer.setPlaybackStates(item);
        // The new session starts in the current play-when-ready state; with an empty item this
        // only reapplies it.
        playerStateHolder.get().setPlaying(playWhenReady);
        prior.ifPresent(this::releaseItem);
    }

    private void releaseItem(AdSession item)
    {
        Log2.i(tag, "Releasing prior content item " + item);
        item.close();
    }

    @Override
    public void clearQueue()
    {
        // The drain runs right away on the caller's thread and drainScheduled is reset so the next
        // enqueue starts playback. The drained sessions and the current one are released later on
        // the control thread.
        pluginManager.interruptAll();
        Log2.i(tag, "Stopping playback and clearing queue");
        List<AdSession> canceled = new ArrayList<>(pendingItems.size());
        pendingItems.drainTo(canceled);
        drainScheduled = false;
        controlThread.submit(() -> releaseItems(canceled));
    }

    private void releaseItems(List<AdSession> items)
    {
        // Clears any shown error and the current session, which replaceCurrentItem closes, then
        // closes each canceled session.
        playerError.accept(null);
        replaceCurrentItem(Optional.empty());
        for (AdSession item : items)
        {
            item.close();
        }
    }

    @Override
    public void setPlayWhenReady(boolean willPlay)
    {
        // Plugins hear of the change before it is stored and applied to whichever state is on top
        // of the stack.
        pluginManager.beforePlayWhenReady(willPlay);
        Log2.d(tag, "Updating playWhenReady to " + willPlay);
        playWhenReady = willPlay;
        playerStateHolder.get().setPlaying(willPlay);
    }

    @Override
    public boolean getPlayWhenReady()
    {
        return playWhenReady;
    }

    @Override
    public void seek(PlayheadPosition pos)
    {
        Log2.i(tag, "Seeking to " + pos);
        try
        {
            // Converts the position to seconds against the current content item and hands it to
            // the top state. Any RuntimeException on the way becomes a CRITICAL playbackError,
            // which in handleError pauses and skips to the next session.
            MutablePlayerState state = playerStateHolder.get();
            ContentItem contentItem = getCurrentContentItem().getValue();
            TimePosition seekPosition = PlayheadPosition.toSeconds(pos, contentItem);
            state.setCurrentItem(seekPosition);
        }
        catch (RuntimeException e)
        {
            errorHandler.dispatch(PlayerException.create(MediaClip.playbackError, e)
                                                .setSeverity(ErrorSeverity.CRITICAL));
        }
    }

    void runWithState(MutablePlayerState state, Consumer<Player> action)
    {
        // Queued to the control thread; see runWithStateNow.
        controlThread.submit(() -> runWithStateNow(state, action));
    }

    // Runs the action with the given state on top of the stack; the previous state is paused meanwhile
    private void runWithStateNow(MutablePlayerState state, Consumer consumer)
    {
        MutablePlayerState previous = playerStateHolder.get();
        // The previous state's ready flag is read before it is paused and restored in finally, so
        // the earlier state resumes as before even when the action throws.
        boolean restorePlayWhenReady = previous.isReady();
        previous.setPlaying(false);
        playerStateHolder.push(state);
        try
        {
            consumer.accept(this);
        }
        catch (RuntimeException e)
        {
            errorHandler.dispatch(createError(MediaClip.playbackError, e).setSeverity(ErrorSeverity.CRITICAL));
        }
        finally
        {
            // pop is given the pushed state, so the stack returns to the previous top after the
            // action.
            playerStateHolder.pop(state);
            previous.setPlaying(restorePlayWhenReady);
        }
    }

    private void seekBy(long duration, TimeUnit unit, ContentItem item)
    {
        // Example: with the playhead at 40 s into the item, seekBy(10, SECONDS) seeks to 50 s.
        seek(getPlayheadPosition().toAbsolute(item).plus(duration, unit));
    }

    @Override
    public void seekBy(long duration, TimeUnit unit)
    {
        // Does nothing when no content item is current.
        getCurrentContentItem().ifPresent(item -> seekBy(duration, unit, item));
    }

    @Override
    public PlayheadPosition getPlayheadPosition()
    {
        // ZERO when no content item is current; otherwise the top state's seconds converted back
        // against that item.
        return getCurrentContentItem().map(this::getPositionFor)
                                      .orElse(PlayheadPosition.ZERO);
    }

    private PlayheadPosition getPositionFor(ContentItem item)
    {
        return PlayheadPosition.fromSeconds(playerStateHolder.get()
                                                          .getCurrentItem(), item);
    }

    public Optional<PlayerFeature.FeatureListener<?>> resolvePlugin(PlayerFeature<?> feature)
    {
        return pluginManager.getPluginState(feature);
    }

    @Override
    public void setView(@NonNull Optional<View> view)
    {
        // Removes the old layout listener before binding the new view. attachedView is set before
        // attachView is scheduled, so the surface update reads the new view.
        Log2.i(tag, "Bound to view " + view);
        unbindLayoutListener();
        view.ifPresent(this::bindLayoutListener);
        attachedView = view;
        executor.tryExecute(() -> attachView(view));
    }

    private void bindLayoutListener(View tv)
    {
        // Computed at bind time so the fullscreen property is correct before the first layout
        // change.
        fullscreen = sizeChecker.isFillingScreen(tv, FULLSCREEN_THRESHOLD);
        properties.put(isFullscreenKey, fullscreen);
        View.OnLayoutChangeListener listener =
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        onLayoutChanged(tv, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        tv.addOnLayoutChangeListener(listener);
        layoutView = tv;
        layoutListener = listener;
    }

    private void unbindLayoutListener()
    {
        // Both fields are null before the first bind and after an unbind, so repeated calls are
        // harmless.
        if (layoutView != null && layoutListener != null)
        {
            layoutView.removeOnLayoutChangeListener(layoutListener);
        }
        layoutView = null;
        layoutListener = null;
    }

    final void onLayoutChanged(View tv, View v,
                               int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // Example: left 0, right 1080, top 0 and bottom 608 store a size of 1080 by 608.
        properties.put(displaySizeKey, new Size(right - left, bottom - top));

        // The property is written only when the check disagrees with the stored value, so repeated
        // layouts of the same shape do not rewrite it.
        if (fullscreen != sizeChecker.isFillingScreen(tv, FULLSCREEN_THRESHOLD))
        {
            fullscreen = !fullscreen;
            properties.put(isFullscreenKey, fullscreen);
        }
    }

    private void attachView(@NonNull Optional<View> view)
    {
        if (view.isPresent())
        {
            // The factory may return null; ofNullable turns that into an empty presenter.
            errorSlatePresenter = Optional.ofNullable(controlsFactory.create(view.getValue(), playerError));
        }
        // The surface is set on the control thread, while plugins hear of the view on the executor
        // thread that runs this method.
        updateVideoView();
        pluginManager.setView(view);
    }

    private void updateVideoView()
    {
        controlThread.submit(this::applyVideoView);
    }

    final void applyVideoView()
    {
        // Reads attachedView when the task runs, so after rapid setView calls the latest view
        // wins; with no view the surface is set to null.
        contentPlayer.setSurface((com.quadafen.android.player.view.VideoSurfaceView) attachedView
                .map(VideoPlaybackController::findVideoPlayer)
                .orElse(null));
    }

    private static View findVideoPlayer(View parent)
    {
        return parent.findViewById(R.id.video_player);
    }

    @NonNull
    @Override
    public Optional<View> getView()
    {
        return attachedView;
    }

    @NonNull
    public com.quadafen.android.player.Player getContentPlayer()
    {
        return contentPlayer;
    }

    @NonNull
    public TokenQueue getTokenQueue()
    {
        return tokenQueue;
    }

    @Override
    public void unbind(PlayerEventListener listener)
    {
        listeners.unbind(listener);
    }

    @Override
    public void bind(PlayerEventListener listener)
    {
        listeners.bind(listener);
    }

    @Override
    public void close()
    {
        // clearQueue runs under runOrHandle, so a failure there is reported as CRITICAL and
        // teardown is still submitted after it.
        Functions.runOrHandle(this::clearQueue, createErrorCallback(ErrorSeverity.CRITICAL, "Failed to clear current queue"));
        controlThread.submit(this::closeComponents);
    }

    final void closeComponents()
    {
        Log2.i(tag, "Closing");
        // Each part is closed under its own runOrHandle, so one failure is reported and the rest
        // still close. The layout listener and view are dropped last.
        Functions.runOrHandle(contentPlayer::close,
                                 createErrorCallback(ErrorSeverity.CRITICAL,
                                                     "Failed to close contentPlayer"));
        Functions.runOrHandle(pluginManager::close,
                                 createErrorCallback(ErrorSeverity.CRITICAL,
                                                     "Failed to close pluginManager"));
        Functions.runOrHandle(listeners::close,
                                 createErrorCallback(ErrorSeverity.CRITICAL,
                                                     "Failed to close delegator"));
        Functions.runOrHandle(delegateManager::close,
                                 createErrorCallback(ErrorSeverity.CRITICAL,
                                                     "Failed to close delegateManager"));
        Functions.runOrHandle(controlThread::close,
                                 createErrorCallback(ErrorSeverity.CRITICAL,
                                                     "Failed to close controlThread"));
        unbindLayoutListener();
        attachedView = Optional.empty();
        Log2.v(tag, "Closed");
    }

    private Consumer<Exception> createErrorCallback(ErrorSeverity severity, String message)
    {
        // Lets close and closeComponents report a failure with a fixed message and severity
        // without stopping.
        return e -> reportFailure(message, severity, e);
    }

    private void reportFailure(String message, ErrorSeverity severity, Exception e)
    {
        // The error carries the properties chosen by createError, with the message appended.
        errorHandler.dispatch(createError(ErrorCode.GENERAL, e)
                                             .addMessage(message)
                                             .setSeverity(severity));
    }

    @Override
    @NonNull
    public PlayerException createError(@NonNull ErrorCode code, @Nullable Throwable cause)
    {
        // Properties come from the playing clip when the playlist stream has one, else from the
        // current session's error properties, else from the controller's own map.
        return PlayerException.create(code, cause, getContentPlayer().getPlaylistStream()
                                                                     .map(clip -> clip.getClip().getProperties())
                                                                     .orElse(getCurrentPreparedItem().map(AdSession::getError)
                                                                                                     .orElse(properties)));
    }

    @Override
    @NonNull
    public PlayerException createError(@NonNull ErrorCode code)
    {
        return createError(code, null);
    }

    /**
     * Base state over the content player: setters submit their work to the control thread, while
     * getters read the player directly on the calling thread.
     */
    class PlayerStateAdapter implements MutablePlayerState
    {
        private final com.quadafen.android.player.Player player;

        PlayerStateAdapter(com.quadafen.android.player.Player player)
        {
            this.player = player;
        }

        private void applyPlayWhenReady(boolean willPlay)
        {
            player.setMuted(willPlay);
        }

        @Override
        public void setPlaying(boolean willPlay)
        {
            controlThread.submit(() -> applyPlayWhenReady(willPlay));
        }

        private void applySeek(TimePosition position)
        {
            // Converts seconds back to a playhead against the player's current item.
            player.seekTo(PlayheadPosition.fromSeconds(position, player.getCurrentItems().getValue()));
        }

        @Override
        public void setCurrentItem(TimePosition position)
        {
            controlThread.submit(() -> applySeek(position));
        }

        @Override
        @NonNull
        public PlayerMediaSource getPlaybackState()
        {
            // Falls back to PlayerMediaSource.EMPTY when no item is current.
            return player.getCurrentItems()
                         .<PlayerMediaSource>map(item -> item)
                         .orElse(PlayerMediaSource.EMPTY);
        }

        @Override
        public boolean isReady()
        {
            // Reports the controller's playWhenReady, not a flag held by the adapter.
            return playWhenReady;
        }

        @Override
        @NonNull
        public TimePosition getCurrentItem()
        {
            return PlayheadPosition.toSeconds(player.getLastEvent(), player.getCurrentItems().getValue());
        }

        @Override
        @NonNull
        public Optional<TimePosition> observeCurrentItem()
        {
            // Milliseconds are turned into seconds as a float, e.g. 2500 becomes 2.5.
            return player.getPlaybackTimes(TimeUnit.MILLISECONDS)
                         .map(millis -> TimePosition.fromSeconds(millis / 1000.0f));
        }

        @Override
        @NonNull
        public TimePosition getNextItem()
        {
            return PlayheadPosition.toSeconds(player.getLastError(), player.getCurrentItems().getValue());
        }

        @Override
        @NonNull
        public Optional<PlayerException> observeErrors()
        {
            return player.getErrorStream();
        }
    }

    /**
     * Called from the constructor after listeners is assigned but before com.quadafen.android.player.Player callbacks
     * are registered. The controller passed in is not yet fully set up.
     */
    public interface PluginManagerFactory
    {
        @NonNull
        PluginManager create(@NonNull VideoPlaybackController controller);
    }

    public interface ControlsFactory
    {
        /**
         * Called from attachView with the bound view and the playerError stream; a null result
         * leaves errorSlatePresenter empty.
         */
        @Nullable
        ErrorSlatePresenter create(@NonNull View view, @NonNull Observable<PlayerException> errors);
    }
}
