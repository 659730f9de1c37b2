/*
 * Follows the player's playhead and pushes the caption cue for it to a listener. The tracker
 * registers itself with a 500 ms PeriodicUpdater that setEnabled starts and stops; each cleanup
 * call posts one update to the scheduler, and the started flag keeps further posts out until that
 * update runs. Each update turns the current content item into a stream time, skips the listener
 * when the cue is unchanged, and sends an empty cue at time zero or on error. close shuts the
 * auto-closer and the scheduler.
 */
package com.quadafen.android.player.plugin.captions;

import android.support.annotation.NonNull;

import com.quadafen.android.player.api.Player;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.plugin.captions.model.CaptionCue;
import com.quadafen.android.player.plugin.captions.model.CaptionDocument;
import com.quadafen.async.PeriodicUpdater;
import com.quadafen.async.ScheduledExecutor;
import com.quadafen.function.Consumer;
import com.quadafen.lifecycle.AutoCloser2;
import com.quadafen.lifecycle.Cleanable;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.Release;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class CaptionTracker implements Disposable, Cleanable {
    private static final int UPDATE_INTERVAL_MS = 500;
    @Release
    private final Disposable closeable = new AutoCloser2(this);
    private final Player playerContext;
    private final Notifier errorReporter;
    private final Consumer<? super CaptionCue> listener;
    @Release
    private final CaptionDocument captionFormatter;
    @Release
    private final PeriodicUpdater pollTimer;
    @Release
    private final ScheduledExecutor scheduler;
    /**
     * True while an update is queued but not yet run; cleanup sets it and resetAndUpdate clears
     * it, so at most one update waits on the scheduler at a time.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Held in a field so the same Runnable instance is posted every time.
     */
    private final Runnable updateRunnable = this::resetAndUpdate;
    /**
     * Stream time in ms of the last handled update; 0 after construction, clear or close.
     */
    private long lastPosition;

    public CaptionTracker(@NonNull Player context, @NonNull Consumer<? super CaptionCue> listener,
                          @NonNull Notifier errorReporter,
                          @Release @NonNull CaptionDocument captionFormatter, @Release @NonNull ScheduledExecutor scheduler) {

        this.playerContext = context;
        this.listener = listener;
        this.errorReporter = errorReporter;
        this.captionFormatter = captionFormatter;
        this.scheduler = scheduler;
        // The updater runs on the same scheduler that update tasks are posted to.
        pollTimer = new PeriodicUpdater(scheduler, UPDATE_INTERVAL_MS, TimeUnit.MILLISECONDS);
        pollTimer.addItem(this);
    }

    @Override
    public void cleanup()
    {
        // Example: two ticks arrive before the first posted update runs; the second finds started
        // already true and posts nothing.
        if (started.compareAndSet(false, true)) {
            scheduler.tryExecute(updateRunnable);
        }
    }

    final void resetAndUpdate()
    {
        // The flag is cleared before updating, so a tick that arrives while this update runs can
        // queue the next one.
        started.set(false);
        updateCaptions();
    }

    private void updateCaptions()
    {
        try {
            // With no current content item the time is 0, which sends an empty cue.
            long time = playerContext.getCurrentContentItem().map(this::computeTime).orElse(0L);
            // An unchanged time does nothing. Example: last 12000, now 12000 sends nothing; now 0
            // sends EMPTY and leaves lastPosition at 12000, so a later 12000 again sends nothing.
            if (time != lastPosition) {
                if (time == 0) {
                    listener.accept(CaptionCue.EMPTY);
                } else {
                    // The cue is formatted and sent only when the cues at the two times differ;
                    // the new time is recorded either way.
                    if (!isSameCaption(time, lastPosition)) {
                        CaptionCue caption = captionFormatter.format(time);
                        listener.accept(caption);
                    }
                    lastPosition = time;
                }
            }
        } catch (RuntimeException e) {
            // Any runtime failure blanks the caption and reports a non-fatal VIEW_ERROR;
            // lastPosition is left as it was, so the next tick tries again.
            listener.accept(CaptionCue.EMPTY);
            errorReporter.dispatch(playerContext.createError(CaptionPlugin.VIEW_ERROR, e).setSeverity(PlayerException.ErrorSeverity.NONFATAL)
                    .addMessage("Caption update failed"));
        }
    }

    private Long computeTime(ContentItem contentItem)
    {
        // The clip's captions count from its start in the stream, so the time is the offset within
        // the clip plus the clip's stream offset.
        PlayheadPosition.Indexed position = playerContext.getPlayheadPosition().toIndexed(contentItem);
        // Example: 3000 ms into the clip at index 1, whose getDurationMillis is 60000, gives
        // 63000.
        return position.offsetIn(TimeUnit.MILLISECONDS) + contentItem.getClip(position.getIndex()).getDurationMillis();
    }

    public void setEnabled(boolean isEnabled)
    {
        // Only starts or stops the poll timer; the cue last shown is left in place when disabled.
        if (isEnabled) {
            pollTimer.start();
        } else {
            pollTimer.stop();
        }
    }

    private boolean isSameCaption(long time, long lastPosition)
    {
        // Formats both times, so a changed time costs two format calls here plus one more in
        // updateCaptions.
        return captionFormatter.format(time).equals(captionFormatter.format(lastPosition));
    }

    /**
     * Clears the shown caption; polling goes on and shows the cue at the playhead again.
     */
    public void clear()
    {
        // With lastPosition at 0, the next non-zero time counts as a change and is checked against
        // the cue at time 0.
        lastPosition = 0;
        listener.accept(CaptionCue.EMPTY);
    }

    @Override
    public void close()
    {
        closeable.close();
        // The scheduler passed in is closed here too, so the tracker owns it, as its @Release mark
        // states.
        scheduler.close();
        lastPosition = 0;
    }

}
