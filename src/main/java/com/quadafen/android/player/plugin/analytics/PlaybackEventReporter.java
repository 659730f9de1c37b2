/*
 * Tracks one clip's playback for analytics: the constructor binds a PlaybackClipListener to the
 * clip, which updates playhead and stalled and calls back into sendEvent and onPlaybackFinished.
 * Each event sent through sendEvent carries the playhead converted from milliseconds to whole
 * seconds. close releases the clip binding held in subscriptions.
 */
package com.quadafen.android.player.plugin.analytics;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import com.quadafen.android.json.JsonUtils;
import com.quadafen.android.player.MediaClip;
import com.quadafen.android.player.Player;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.Disposable;

class PlaybackEventReporter implements Disposable {

    private static final String PLAY_START_EVENT = "PLAYSTART";
    private static final String PLAY_RESUME_EVENT = "PLAYRESUME";
    private static final String PLAY_END_EVENT = "PLAYEND";
    private static final String PLAY_STOP_EVENT = "PLAYSTOP";
    private static final String PLAY_HEAD_UPDATE_EVENT = "PLAYHEADUPDATE";
    private static final String PAUSE_EVENT = "PAUSE";
    private static final String SEEK_START_EVENT = "SEEKSTART";
    private static final String BUFFERING_START_EVENT = "BUFFERING_START";
    private static final String BUFFERING_END_EVENT = "BUFFERING_END";
    private static final String ABSOLUTE_PLAYHEAD_KEY = "absolutePlayhead";
    private static final String RELATIVE_PLAYHEAD_KEY = "relativePlayhead";
    @NonNull
    final DelegateRegistry subscriptions = new DelegateRegistry();
    /**
     * Set once a finish has been reported, and cleared by the listener when playback starts again.
     */
    final AtomicBoolean ended = new AtomicBoolean(false);
    @NonNull
    private final AnalyticsReporter core;
    /**
     * Start of the latest playhead event in milliseconds, initially startPosition.
     */
    long playhead;
    boolean stalled;

    PlaybackEventReporter(
            @NonNull AnalyticsReporter reporter,
            @NonNull ContentItem item,
            @NonNull Player player,
            @NonNull MediaClip clip,
            long startPosition
    ) {
        this.core = reporter;
        this.playhead = startPosition;
        subscriptions.bind(clip, new PlaybackClipListener(this, item, player, reporter));
    }

    void onPlaybackFinished(ContentItem item, boolean withResult) {
        // compareAndSet lets only the first finish per playback run send an event, even if
        // Completed and Closed both arrive.
        if (ended.compareAndSet(false, true)) {
            if (item.getContentType() == ContentItem.ContentType.SINGLE_CLIP) {
                String event = withResult ?
                        PLAY_END_EVENT : PLAY_STOP_EVENT;
                sendEvent(event, playhead);
            } else {
                // For other content types, started content or a result gives PLAYEND and clears
                // contentStarted; otherwise PLAYSTOP is sent.
                if (core.contentStarted || withResult) {
                    sendEvent(PLAY_END_EVENT, playhead);
                    core.contentStarted = false;
                } else {
                    sendEvent(PLAY_STOP_EVENT, playhead);
                }
            }
            // Reset so a later Started event sends PLAYSTART instead of PLAYRESUME.
            stalled = false;
        }
    }

    @Override
    public void close() {
        subscriptions.close();
    }

    final long toSeconds(final long value) {
        return TimeUnit.MILLISECONDS.toSeconds(value);
    }

    /**
     * Sends actionName with an absolutePlayhead in whole seconds; for example 61999 ms is sent as
     * 61.
     */
    void sendEvent(String actionName, long positionMillis) {
        core.sendIntent2(
                actionName,
                JsonUtils.putLongProvider(new JSONObject(), ABSOLUTE_PLAYHEAD_KEY, PlayheadSecondsSupplier.of(this, positionMillis))
        );
    }

    final long elapsedSeconds(final long millis) {
        return toSeconds(millis);
    }
}
