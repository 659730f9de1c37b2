package com.quadafen.android.player;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quadafen.android.R;
import com.quadafen.android.json.ScreenInfo;
import com.quadafen.android.player.api.Player;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.android.player.api.PreparedContentItem;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayableContent;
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
import com.quadafen.util2.ExceptionUtils;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.PlayerException.ErrorSeverity;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.PropertySource.Key;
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
 * ContentPlayer callbacks to plugins, listeners and instrumentation sessions.
 */
public class VideoPlaybackController implements Player
{
    /**
     * The same threshold is used when a view is bound and on every layout change, so both checks
     * agree.
     */
    private static final float FULLSCREEN_THRESHOLD = 25.0f;

    public static final MilestoneType playedFirstFrame = new MilestoneType("PlayedFirstFrameOfVideo");
    public static final MilestoneType receivedPlayRequest = new MilestoneType("ReceivedPlayRequest");
    public static final MilestoneType playbackStarted = new MilestoneType("PlaybackStarted");
    public static final MilestoneType playbackStalled = new MilestoneType("PlaybackStalled");
    public static final MilestoneType playbackUnstalled = new MilestoneType("PlaybackUnstalled");
    public static final MilestoneType playbackStopped = new MilestoneType("PlaybackStopped");
    public static final MilestoneType clipLoaded = new MilestoneType("ClipLoaded");
    public static final MilestoneType newBufferDepthAvailable = new MilestoneType("NewBufferDepthAvailable");
    public static final MilestoneType errorOccurred = new MilestoneType("ErrorOccurred");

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

    final String tag = Utils2.describe(this);
    @NonNull
    private final ScreenInfo sizeChecker;
    @Release
    @NonNull
    private final ContentPlayer contentPlayer;
    @Release
    @NonNull
    private final Scheduler controlThread;
    @Release
    @NonNull
    final DelegateRegistry delegateManager = new DelegateRegistry();
    @NonNull
    private final Notifier errorHandler;
    @Release
    @NonNull
    private final ScheduledExecutor executor;
    @Release
    @NonNull
    private final BlockingQueue<PreparedContentItem> pendingItems = new LinkedBlockingQueue<>();
    @Release
    @NonNull
    private Optional<ErrorSlatePresenter> errorSlatePresenter = Optional.empty();
    @Release
    @NonNull
    final Map<ContentItem, AtomicBoolean> clipStartedFlags = new WeakHashMap<>();
    @NonNull
    private Optional<View> attachedView = Optional.empty();
    @NonNull
    Optional<MediaClip> currentClip = Optional.empty();
    @NonNull
    private final ObservableValue<PlayerException> playerError = new ObservableValue<>(null);
    @Release
    @NonNull
    private final TokenQueue tokenQueue;
    @NonNull
    private final PropertyMap properties;
    @Nullable
    private View loadingPanel;
    @Release
    @NonNull
    private final Consumer<TokenQueue.Node2> tokenConsumer;
    @Release
    @NonNull
    private final ControlsFactory controlsFactory;
    @Release
    @NonNull
    final PluginManager pluginManager;
    @Release
    @NonNull
    private final ListenerDispatcher<PlayerEventListener> listeners;
    @Release
    @NonNull
    final StackHolder<MutablePlayerState> playerStateHolder;
    private boolean fullscreen;
    /**
     * Stays true from the moment an advance is started until playNext finds the queue empty or
     * clearQueue runs. While it is true, enqueue only adds to the queue, and the new item waits
     * until the current one ends with advance, a CRITICAL error skips ahead, or playNext is
     * called.
     */
    private boolean drainScheduled;
    private boolean playWhenReady;
    /**
     * Accumulated from clip frame-drop callbacks and reported with each Advanced playhead event.
     */
    int framesDropped;

