/*
 * Connects a Player to an on-screen controls view and answers the view's questions about the
 * current playback. The constructor wires two delegates: SeekCallbacks for user actions, and a
 * content-item listener that sets visibility rules from each item's metadata. When a view is
 * attached, ControlsBinding creates the MediaControlsView, forwards player events to it and
 * recomputes segment markers in whole seconds. ControlsState reads timeMarkers, visibilityRules
 * and the player's current playback on every call. It sits at the bottom of a stack of
 * SegmentSource values, and the top of that stack is published through stateHolder.
 */
package com.quadafen.android.player.controls;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;

import com.quadafen.android.json.JsonUtils;
import com.quadafen.android.player.BasePlayerFeature;
import com.quadafen.android.player.ContentItemListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayerMediaSource;
import com.quadafen.android.player.clip.PlayerMetadata;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.android.player.api.Player;
import com.quadafen.android.player.mediagen.FormFactor;
import com.quadafen.android.player.mediagen.MediaRssParser;
import com.quadafen.async.ObservableValue;
import com.quadafen.async.ScheduledExecutor;
import com.quadafen.async.Service2;
import com.quadafen.function.Optional;
import com.quadafen.function.Supplier;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.Delegator;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.ListenerDispatcher;
import com.quadafen.lifecycle.Release;
import com.quadafen.util2.Functions;
import com.quadafen.util2.IntArrays;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Utils2;
import com.quadafen.player.time.TimePosition;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public class PlaybackControls
    extends BasePlayerFeature.NoOpFeatureListener<PlaybackControls>
    implements Delegator<Object>
{
    /**
     * Rules in force before any item loads and again after an unload; both methods answer true.
     */
    private static final VisibilityRules ALWAYS_SHOWN = new VisibilityRules()
    {
        @Override
        public boolean canHide()
        {
            return true;
        }

        @Override
        public boolean canShow()
        {
            return true;
        }
    };
    private static final long SKIP_SECONDS = 30;

    final String logTag = Utils2.describe(this);

    /**
     * Replaced as a whole and not modified: computeTimeMarkers returns an unmodifiable list and an
     * unload resets it to the empty list, so ControlsState converts a complete snapshot each time.
     */
    @NonNull private List<Integer> timeMarkers = Collections.emptyList();
    
    @Release @NonNull private final ControlsState playbackState = new ControlsState();
    @Release @NonNull private final DelegateRegistry delegates = new DelegateRegistry();
    /**
     * Set at the end of the ControlsBinding constructor and cleared in its close, together with
     * viewHolder; while it is empty, every call that goes through getControls does nothing.
     */
    @Release @NonNull private Optional<MediaControlsView> controlsHolder = Optional.empty();
    @Release @NonNull private Optional<ControlsBinding> viewHolder = Optional.empty();

    @Release @NonNull private VisibilityRules visibilityRules = ALWAYS_SHOWN;
    /**
     * The base entry is playbackState, pushed by the constructor; popState peeks the stack after
     * each change.
     */
    private final Stack<SegmentSource> backStack = new Stack<>();
    @NonNull private final Service2 dispatcher;
    @NonNull private final Notifier errorReporter;
    @NonNull private final ScheduledExecutor scheduler;
    private final int hideDelaySeconds;
    @NonNull private final Player player;
    @NonNull private final ControlsFactory controlsFactory;
    @Release @NonNull private final ListenerDispatcher<ControlsListener> listenerHolder;
    private final ObservableValue<SegmentSource> stateHolder;
    private boolean controlsLocked;

    public PlaybackControls(
        @NonNull Player player,
        @NonNull Service2 dispatcher,
        @NonNull Notifier errorReporter,
        @NonNull Supplier<ScheduledExecutor> schedulerSupplier,
        @NonNull ControlsFactory controlsFactory,
        @NonNull ListenerDispatcher<ControlsListener> listenerHolder,
        int hideDelaySeconds)
    {
        this.dispatcher = dispatcher;
        this.errorReporter = errorReporter;
        this.scheduler = schedulerSupplier.get();
        this.hideDelaySeconds = hideDelaySeconds;
        // Only the player is null-checked here; the other arguments are stored as given.
        this.player = Utils2.requireNonNull("controller", player);

        this.controlsFactory = controlsFactory;
        this.listenerHolder = listenerHolder;

        // Registered with the delegate registry against this object; SeekCallbacks turns view
        // actions into player calls such as seek and setPlayWhenReady.
        delegates.bind(this, new SeekCallbacks(this, player, listenerHolder));
        delegates.bind(player, new ContentItemListener()
        {
            @Override
            public void didLoadContentItem(ContentItem item)
            {
                // A missing formFactorID key passes an empty string to FormFactor.fromString; the
                // resulting value is captured by the rules below.
                JSONObject formFactorData = JsonUtils.parseObject(item.getMetadataJson());
                final FormFactor.Visibility value =
                    FormFactor.fromString(formFactorData.optString("formFactorID", ""));
                // The rules are swapped for the lifetime of the item; ControlsState asks them on
                // every call, so the next query sees the new answers.
                visibilityRules = new VisibilityRules()
                {
                    @Override
                    public boolean canHide()
                    {
                        return ! value.canHide();
                    }

                    @Override
                    public boolean canShow()
                    {
                        return value.canShow();
                    }
                };
            }

            @Override
            public void didUnloadContentItem(ContentItem item)
            {
                // Unloading restores the defaults, so between items both answers are true again.
                visibilityRules = ALWAYS_SHOWN;
            }
        });
        // Must be created before pushState, which publishes through it; after construction the
        // stack holds only playbackState, and stateHolder reports it.
        this.stateHolder = new ObservableValue<>(null);
        pushState(playbackState);
    }

    public ObservableValue<SegmentSource> getStateHolder()
    {
        return this.stateHolder;
    }

    /**
     * Each push becomes the published state at once, so observers of stateHolder see the new top
     * immediately.
     */
    public void pushState(SegmentSource state)
    {
        backStack.push(state);
        stateHolder.accept(state);
    }

    /**
     * Pops only when the given source is the one currently published; otherwise the stack is
     * unchanged and the current top is published again. For a stack of playbackState then A,
     * popState(B) keeps A on top, while popState(A) leaves playbackState. Popping playbackState
     * itself would empty the stack and make Stack.peek throw EmptyStackException.
     */
    public void popState(SegmentSource source)
    {
        if (stateHolder.get() == source)
        {
            backStack.pop();
        }
        stateHolder.accept(backStack.peek());
    }

    /**
     * Static so that PlayWhenReadyAction can call it without holding an instance; it only sets the
     * view's pending-seek flag.
     */
    static void setControlFlag(boolean flag, MediaControlsView controls)
    {
        controls.setPendingSeek(flag);
    }

    void scheduleAutoHide(MediaControlsView controls)
    {
        // The multiplication is done in long to avoid int overflow; a delay of 5 seconds gives
        // 5000 milliseconds.
        scheduler.rescheduleAfter(controls.resetTimerTask, hideDelaySeconds * 1000L);
    }

    public void resetHideTimer()
    {
        getControls().ifPresent(ControlsTimeoutAction.create(this));
    }

    public void setPlayWhenReady(boolean playWhenReady)
    {
        getControls().ifPresent(PlayWhenReadyAction.create(playWhenReady));
    }

    @Override
    public void onPlayingChanged(boolean playing)
    {
        // Mirrors each change in the player's playing state into the view's pending-seek flag,
        // again only while a view is bound.
        setPlayWhenReady(playing);
    }

    public void addListener(ControlsListener listener)
    {
        this.listenerHolder.bind(listener);
    }

    public void removeListener(ControlsListener listener)
    {
        this.listenerHolder.unbind(listener);
    }

    /**
     * Offsets are whole seconds from the playback start, kept in insertion order with cue points
     * before breaks, so the list is not sorted. With a start of 0 s, one break at 0 s and cue
     * points at 0, 45 and 90 s, the zero cue is removed and the result is 45, 90, 0. With breaks
     * at 0 and 300 s the cues are ignored and the result is 0, 300.
     */
    private List<Integer> computeTimeMarkers()
    {
        PlayerMediaSource playback = currentPlayback();
        NavigableMap<TimePosition, ? extends PlayerMetadata> breaks = playback.getBreaks();
        TimePosition playbackStart = playback.getPlaybackStart();

        List<Integer> markers = new ArrayList<>();

        // Parser errors go to reportError as non-fatal; only the first cue-point set in the result
        // is used.
        List<NavigableSet<TimePosition>> extractCuePoints =
            MediaRssParser.extractCuePoints(playback, ErrorAction.create(this)::accept);
        NavigableSet<TimePosition>[] segmentCuePoints;
        if (extractCuePoints.isEmpty())
        {
            // The one-element array only holds the chosen set; the shared empty set is not
            // modified, because the single-segment test below fails when the set is empty.
            segmentCuePoints = new NavigableSet[] {Utils2.getEmptySet()};
        }
        else
        {
            segmentCuePoints = new NavigableSet[] {extractCuePoints.get(0)};
        }
        boolean singleSegmentPlayable = isSingleSegmentPlayable(breaks, segmentCuePoints[0]);

        // With a single break, the cue points of the first segment become markers as well
        if (singleSegmentPlayable)
        {
            // Removes from the set object held in the parser's result list, so no marker is made
            // for a cue at TimePosition.ZERO.
            segmentCuePoints[0].remove(TimePosition.ZERO);
            Functions.forEachItem(segmentCuePoints[0], MarkAdder.create(markers, playbackStart));
        }
        // The NavigableMap gives the break keys in ascending order, and each is converted as the
        // cue points are.
        Functions.forEachItem(breaks.keySet(), MarkCollector.create(markers, playbackStart));

        return Collections.unmodifiableList(markers);
    }

    private PlayerMediaSource currentPlayback()
    {
        return this.player.getPlayerState().getPlaybackState();
    }

    void reportError(PlayerException playbackError)
    {
        // Every error that reaches this method is marked NONFATAL before it is dispatched through
        // the notifier.
        errorReporter.dispatch(playbackError.setSeverity(PlayerException.ErrorSeverity.NONFATAL));
    }

    /**
     * True only with exactly one break and a non-null, non-empty cue set; two breaks, or one break
     * with no cues, give false.
     */
    static boolean isSingleSegmentPlayable(NavigableMap<TimePosition, ? extends PlayerMetadata> breaks,
        NavigableSet<TimePosition> originalSegmentCuePoints)
    {
        return breaks.size() == 1 && originalSegmentCuePoints != null && !originalSegmentCuePoints.isEmpty();
    }

    static void addMarker(List<Integer> markers, TimePosition start, TimePosition position)
    {
        // Rounds to the nearest whole second after the start.
        markers.add(Math.round(TimePosition.secondsBetween(start, position)));
    }

    static void addSegmentMarker(List<Integer> markers, TimePosition start, TimePosition position)
    {
        // Converts cue-point positions exactly as addMarker converts break positions.
        markers.add(Math.round(TimePosition.secondsBetween(start, position)));
    }

    public boolean isControlsLocked()
    {
        return controlsLocked;
    }

    public void setControlsLocked(boolean controlsLocked)
    {
        this.controlsLocked = controlsLocked;
    }

    /**
     * False when no view is bound; otherwise the view's own shown flag.
     */
    public boolean isControlsVisible()
    {
        return getControls().map(ShownFunction.getInstance()).orElse(false);
    }

    public Optional<MediaControlsView> getControls()
    {
        return this.controlsHolder;
    }

    @NonNull
    public PlaybackControls getSelf()
    {
        return this;
    }

    @Override
    public void onViewAttached(Optional<? extends View> view)
    {
        // A present view goes to ControlsViewConsumer and an absent one to ControlsUpdateRunnable,
        // both built around this instance.
        view
            .ifPresent(ControlsViewConsumer.create(this))
            .ifEmpty(ControlsUpdateRunnable.create(this));
    }
    
    final void detachView()
    {
        // Hands the current binding, if any, to ConnectionCloser; ControlsBinding.close is what
        // clears controlsHolder and viewHolder.
        this.viewHolder.ifPresent(ConnectionCloser.getInstance());
    }

    @Override
    public void close() { }

    @Override
    public void bind(Object listener)
    {
        // Casts to ControlsListener; any other object throws ClassCastException.
        addListener((ControlsListener)listener);
    }

    @Override
    public void unbind(Object listener)
    {
        removeListener((ControlsListener)listener);
    }

    @Override
    @NonNull
    public PlaybackControls getTarget()
    {
        return getSelf();
    }

    void attachView(View view)
    {
        // Any previous binding is replaced here without being closed; closing happens only through
        // ControlsBinding.close.
        this.viewHolder = Optional.of(new ControlsBinding(view, dispatcher));
    }

    /**
     * Owns one controls view and the dispatcher and player subscriptions that feed it; creating it
     * publishes the view in controlsHolder, and close undoes both.
     */
    class ControlsBinding implements Disposable
    {
        @Release @NonNull private final DelegateRegistry eventBinder = new DelegateRegistry();
        @Release @NonNull private final MediaControlsView controls;

        ControlsBinding(@NonNull View view, @NonNull Service2 dispatcher)
        {
            // The view receives the listenerHolder proxy, so its events go through listenerHolder
            // to the bound ControlsListeners; it also receives this instance and the shared
            // scheduler.
            this.controls = controlsFactory.createControls(
                view,
                view.getContext().getResources(),
                listenerHolder.getProxy(),
                PlaybackControls.this,
                scheduler);

            this.controls.setControlsShown(true);

            // Subscribes the view to the dispatcher; eventBinder holds this subscription until
            // close.
            this.eventBinder.bind(dispatcher, this.controls);

            this.eventBinder.bind(player, new ContentItemListener()
            {
                @Override
                public void didLoadContentItem(ContentItem item)
                {
                    PlayheadPosition playheadMediaClip = player.getPlayheadPosition();
                    PlayheadPosition.Absolute playheadAbsolutePosition = playheadMediaClip.toAbsolute(item);
                    // Converts the clip-relative playhead to an absolute position within the item,
                    // then to whole seconds for setSeekPosition.
                    int playheadSecondsIntoItem = (int)playheadAbsolutePosition.timeIn(TimeUnit.SECONDS);

                    controls.setSeekPosition(playheadSecondsIntoItem);
                    controls.scheduleUpdateContent();

                    // Playlist items skip marker computation, so timeMarkers keeps whatever it
                    // held before, which is the empty list after an unload.
                    if (item.getContentType() != ContentItem.ContentType.PLAYLIST)
                    {
                        timeMarkers = computeTimeMarkers();
                    }
                }

                @Override
                public void didUnloadContentItem(ContentItem item)
                {
                    // Integer.MIN_VALUE is passed as the seek position while no item is loaded,
                    // and the markers are cleared.
                    controls.setSeekPosition(Integer.MIN_VALUE);
                    controls.scheduleUpdateViewState();
                    timeMarkers = Collections.emptyList();
                }

                @Override
                public void didStartClip(ContentItem item, MediaItem clip)
                {
                    controls.setControlsShown(true);
                    controls.scheduleUpdateContent();
                }

                @Override
                public void didEndClip(ContentItem item, MediaItem clip, boolean playbackRequested)
                {
                    // Hides the controls when a clip ends; the next didStartClip, didPlay or
                    // didSeek shows them again.
                    controls.setControlsShown(false);
                }

                @Override
                public void didPlay(PlayheadPosition playhead) {
                    controls.setControlsShown(true);
                    controls.scheduleUpdateContent();
                }

                @Override
                public void didStop(PlayheadPosition playhead)
                {
                    controls.scheduleUpdateViewState();
                }

                @Override
                public void didStall(PlayheadPosition position)
                {
                    controls.scheduleUpdateViewState();
                }

                @Override
                public void didEndStall(PlayheadPosition position)
                {
                    controls.scheduleUpdateViewState();
                }

                @Override
                public void didProgress(PlayheadInterval currentInterval)
                {
                    controls.scheduleUpdateViewState();
                }
                
                @Override
                public void didSeek(PlayheadInterval interval)
                {
                    controls.setControlsShown(true);
                    controls.scheduleUpdateViewState();
                }
            });
            // Assigned last, so getControls stays empty until the view and both subscriptions
            // exist.
            controlsHolder = Optional.of(this.controls);
        }

        @Override
        public void close()
        {
            // The subscriptions are closed before the view is released, so no player or dispatcher
            // event reaches a released view, and the holders are cleared last.
            this.eventBinder.close();
            this.controls.release();
            controlsHolder = Optional.empty();
            viewHolder = Optional.empty();
        }
    }

    /**
     * Default SegmentSource at the base of the back stack; each method reads the live player and
     * field state on every call and caches nothing.
     */
    private class ControlsState implements SegmentSource
    {
        @Override
        public int[] getSegmentPositions()
        {
            // Converts whatever list timeMarkers holds at call time, so the answer changes when
            // the field is replaced.
            return IntArrays.toIntArray(PlaybackControls.this.timeMarkers);
        }

        @Override
        public boolean isLive()
        {
            return PlaybackControls.this.currentPlayback().isLive();
        }
        
        @Override
        public boolean isPausable()
        {
            return PlaybackControls.this.currentPlayback().isAdvertisement();
        }

        @Override
        public boolean isSeekable()
        {
            return PlaybackControls.this.currentPlayback().isEnded();
        }

        @Override
        public boolean isProgressHidden()
        {
            return PlaybackControls.this.currentPlayback().isPaused();
        }

        @Override
        public boolean isFullScreenEnabled()
        {
            // Both this answer and areControlsEnabled come from the rules in force for the loaded
            // item.
            return visibilityRules.canHide();
        }

        @Override
        public boolean areControlsEnabled()
        {
            return visibilityRules.canShow();
        }

        /**
         * Whole seconds into the current item, or 0 with no item. Segmented content measures from
         * the playback start; other content measures from the break at or before the playhead.
         * With breaks at 0 and 300 s and the playhead at 320 s, unsegmented content gives 20.
         */
        @Override
        public int getPosition()
        {
            ContentItem item = player.getCurrentContentItem().orElse(null);
            final int result;
            if (item == null)
            {
                result = 0;
            }
            else
            {
                TimePosition position = player.getPlayerState().getCurrentItem();
                if (item.getContentType().segmented)
                {
                    result = Math.round(TimePosition.secondsBetween(currentPlayback().getPlaybackStart(), position));
                }
                else
                {
                    result =
                        Math.round(TimePosition.secondsBetween(currentPlayback().getBreaks().floorKey(position), position));
                }
            }

            return result;
        }

        /**
         * Whole seconds, or 0 with no item; segmented content measures from the playback start to
         * the observed current position, or to the start itself when no position is observed,
         * which gives 0.
         */
        @Override
        public int getDuration()
        {
            ContentItem item = player.getCurrentContentItem().orElse(null);
            final int result;
            if (item == null)
            {
                result = 0;
            }
            else
            {
                TimePosition playbackStart = currentPlayback().getPlaybackStart();
                TimePosition currentTimePos =
                    player.getPlayerState().observeCurrentItem().orElse(playbackStart);
                // Unsegmented content uses the span between the surrounding breaks
                if (! item.getContentType().segmented)
                {
                    NavigableMap<TimePosition, ? extends PlayerMetadata> breaks = currentPlayback().getBreaks();
                    TimePosition playhead = player.getPlayerState().getCurrentItem();
                    // With breaks at 0, 300 and 600 s, a playhead at 320 s and a playback start of
                    // 0, floor is 300 and ceiling is 600, so the result is 300. Past the last
                    // break, the span runs from that break to the observed position. On a break
                    // exactly, floorKey and ceilingKey return the same key and the span is 0.
                    TimePosition ceilingKey = breaks.ceilingKey(playhead);
                    TimePosition floorKey = breaks.floorKey(playhead);
                    if (ceilingKey != null)
                    {
                        currentTimePos =
                            TimePosition.fromSeconds(TimePosition.secondsBetween(floorKey, ceilingKey));
                    }
                    else
                    {
                        currentTimePos =
                            TimePosition.fromSeconds(TimePosition.secondsBetween(floorKey, currentTimePos));
                    }
                }
                result =
                    Math.round(TimePosition.secondsBetween(playbackStart, currentTimePos));
            }

            return result;
        }

        @Override
        public boolean isPlaying()
        {
            // Reports the player's play-when-ready flag, which SeekCallbacks toggles on
            // play/pause.
            return player.getPlayWhenReady();
        }
    }

    /**
     * Empty implementations; SeekCallbacks extends this class and overrides four of the five
     * callbacks.
     */
    public static class NoOpListener implements ControlsListener
    {
        @Override
        public void onScrubTo(int time) { }

        @Override
        public void onRewindClicked() { }

        @Override
        public void onMenuClicked() { }

        @Override
        public void onFullScreenClicked() { }

        @Override
        public void onPlayPauseClicked() { }
    }

    /**
     * Events raised by the controls view and passed on through listenerHolder.
     */
    public interface ControlsListener
    {
        void onPlayPauseClicked();
        /**
         * SeekCallbacks takes the value as seconds: absolute for segmented items, and within the
         * current clip otherwise.
         */
        void onScrubTo(int time);
        void onRewindClicked();
        void onMenuClicked();
        void onFullScreenClicked();
    }

    public interface ControlsFactory
    {
        /**
         * Called once per ControlsBinding; that binding holds the result and releases it in close.
         */
        MediaControlsView createControls(
            View view,
            Resources resources,
            @NonNull ControlsListener controlsListener,
            PlaybackControls playbackControls,
            ScheduledExecutor executor);
    }

    /**
     * Consulted on every ControlsState query and replaced for each item by the player content
     * listener.
     */
    public interface VisibilityRules
    {
        boolean canHide();
        
        boolean canShow();
    }
}
