/*
 * View holder for the playback controls overlay: it finds the control widgets in a given layout,
 * wires their clicks and touches to a ControlsListener, and redraws them from the SegmentSource
 * state held by PlaybackControls. A state change calls scheduleUpdateContent, which submits a task
 * to the ScheduledExecutor. updateContent sets visibility and seek bar setup, then calls
 * scheduleUpdateViewState, which refreshes the play state, playhead and time labels. An
 * AtomicBoolean guards each of the two requests, so repeated requests made before the task is
 * reset produce one submission. A separate auto-hide task is re-armed on each touch of the reset
 * pane.
 */
package com.quadafen.android.player.controls;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quadafen.android.json.BaseView;
import com.quadafen.android.player.controls.PlaybackControls.ControlsListener;
import com.quadafen.async.ScheduledExecutor;
import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.Cleanable;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.Utils2;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public class MediaControlsView extends BaseView implements Cleanable {
    /**
     * Delay before resetTimerTask runs; onResetTouch restarts this countdown on every touch.
     */
    private static final long AUTO_HIDE_DELAY_MS =  3000 ;
    final static String NO_TIME = "--";
    final static String ZERO_TIME = "00:00";
    final static String HOURS_FORMAT = "%d:%02d:%02d";
    final static String MINUTES_FORMAT = "%02d:%02d";
    /**
     * Marker for an unknown position; setPositionText shows NO_TIME for it instead of formatting
     * it.
     */
    final static int NO_POSITION = Integer.MIN_VALUE;
    /**
     * Kept in a field so one fixed observer instance is registered with the state holder; every
     * state change it sees only requests a content refresh.
     */
    @NonNull
    @Release
    private final Consumer<SegmentSource> playerStateObserver = this::onStateChanged;
    @NonNull
    private final ControlsListener controlsListener;
    /**
     * True while updateContentTask is queued; compareAndSet stops a second submission, and
     * runUpdateContent clears the flag before updating.
     */
    private final AtomicBoolean updateContentScheduled = new AtomicBoolean(false);
    private final Runnable updateContentTask = HideControlsTask.create(this);
    /**
     * The same guard as above, for the view-state task.
     */
    private final AtomicBoolean updateViewScheduled = new AtomicBoolean(false);
    private final Runnable updateViewTask = ShowControlsTask.create(this);
    @NonNull
    private final PlaybackControls playerBinding;
    /**
     * Position shown in the current-time label and pushed to the seek bar. It comes from user
     * drags, from setSeekPosition, or from the player while a seek is pending.
     */
    private int playhead;
    private final ScheduledExecutor scheduler;
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        private int startProgress;
        // The first comparison is made against -1, so with a threshold of 10 a first progress of 5
        // differs by only 6 and is ignored, while 9 or more is accepted.
        private int lastValue = -1;
        // Default that applies until onStartTrackingTouch recomputes it from the bar's max.
        private int threshold = 10;

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            startProgress = seekBar.getProgress();
            // calculate threshold as 1% of the max
            threshold = Math.round(seekBar.getMax() * 0.01f);
            // Clearing pendingSeek stops updateViewState from replacing the drag position with the
            // player position; it also queues a view refresh.
            setPendingSeek(false);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user moves of at least threshold steps update playhead. A max of 1000 gives a
            // threshold of 10, but a max below 50 rounds the threshold to 0, so every change is
            // accepted.
            if (fromUser && Math.abs(progress - lastValue) >= threshold) {
                lastValue = progress;
                playhead = progress;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The scrub target is read from the bar rather than from playhead, so the final
            // position is not affected by the threshold filter.
            int progress = seekBar.getProgress();
            controlsListener.onScrubTo(progress);
        }
    };
    /**
     * Auto-hide task; onResetTouch cancels it and schedules it again on each touch of the reset
     * pane.
     */
    protected final Runnable resetTimerTask = AutoHideTask.create(this);
    @NonNull
    private final View lowerControls;
    /**
     * Every control except lowerControls is optional; if findView returns an empty Optional, the
     * wiring and updates for that control are skipped through ifPresent.
     */
    @NonNull
    private final Optional<View> upperControls;
    @NonNull
    private final Optional<ViewGroup> timeContainer;
    @NonNull
    private final Optional<SegmentedSeekBar> progressBar;
    @NonNull
    private final Optional<View> playPauseButton;
    @NonNull
    private final Optional<View> rewindButton;
    @NonNull
    private final Optional<View> fullScreenButton;
    @NonNull
    private final Optional<TextView> currentTimeView;
    @NonNull
    private final Optional<TextView> endTimeView;
    @NonNull
    private final Optional<View> liveStatusView;
    @NonNull
    private final Optional<Drawable> thumbHolder;
    /**
     * controlsShown is the user's toggle and showControls comes from areControlsEnabled; the lower
     * controls are visible only when both are true.
     */
    private boolean controlsShown;
    private boolean showControls;
    /**
     * While true, updateViewState copies the player's position into playhead.
     */
    private boolean pendingSeek;

    public MediaControlsView(
            View view,
            Resources resources,
            @NonNull ControlsListener controlsListener,
            PlaybackControls overlay,
            ScheduledExecutor executor) {
        super(view, resources);
        this.controlsListener = controlsListener;
        this.playerBinding = overlay;
        this.scheduler = executor;
        // Root layouts of controls
        lowerControls = Utils2.requireNonNull("R.id.lower_controls_root", view.findViewById(ResourceIds.IdRes.lower_controls_root));
        upperControls = findView(ResourceIds.IdRes.upper_controls_root);
        // Controls
        timeContainer = findView(ResourceIds.IdRes.controls_time_container);
        progressBar = findView(ResourceIds.IdRes.controls_progress_bar);
        playPauseButton = findView(ResourceIds.IdRes.controls_play_pause);
        rewindButton = findView(ResourceIds.IdRes.controls_rewind_30);
        fullScreenButton = findView(ResourceIds.IdRes.controls_full_screen_selector);
        currentTimeView = findView(ResourceIds.IdRes.controls_current_time);
        endTimeView = findView(ResourceIds.IdRes.controls_end_time);
        liveStatusView = findView(ResourceIds.IdRes.controls_live_status);
        thumbHolder = Optional.ofNullable(ResourcesCompat.getDrawable(resources, ResourceIds.DrawableRes.progress_bar_thumb, null))
                .ifPresent(ProgressDrawableBinder.create(this));
        playhead = 0; //no initial offset, seek to 0
        // Consume touches on the lower controls
        lowerControls.setOnTouchListener(StaticTouchListener.get());
        upperControls.ifPresent(ViewVisibilityBinder.get());
        // set click action for play button
        playPauseButton.ifPresent(ControlsOverlayBinder.create(controlsListener));
        // set click action for live button
        liveStatusView.ifPresent(ControlsMuteBinder.create(controlsListener));
        // set click action for skip button
        rewindButton.ifPresent(view1 -> bindSkipClick(controlsListener, view1));
        // set click action for fullscreen button
        fullScreenButton.ifPresent(view1 -> bindFullScreenClick(controlsListener, view1));
        progressBar.ifPresent(seekBar -> {
            attachSeekListener(seekBar);
        });
        // The play/pause button starts out activated.
        playPauseButton.ifPresent(MediaControlsView::activate);
        // Touch handlers for the auto-hide timer and the show/hide toggle
        findView(ResourceIds.IdRes.reset_timer_pane).ifPresent(view1 -> bindResetTouch(scheduler, view1));
        findView(ResourceIds.IdRes.show_hide_pane).ifPresent(this::bindAutoHideTouch);
        // From here on, every state change reaches onStateChanged.
        playerBinding.getStateHolder().listenWith(true, playerStateObserver);
        // The content refresh is queued on the executor, while the view state is refreshed at once
        // on the constructing thread.
        scheduleUpdateContent();
        updateViewState();
    }

    /**
     * The passed state is ignored; updateContent reads the latest state from the holder when it
     * runs, so changes that arrive while a run is queued still show up.
     */
    private void onStateChanged(SegmentSource stateSource) {
        scheduleUpdateContent();
    }

    void setThumbDrawable(Drawable drawable) {
        progressBar.ifPresent(DrawableBinder.create(drawable));
    }

    static void applyThumb(Drawable drawable, SegmentedSeekBar bar) {
        bar.setThumb(drawable);
    }

    /**
     * Returning true marks every touch as handled.
     */
    static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    static boolean swallowTouch(View v, MotionEvent event) {
        return true;
    }

    static void consumeTouches(View view) {
        view.setOnTouchListener(PassThroughTouchListener.get());
    }

    static void bindPlayClick(ControlsListener controlsListener, View view) {
        view.setOnClickListener(PlayClickListener.create(controlsListener));
    }

    static void invokePlayAction(ControlsListener listener, View v) {
        listener.onPlayPauseClicked();
    }

    static void bindPauseClick(ControlsListener listener, View view) {
        view.setOnClickListener(PauseClickListener.create(listener));
    }

    static void invokePauseAction(ControlsListener listener, View v) {
        listener.onPlayPauseClicked();
    }

    static void bindSkipClick(ControlsListener listener, View view) {
        view.setOnClickListener(RewindClickListener.create(listener));
    }

    static void invokeSkipAction(ControlsListener listener, View v) {
            listener.onRewindClicked();
    }

    static void bindFullScreenClick(ControlsListener listener, View view) {
        view.setOnClickListener(FullScreenClickListener.create(listener));
    }

    static void invokeFullScreenAction(ControlsListener listener, View v) {
        listener.onMenuClicked();
    }

    private void attachSeekListener(SegmentedSeekBar bar) {
        bar.setOnSeekBarChangeListener(seekBarListener);
    }

    static void activate(View view) {
        view.setActivated(true);
    }

    private void bindResetTouch(ScheduledExecutor scheduler, View view) {
        view.setOnTouchListener(SharedTouchListener.create(this, scheduler));
    }

    /**
     * Cancels the task's pending run and schedules it again after the delay. Returns false so the
     * touch is not reported as consumed.
     */
    final boolean onResetTouch(ScheduledExecutor scheduler, View v, MotionEvent event) {
        // Cancelling first keeps at most this one pending run, so the task fires 3000 ms after the
        // latest touch rather than the first.
        scheduler.cancel(resetTimerTask);
        scheduler.tryScheduleAfter(resetTimerTask, AUTO_HIDE_DELAY_MS);
        return false;
    }

    final void bindAutoHideTouch(View header) {
        header.setOnTouchListener(ControlsTouchListener.create(this));
    }

    boolean onToggleTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN flips visibility, so one tap toggles once even though move and up
        // events follow; returning true keeps the rest of the gesture coming to this listener.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            setControlsShown(!isControlsShown());
        }
        return true;
    }

    public void setPendingSeek(boolean pending) {
        this.pendingSeek = pending;
        scheduleUpdateViewState();
    }

    public void scheduleUpdateContent() {
        if (updateContentScheduled.compareAndSet(false, true)) {
            scheduler.tryExecute(updateContentTask);
        }
    }

    final void runUpdateContent() {
        // The flag is cleared before updating, so a state change that arrives during the update
        // can queue another pass.
        updateContentScheduled.set(false);
        try {
            updateContent();
        } catch (RuntimeException re) {
            Log2.e(tag, "doUpdateContent() failed with unexpected exception", re);
        }
    }

    private void applyVisibility(Optional<? extends View> view, int visibility) {
        view.ifPresent(it -> setViewVisibility(visibility, it));
    }

    private static void setViewVisibility(int visibility, View view) {
        view.setVisibility(visibility);
    }

    private void updateContent() {
        SegmentSource state = playerBinding.getStateHolder().get();
        progressBar.ifPresent(it -> configureSeekBar(state, it));
        // Update visibility of main UI elements
        applyVisibility(liveStatusView, state.isLive() ? View.VISIBLE : View.GONE);
        // Play/pause is hidden only for live content that cannot pause; live and pausable content
        // keeps it visible.
        applyVisibility(playPauseButton, state.isLive() && !state.isPausable() ? View.GONE : View.VISIBLE);
        applyVisibility(rewindButton, state.isSeekable() || state.isPausable() ? View.VISIBLE : View.GONE);
        applyVisibility(timeContainer, state.isSeekable() || state.isPausable() ? View.VISIBLE : View.GONE);
        applyVisibility(fullScreenButton, state.isFullScreenEnabled() ? View.VISIBLE : View.GONE);
        // Cached for setControlsShown and bindVisibility; the lower controls' visibility is not
        // changed by this assignment itself.
        showControls = state.areControlsEnabled();
        // The listener captures this state snapshot, so it blocks touches according to seekability
        // as of this update.
        View.OnTouchListener onSeekTouchListener = (v, event) -> blockTouchWhenHidden(state, v, event);
        // INVISIBLE rather than GONE keeps the bar's layout space when progress is hidden.
        applyVisibility(progressBar, state.isProgressHidden() ? View.INVISIBLE : View.VISIBLE);
        progressBar.ifPresent(SeekBarTouchBinder.create(state, onSeekTouchListener));
        scheduleUpdateViewState();
    }

    private void configureSeekBar(SegmentSource state, SegmentedSeekBar it) {
        it.setPlayerBinding(playerBinding);
        // Alpha 0xFF shows the thumb for seekable content and 0x00 makes it transparent otherwise.
        it.getThumb().setAlpha(state.isSeekable() ? 0xFF : 0x00);
    }

    private static boolean blockTouchWhenHidden(SegmentSource state, View v, MotionEvent event) {
        // For non-seekable content every seek-bar touch is swallowed; seekable content returns
        // false so the bar handles the touch itself.
        return (state.isSeekable()) ? false : swallowTouch(v, event);
    }

    /**
     * Each call sets max to the current duration and resets the buffer mark to 0.
     */
    static void configureSeekBarRange(SegmentSource state, View.OnTouchListener onSeekTouchListener, SegmentedSeekBar it) {
        it.setMax(state.getDuration());
        it.setBufferPosition(0);
        it.setOnTouchListener(onSeekTouchListener);
    }

    @Override
    public void cleanup() {
        // Cleanup only queues a view refresh; release is what closes the scheduler and hides the
        // controls.
        scheduleUpdateViewState();
    }

    public void scheduleUpdateViewState() {
        if (updateViewScheduled.compareAndSet(false, true)) {
            scheduler.tryExecute(updateViewTask);
        }
    }

    final void runUpdateViewState() {
        updateViewScheduled.set(false);
        try {
            updateViewState();
        } catch (RuntimeException re) {
            Log2.e(tag, "doUpdateViewState() failed with unexpected exception", re);
        }
    }

    private void updateViewState() {
        // A single snapshot is read so that every binder in this pass sees the same state.
        SegmentSource unlockedTimeProvider = playerBinding.getStateHolder().get();
        fullScreenButton.ifPresent(ControlsViewFader.create(this));
        playPauseButton.ifPresent(SegmentsViewBinder.create(unlockedTimeProvider));
        liveStatusView.ifPresent(ViewStateBinder.create(unlockedTimeProvider));
        // Only during a pending seek does the player position replace playhead; otherwise the
        // value from drags or setSeekPosition stays.
        if (pendingSeek) {
            playhead = unlockedTimeProvider.getPosition();
        }
        progressBar.ifPresent(SeekBarSegmentsBinder.create(unlockedTimeProvider));
        // The labels are updated after the possible overwrite above, so they match the position
        // that is pushed to the bar next.
        updateTimeLabels(playhead);
        progressBar.ifPresent(SeekBarBinder.create(this));
    }

    final void bindActivated(View view) {
        // Activation follows the controls' lock state, not the play state.
        view.setActivated(playerBinding.isControlsLocked());
    }

    static void setActivatedState(SegmentSource state, View view) {
        view.setActivated(state.isPlaying());
    }

    static void setActivatedStateAlt(SegmentSource state, View view) {
        view.setActivated(state.isPlaying());
    }

    static void setMaxFromState(SegmentSource state, SegmentedSeekBar it) {
        it.setMax(state.getDuration());
    }

    void setPlayhead(SegmentedSeekBar it) {
        it.setPosition(playhead);
    }

    private void updateTimeLabels(int playhead) {
        SegmentSource state = playerBinding.getStateHolder().get();
        long endTime = state.getDuration();
        endTimeView.ifPresent(DurationTextBinder.create(endTime));
        currentTimeView.ifPresent(TextViewIntBinder.create(state, playhead));
    }

    static void setTimeText(long it, TextView view) {
        // A duration of 0 shows NO_TIME instead of 00:00.
        view.setText(it == 0 ? NO_TIME : formatTime(it));
    }

    static void setPositionText(SegmentSource state, int position, TextView view) {
        // Live content and NO_POSITION show NO_TIME; any other position, including 0, goes through
        // formatTime.
        view.setText(state.isLive() || position == NO_POSITION ? NO_TIME : formatTime((long)position));
    }

    public boolean isControlsShown() {
        return controlsShown;
    }

    public void setControlsShown(boolean controlsShown) {
        this.controlsShown = controlsShown;
        // Hidden views use GONE, so they give up their layout space.
        lowerControls.setVisibility(this.controlsShown && showControls ? View.VISIBLE : View.GONE);
        upperControls.ifPresent(ViewHider.create(this));
    }

    final void bindVisibility(View view) {
        view.setVisibility(controlsShown && showControls ? View.VISIBLE : View.GONE);
    }

    final void hideControls() {
        setControlsShown(false);
    }


    public void release() {
        // The executor given at construction is closed here, ending this view's use of it; the
        // lower controls are then hidden.
        scheduler.close();
        lowerControls.setVisibility(View.GONE);
        upperControls.ifPresent(ViewDisabler.get());
    }

    static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * The value is split by 60 and 3600, so it is treated as whole seconds: 3725 gives 1 h, 2 min,
     * 5 s and prints 1:02:05, and 125 prints 02:05. Zero or a negative value returns ZERO_TIME.
     */
    static String formatTime(long millis) {
        String timeStr = ZERO_TIME;
        if (millis > 0) {
            long seconds = millis % 60;
            long minutes = (millis / 60) % 60;
            long hours = millis / 3600;
            // Digits are formatted in the device's default locale.
            Formatter formatter = new Formatter(Locale.getDefault());
            // Remove the leading 0s by exchanging format
            timeStr = (hours > 0) ? formatter.format(HOURS_FORMAT, hours, minutes, seconds).toString()
                    : formatter.format(MINUTES_FORMAT, minutes, seconds).toString();
            formatter.close();
        }
        return timeStr;
    }

    /**
     * The new value shows on the next view refresh unless a pending seek replaces it with the
     * player position first.
     */
    public void setSeekPosition(int playhead) {
        this.playhead = playhead;
    }
}