    public VideoPlaybackController(@NonNull ScreenInfo resourceProxy,
                                   @Release @NonNull ContentPlayer contentPlayer,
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
        this.playerStateHolder = new StackHolder<>(new PlayerStateAdapter(contentPlayer));
        this.playWhenReady = playWhenReady;
        this.tokenQueue = tokenQueue;
        this.properties = new PropertyMap(properties);

        // Pushes the initial playWhenReady to the content player before any item is set.
        contentPlayer.setPlayWhenReady(this.playWhenReady);

        this.tokenConsumer = this::dispatchStateEvent;
        this.tokenQueue.subscribe(tokenConsumer);
        this.listeners = listenerDispatcher;
        this.pluginManager = pluginManagerFactory.create(this);

        // Registered through delegateManager, which closeComponents closes.
        delegateManager.register(contentPlayer, new ContentPlayer.PlayerListenerAdapter()
        {
            @Override
            public void onContentItemPrepared(PreparedContentItem.Session session)
            {
                pluginManager.onContentItemPrepared(session.getPreparedItem(), session);
            }

            @Override
            public void onContentItemReadyChanged(PreparedContentItem.Session session, boolean ready)
            {
                pluginManager.onContentItemReadyChanged(session.getContentItem(), ready);
            }

            @Override
            public void onContentItemLoaded(PreparedContentItem.Session session, PlayheadPosition playheadPosition)
            {

                ContentItem item = session.getContentItem();

                // Sets the viewed duration to the item's full duration when it is known and clears
                // it otherwise.
                instrumentationSourceListener.sessionFor(session).ifPresent(instrumentation ->
                        item.getDuration(TimeUnit.MILLISECONDS)
                            .ifPresent(duration -> instrumentation.setProperty(currentClipDurationViewedKey, duration))
                            .otherwise(() -> instrumentation.clearProperty(currentClipDurationViewedKey)));
                Log2.i(tag, "Content loaded " + item);
                // Each event goes to both the item and the session overloads, so a listener may
                // implement either one.
                listeners.getProxy().didLoadContentItem(item);
                listeners.getProxy().didLoadContentItem(session);
            }

            @Override
            public void onContentItemStarted(PreparedContentItem.Session session, PlayheadPosition playheadPosition)
            {
                listeners.getProxy().didStartContentItem(session.getContentItem());
                listeners.getProxy().didStartContentItem(session);
            }

            @Override
            public void onError(PlayerException e)
            {
                errorHandler.onError(e);
            }

            @Override
            public void onClipLoaded(PreparedContentItem.Session session, MediaItem mediaItem)
            {
                ContentItem item = session.getContentItem();
                // Hooks the clip last set by onPlayerControlsReady; nothing is attached when no
                // clip is held. The registration is undone in onClipUnloaded.
                currentClip.ifPresent(clip -> attachClipListener(listeners, contentPlayer, errorHandler, clip));
                Optional<RenditionAlternatives> alternatives = mediaItem.getRendition().getAlternatives();
                instrumentationSourceListener.sessionFor(session).ifPresent(instrumentation ->
                {
                    mediaItem.getDuration(TimeUnit.MILLISECONDS)
                             .ifPresent(duration -> instrumentation.setProperty(clipDurationKey, duration))
                             .otherwise(() -> instrumentation.clearProperty(clipDurationKey));
                    instrumentation.setProperty(segmentIndexKey, item.indexOf(mediaItem));
                    instrumentation.setProperty(currentSegmentKey, mediaItem);
                    instrumentation.setProperty(ReportingKeys.clipIdKey, mediaItem.getId().toString());
                    alternatives.ifPresent(value -> instrumentation.setProperty(renditionAlternativesKey, value))
                                .otherwise(() -> instrumentation.clearProperty(renditionAlternativesKey));
                    instrumentation.reportMilestone(clipLoaded);
                });
                // Reset on each clip load so framesDroppedInClipKey counts only drops in the
                // current clip.
                framesDropped = 0;
                listeners.getProxy().didLoadClip(item, mediaItem);
                listeners.getProxy().didLoadClip(session, mediaItem);
            }

            final void attachClipListener(@NonNull ListenerDispatcher<PlayerEventListener> dispatcher,
                                          @Release @NonNull ContentPlayer player,
                                          @NonNull Notifier handler,
                                          MediaClip clip)
            {
                delegateManager.register(clip, new MediaClip.Listener()
                {
                    @Override
                    public void onTemporalTag(long timestamp, String tagName, byte[] payload)
                    {
                        // Reported with the player's current position; the timestamp argument is
                        // not passed on.
                        dispatcher.getProxy().didSeeTemporalTag(player.getPosition(), tagName, payload);
                    }

                    @Override
                    public void onFramesDropped(int count, long elapsed)
                    {
                        framesDropped = framesDropped + count;
                    }

                    @Override
                    public void onError(PlayerException e)
                    {
                        handler.onError(e);
                    }
                });
            }

            @Override
            public void onPlayerControlsReady(PreparedContentItem.Session session, PlayerControls playerControls, PlayheadPosition playheadPosition)
            {
                currentClip = Optional.of(playerControls);
                ContentItem item = session.getContentItem();
                // Report the play request only once per tracked content item
                Optional.lookup(clipStartedFlags, item).ifPresent(flag ->
                {
                    // compareAndSet makes the report happen at most once per item, even if
                    // controls become ready again for the same item.
                    if (flag.compareAndSet(false, true))
                    {
                        instrumentationSourceListener.sessionFor(session)
                                                     .ifPresent(instrumentation -> instrumentation.reportMilestone(receivedPlayRequest));
                    }
                });
                pluginManager.onPlayerControlsReady(item, playerControls);
            }

            @Override
            public void onPlayerControlsUpdated(PreparedContentItem.Session session, PlayerControls playerControls, boolean flag)
            {
                pluginManager.onPlayerControlsUpdated(session.getContentItem(), playerControls, flag);
            }

            @Override
            public void onWillSeek(PlayheadInterval playheadInterval)
            {
                pluginManager.willSeek(playheadInterval);
                listeners.getProxy().willSeek(playheadInterval);
            }

            @Override
            public void onClipStarted(PreparedContentItem.Session session, MediaItem mediaItem, PlayheadPosition playheadPosition)
            {
                instrumentationSourceListener.sessionFor(session).ifPresent(instrumentation ->
                {
                    instrumentation.setProperty(videoRenditionUriKey, mediaItem.getRendition().getUri().toString());
                    instrumentation.reportMilestone(playedFirstFrame);
                });
                Log2.i(tag, "Clip started " + mediaItem);
                listeners.getProxy().didStartClip(session.getContentItem(), mediaItem);
                listeners.getProxy().didStartClip(session, mediaItem);
            }

            @Override
            public void onClipUnloaded(PreparedContentItem.Session session, MediaItem mediaItem)
            {
                listeners.getProxy().didUnloadClip(session.getContentItem(), mediaItem);
                listeners.getProxy().didUnloadClip(session, mediaItem);
                // Unregisters the clip listener attached in onClipLoaded. Dropping the clip also
                // stops buffer-depth reports in reportProgress.
                currentClip.ifPresent(delegateManager::unregister);
                currentClip = Optional.empty();
            }

            @Override
            public void onPlayheadEvent(PreparedContentItem.Session session, PlayheadInterval playheadInterval)
            {
                // Seeked and Advanced report no playback milestone; Advanced feeds progress
                // properties instead.
                switch (playheadInterval.getType())
                {
                    case Started:
                        listeners.getProxy().didPlay(playheadInterval.getPosition());
                        reportMilestone(session, playbackStarted);
                        break;
                    case Stopped:
                        listeners.getProxy().didStop(playheadInterval.getPosition());
                        reportMilestone(session, playbackStopped);
                        break;
                    case Stalled:
                        listeners.getProxy().didStall(playheadInterval.getPosition());
                        reportMilestone(session, playbackStalled);
                        break;
                    case Unstalled:
                        listeners.getProxy().didEndStall(playheadInterval.getPosition());
                        reportMilestone(session, playbackUnstalled);
                        break;
                    case Seeked:
                        listeners.getProxy().didSeek(playheadInterval);
                        break;
                    case Advanced:
                        listeners.getProxy().didProgress(playheadInterval);
                        instrumentationSourceListener.sessionFor(session)
                                                     .ifPresent(instrumentation -> reportProgress(playheadInterval, session, instrumentation));
                        break;
                    default:
                        break;
                }
            }

            private void reportProgress(PlayheadInterval playheadInterval, PreparedContentItem.Session session, InstrumentationSession instrumentation)
            {
                // Position within the whole content item in milliseconds; this overwrites the item
                // duration set when the content loaded.
                instrumentation.setProperty(currentClipDurationViewedKey,
                                            playheadInterval.getPosition()
                                                            .timeIn(session.getContentItem())
                                                            .to(TimeUnit.MILLISECONDS));
                instrumentation.setProperty(framesDroppedInClipKey, framesDropped);
                // The buffer-depth milestone is sent only while a clip is held.
                currentClip.ifPresent(clip -> instrumentation.reportMilestone(newBufferDepthAvailable,
                        new PropertyMap().put(durationInBufferKey, clip.getBufferedDuration(TimeUnit.MILLISECONDS))));
            }

            @Override
            public void onClipEnded(PreparedContentItem.Session session, MediaItem mediaItem, boolean flag)
            {
                ContentItem item = session.getContentItem();
                PlayheadPosition.ItemOffset current = contentPlayer.getPosition().offsetIn(item);
                // The clip counts as complete when the playhead reached its end, or when its end is unknown
                boolean reachedEnd = item.getEndOffset(mediaItem)
                                         .map(end -> current.compareTo(end) >= 0)
                                         .orElse(true);
                Log2.i(tag, "Clip ended " + mediaItem);
                listeners.getProxy().didEndClip(item, mediaItem, reachedEnd);
                listeners.getProxy().didEndClip(session, mediaItem, reachedEnd);
            }

            @Override
            public void onContentItemEnded(PreparedContentItem.Session session, boolean advance)
            {
                listeners.getProxy().didEndContentItem(session.getContentItem(), advance);
                listeners.getProxy().didEndContentItem(session, advance);
                // Only an advancing end moves to the next queued item.
                if (advance)
                {
                    playNext();
                }
            }

            @Override
            public void onContentItemUnloaded(PreparedContentItem.Session session)
            {
                // The instrumentation session is closed before listeners hear of the unload, so no
                // further milestones reach it for this item.
                instrumentationSourceListener.sessionFor(session).ifPresent(InstrumentationSession::close);
                listeners.getProxy().didUnloadContentItem(session.getContentItem());
                listeners.getProxy().didUnloadContentItem(session);
            }

            private void reportMilestone(PreparedContentItem.Session session, MilestoneType milestoneId)
            {
                instrumentationSourceListener.sessionFor(session).ifPresent(instrumentation -> instrumentation.reportMilestone(milestoneId));
            }
        });

        // Every error raised through errorHandler, including those from the adapter above, ends up
        // in handleError.
        delegateManager.register(errorHandler, error -> handleError(contentPlayer, instrumentationSourceListener, listenerDispatcher, error));
    }

    private void dispatchStateEvent(TokenQueue.Node2 node)
    {
        // Token queue events hop to the executor because updating the loading panel touches views.
        executor.execute(() -> updateLoadingPanel(node));
    }


    private void updateLoadingPanel(TokenQueue.Node2 node)
    {
        // The panel is looked up again on each event while a view is attached. With no view, the
        // last panel found keeps being updated.
        if (attachedView.isPresent())
        {
            loadingPanel = attachedView.getValue().findViewById(R.id.loading_panel);
        }
        if (loadingPanel != null)
        {
            // Only BUSY shows the panel; every other state hides it.
            loadingPanel.setVisibility(node.state == TokenQueue.NodeState.BUSY ? View.VISIBLE : View.GONE);
        }
    }

    final void handleError(@Release @NonNull ContentPlayer player,
                           @NonNull InstrumentationSessionSource instrumentationSourceListener,
                           @NonNull ListenerDispatcher listenerDispatcher,
                           PlayerException error)
    {
        // The error milestone goes to the session of the current prepared item before severity is
        // handled, so it is recorded even when a FATAL error closes the controller.
        player.getPreparedItem()
              .flatMap(instrumentationSourceListener::sessionFor)
              .ifPresent(session -> reportErrorMilestone(error, session));
        // CRITICAL errors stop playback, publish the error through playerError for the error slate
        // and advance to the next queued item. FATAL errors close the whole controller. Any other
        // severity is only reported. Listeners hear about the error last in every case; for FATAL
        // that is after close has posted its work.
        if (error.getSeverity() == ErrorSeverity.CRITICAL)
        {
            playerStateHolder.get().setPlaying(false);
            playerError.setValue(error);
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
        session.reportMilestone(errorOccurred, new PropertyMap().put(errorKey, error));
    }

    @Override
    public void enqueue(@Release @NonNull PreparedContentItem preparedItem)
    {
        Log2.i(tag, "Enqueuing " + Utils2.requireNonNull("preparedItem", preparedItem));
        // The queue is unbounded, so adding never fails for lack of room.
        pendingItems.add(preparedItem);
        // The started flag is created only when the item becomes ready, not at enqueue time.
        Pipeline.of(preparedItem.whenReady())
                .transform(PreparedContentItem.Session::getContentItem)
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
        return contentPlayer.getContentItem();
    }

    @Override
    public Optional<PreparedContentItem> getCurrentPreparedItem()
    {
        return contentPlayer.getPreparedItem();
    }

    @Override
    public List<PreparedContentItem> getQueuedItems()
    {
        // Returns a snapshot: changes to the list do not reach the queue, and later queue changes
        // do not show in it.
        PreparedContentItem[] items = new PreparedContentItem[pendingItems.size()];
        return Arrays.asList(pendingItems.toArray(items));
    }

    @Override
    public Optional<ContentSession> getContentSession()
    {
        Optional<ContentItem> item = contentPlayer.getContentItem();
        if (item.isPresent())
        {
            ContentItem value = item.getValue();
            ContentSession.Builder builder = new ContentSession.Builder(value)
                .setPosition(contentPlayer.getPosition());

            pluginManager.populateSession(value, builder);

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
        // Plugins hear of a queue change even when the queue turns out to be empty.
        pluginManager.onQueueChanged();

        PreparedContentItem item = pendingItems.poll();
        if (item == null)
        {
            // Clearing the flag lets the next enqueue start playback right away instead of waiting
            // for an end-of-item event.
            drainScheduled = false;
            return;
        }

        // The item has already been taken off pendingItems, so getQueuedItems stops listing it
        // before the control thread actually switches to it.
        controlThread.post(() -> advanceOnControlThread(item));
    }

    final void advanceOnControlThread(PreparedContentItem item)
    {
        advanceTo(item);
    }

    private void advanceTo(PreparedContentItem item)
    {
        Scheduler scheduler = controlThread;
        // Must run on the control thread, which is where playNext posts it.
        scheduler.assertOnThread();
        try
        {
            pluginManager.willAdvanceTo(item.getContentItem());
            Log2.i(tag, String.format("Advancing to next queued item (%s)", item));
            // Clears the previous item's error so the error slate does not carry over.
            playerError.setValue(null);

            replaceCurrentItem(Optional.of(item));
        }
        catch (RuntimeException e)
        {
            // A failure while advancing is tied to the item being advanced to and goes through
            // handleError with the severity createError gives it.
            errorHandler.onError(item.createError(ErrorCode.GENERAL, e));
        }
    }

    private void replaceCurrentItem(Optional<PreparedContentItem> item)
    {
        // The player is switched to the new item before the prior one is closed, so it never holds
        // an item that has already been closed.
        Optional<PreparedContentItem> prior = contentPlayer.getPreparedItem();
        contentPlayer.setPreparedItem(item);
        // Reapplies the current playWhenReady so each newly set item starts or stays paused to
        // match it.
        playerStateHolder.get().setPlaying(playWhenReady);
        prior.ifPresent(this::releaseItem);
    }

    private void releaseItem(PreparedContentItem item)
    {
        Log2.i(tag, "Releasing prior content item " + item);
        item.close();
    }

    @Override
    public void clearQueue()
    {
        pluginManager.onQueueChanged();
        Log2.i(tag, "Stopping playback and clearing queue");
        // Pending items are drained right away, but the current item is cleared and the drained
        // items are closed on the control thread.
        List<PreparedContentItem> canceled = new ArrayList<>(pendingItems.size());
        pendingItems.drainTo(canceled);
        drainScheduled = false;
        controlThread.post(() -> releaseItems(canceled));
    }

    private void releaseItems(List<PreparedContentItem> items)
    {
        // The error is cleared before the current item is removed.
        playerError.setValue(null);
        replaceCurrentItem(Optional.empty());
        for (PreparedContentItem item : items)
        {
            item.close();
        }
    }

    @Override
    public void setPlayWhenReady(boolean willPlay)
    {
        pluginManager.onPlayWhenReadyChanged(willPlay);
        Log2.d(tag, "Updating playWhenReady to " + willPlay);
        playWhenReady = willPlay;
        // This goes to whatever state is on top of the stack. While runWithState has pushed a
        // state, the change reaches that state, but the playWhenReady field is still updated.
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
            MutablePlayerState state = playerStateHolder.get();
            ContentItem contentItem = getCurrentContentItem().getValue();
            TimePosition seekPosition = PlayheadPosition.toTime(pos, contentItem);
            state.seekTo(seekPosition);
        }
        catch (RuntimeException e)
        {
            errorHandler.onError(PlayerException.create(MediaClip.PLAYBACK_ERROR, e)
                                                .setSeverity(ErrorSeverity.CRITICAL));
        }
    }

    void runWithState(MutablePlayerState state, Consumer<Player> action)
    {
        controlThread.post(() -> runWithStateNow(state, action));
    }

    // Runs the action with the given state on top of the stack; the previous state is paused meanwhile
    private void runWithStateNow(MutablePlayerState state, Consumer consumer)
    {
        MutablePlayerState previous = playerStateHolder.get();
        // The playing flag is captured before pausing so the finally block can restore it. If
        // setPlayWhenReady runs during the action, that new value is overwritten here.
        boolean restorePlayWhenReady = previous.isPlaying();
        previous.setPlaying(false);
        playerStateHolder.push(state);
        try
        {
            consumer.accept(this);
        }
        catch (RuntimeException e)
        {
            // Reported as CRITICAL, so handleError stops playback and advances the queue.
            errorHandler.onError(createError(MediaClip.PLAYBACK_ERROR, e).setSeverity(ErrorSeverity.CRITICAL));
        }
        finally
        {
            // Popping in finally keeps the stack balanced even when the action throws. Only work
            // the action does synchronously sees the pushed state.
            playerStateHolder.pop(state);
            previous.setPlaying(restorePlayWhenReady);
        }
    }

    private void seekBy(long duration, TimeUnit unit, ContentItem item)
    {
        // Relative seek from the current offset in the item. For example, an offset of 30 s with
        // duration 10 and unit SECONDS seeks to 40 s. A negative duration seeks backward.
        seek(getPlayheadPosition().offsetIn(item).plus(duration, unit));
    }

    @Override
    public void seekBy(long duration, TimeUnit unit)
    {
        // Does nothing when no content item is loaded.
        getCurrentContentItem().ifPresent(item -> seekBy(duration, unit, item));
    }

    @Override
    public PlayheadPosition getPlayheadPosition()
    {
        // Reports PlayheadPosition.ZERO when no content item is loaded.
        return getCurrentContentItem().map(this::getPositionFor)
                                      .orElse(PlayheadPosition.ZERO);
    }

    private PlayheadPosition getPositionFor(ContentItem item)
    {
        return PlayheadPosition.fromTime(playerStateHolder.get()
                                                          .getPosition(), item);
    }

    public Optional<PlayerFeature.PluginFeatureListener<?>> resolvePlugin(PlayerFeature<?> feature)
    {
        return pluginManager.getFeature(feature);
    }

    @Override
    public void setView(@NonNull Optional<View> view)
    {
        Log2.i(tag, "Bound to view " + view);
        // Fullscreen is computed when binding, so the property is set before the first layout
        // pass.
        view.ifPresent(this::bindLayoutListener);
        // Set before the executor runs attachView, so applyVideoView on the control thread reads
        // the new view.
        attachedView = view;
        executor.execute(() -> attachView(view));
    }

    private void bindLayoutListener(View tv)
    {
        fullscreen = sizeChecker.isFullscreen(tv, FULLSCREEN_THRESHOLD);
        properties.put(isFullscreenKey, fullscreen);
        View.OnLayoutChangeListener listener =
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        onLayoutChanged(tv, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        tv.addOnLayoutChangeListener(listener);
    }

    final void onLayoutChanged(View tv, View v,
                               int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // Size comes from the new bounds. For example, left 0, right 1280, top 0 and bottom 720
        // give 1280 by 720.
        properties.put(displaySizeKey, new Size(right - left, bottom - top));

        // isFullscreenKey is only rewritten when the result flips.
        if (fullscreen != sizeChecker.isFullscreen(tv, FULLSCREEN_THRESHOLD))
        {
            fullscreen = !fullscreen;
            properties.put(isFullscreenKey, fullscreen);
        }
    }

    private void attachView(@NonNull Optional<View> view)
    {
        if (view.isPresent())
        {
            // The presenter is replaced only when a view is present; a null result from the
            // factory leaves it empty.
            errorSlatePresenter = Optional.ofNullable(controlsFactory.create(view.getValue(), playerError));
        }
        updateVideoView();
        pluginManager.onViewChanged(view);
    }

    private void updateVideoView()
    {
        controlThread.post(this::applyVideoView);
    }

    final void applyVideoView()
    {
        // With no view, or no video_player inside it, the content player is given a null surface.
        contentPlayer.setVideoView((PlayerSurfaceView) attachedView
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
    public ContentPlayer getContentPlayer()
    {
        return contentPlayer;
    }

    @NonNull
    public TokenQueue getTokenQueue()
    {
        return tokenQueue;
    }

    @Override
    public void removeListener(PlayerEventListener listener)
    {
        listeners.removeListener(listener);
    }

    @Override
    public void addListener(PlayerEventListener listener)
    {
        listeners.addListener(listener);
    }

    @Override
    public void close()
    {
        // clearQueue failures are reported as CRITICAL. closeComponents is posted after the
        // release that clearQueue posts.
        ExceptionUtils.runSafely(this::clearQueue, createErrorCallback(ErrorSeverity.CRITICAL, "Failed to clear current queue"));
        controlThread.post(this::closeComponents);
    }

    final void closeComponents()
    {
        Log2.i(tag, "Closing");
        // Each step is guarded separately so one failure does not skip the others. controlThread
        // is closed last because this runs on it.
        ExceptionUtils.runSafely(contentPlayer::close,
                                 createErrorCallback(ErrorSeverity.CRITICAL,
                                                     "Failed to close contentPlayer"));
        ExceptionUtils.runSafely(pluginManager::close,
                                 createErrorCallback(ErrorSeverity.CRITICAL,
                                                     "Failed to close pluginManager"));
        ExceptionUtils.runSafely(listeners::close,
                                 createErrorCallback(ErrorSeverity.CRITICAL,
                                                     "Failed to close delegator"));
        ExceptionUtils.runSafely(delegateManager::close,
                                 createErrorCallback(ErrorSeverity.CRITICAL,
                                                     "Failed to close delegateManager"));
        ExceptionUtils.runSafely(controlThread::close,
                                 createErrorCallback(ErrorSeverity.CRITICAL,
                                                     "Failed to close controlThread"));
        attachedView = Optional.empty();
        Log2.v(tag, "Closed");
    }

    private Consumer<Exception> createErrorCallback(ErrorSeverity severity, String message)
    {
        return e -> reportFailure(message, severity, e);
    }

    private void reportFailure(String message, ErrorSeverity severity, Exception e)
    {
        errorHandler.onError(createError(ErrorCode.GENERAL, e)
                                             .setMessage(message)
                                             .setSeverity(severity));
    }

    @Override
    @NonNull
    public PlayerException createError(@NonNull ErrorCode code, @Nullable Throwable cause)
    {
        // Error properties come from the current media item, then the prepared item, then the
        // controller's own map.
        return PlayerException.create(code, cause, getContentPlayer().getCurrentMediaItem()
                                                                     .map(MediaItem::getProperties)
                                                                     .orElse(getCurrentPreparedItem().map(PreparedContentItem::getProperties)
                                                                                                     .orElse(properties)));
    }

    @Override
    @NonNull
    public PlayerException createError(@NonNull ErrorCode code)
    {
        return createError(code, null);
    }

    /**
     * Bottom entry of the state stack, backed by the content player. Writes are posted to the
     * control thread; isPlaying reports the controller's playWhenReady flag.
     */
    class PlayerStateAdapter implements MutablePlayerState
    {
        private final ContentPlayer player;

        PlayerStateAdapter(ContentPlayer player)
        {
            this.player = player;
        }

        private void applyPlayWhenReady(boolean willPlay)
        {
            player.setPlayWhenReady(willPlay);
        }

        @Override
        public void setPlaying(boolean willPlay)
        {
            controlThread.post(() -> applyPlayWhenReady(willPlay));
        }

        private void applySeek(TimePosition position)
        {
            player.seek(PlayheadPosition.fromTime(position, player.getContentItem().getValue()));
        }

        @Override
        public void seekTo(TimePosition position)
        {
            controlThread.post(() -> applySeek(position));
        }

        @Override
        @NonNull
        public PlayableContent getContent()
        {
            return player.getContentItem()
                         .<PlayableContent>map(item -> item)
                         .orElse(PlayableContent.NONE);
        }

        @Override
        public boolean isPlaying()
        {
            return playWhenReady;
        }

        @Override
        @NonNull
        public TimePosition getPosition()
        {
            // Requires a loaded content item.
            return PlayheadPosition.toTime(player.getPosition(), player.getContentItem().getValue());
        }

        @Override
        @NonNull
        public Optional<TimePosition> getDuration()
        {
            // Milliseconds to seconds as a float. For example, 90500 ms becomes 90.5 s.
            return player.getDuration(TimeUnit.MILLISECONDS)
                         .map(millis -> TimePosition.ofSeconds(millis / 1000.0f));
        }

        @Override
        @NonNull
        public TimePosition getBufferedPosition()
        {
            return PlayheadPosition.toTime(player.getBufferedPosition(), player.getContentItem().getValue());
        }

        @Override
        @NonNull
        public Optional<PlayerException> getError()
        {
            return player.getError();
        }
    }

    /**
     * Called from the constructor after listeners is assigned but before ContentPlayer callbacks
     * are registered. The controller passed in is not yet fully set up.
     */
    public interface PluginManagerFactory
    {
        @NonNull
        PluginManager create(@NonNull VideoPlaybackController controller);
    }

    /**
     * May return null, in which case no error slate is shown. The errors observable is the
     * controller's playerError.
     */
    public interface ControlsFactory
    {
        @Nullable
        ErrorSlatePresenter create(@NonNull View view, @NonNull Observable<PlayerException> errors);
    }
}
