/*
 * Turns a media clip's state changes and playhead events into named analytics events. Most events
 * go through the owning PlaybackEventReporter, whose playhead and stalled fields this listener
 * both writes and reads, so the same seek or buffering event yields different events depending on
 * whether playback was already stalled. End of playback goes to reporter.onPlaybackFinished, while
 * playhead progress is sent straight to the AnalyticsReporter with absolute and relative
 * positions.
 */
package com.quadafen.android.player.plugin.analytics;

import android.support.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import com.quadafen.android.json.JsonUtils;
import com.quadafen.android.player.MediaClip;
import com.quadafen.android.player.Player;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.PlayheadEventType;
import com.quadafen.android.player.clip.PlayheadPosition;

class PlaybackClipListener extends MediaClip.EmptyListener {
    final PlaybackEventReporter reporter;
    final ContentItem contentItem;
    final Player player;
    final AnalyticsReporter core;

    PlaybackClipListener(PlaybackEventReporter reporter, ContentItem contentItem, Player player, AnalyticsReporter core) {
        this.reporter = reporter;
        this.contentItem = contentItem;
        this.player = player;
        this.core = core;
    }

    @Override
    public void onStateChanged(MediaClip.ClipState oldState, MediaClip.ClipState curState) {
        // Completed reports a finish with a result; Closed reports one without a result only if
        // the clip was not already Completed, so Completed followed by Closed is reported once;
        // other states are ignored.
        boolean completed;
        if (curState == MediaClip.ClipState.Completed) {
            completed = true;
        } else if (curState != MediaClip.ClipState.Closed || oldState == MediaClip.ClipState.Completed) {
            return;
        } else {
            completed = false;
        }

        reporter.onPlaybackFinished(contentItem, completed);
    }

    @Override
    public void onEvent(PlayheadEventType eventType, long currentPosition, long startOfEvent, TimeUnit timeUnit) {
        // Stored before dispatch so a later PLAYEND or PLAYSTOP from onPlaybackFinished uses the
        // start of the most recent event.
        reporter.playhead = startOfEvent;

        switch (eventType) {
            case Started:
                // After a pause or stall, starting again counts as a resume rather than a new
                // start.
                if (reporter.stalled) {
                    reporter.sendEvent("PLAYRESUME", startOfEvent);
                } else {
                    reporter.sendEvent("PLAYSTART", startOfEvent);
                }

                reporter.stalled = false;
                // Clearing ended lets onPlaybackFinished report again after playback restarts.
                reporter.ended.set(false);
                return;
            case Stopped:
                reporter.sendEvent("PAUSE", startOfEvent);
                reporter.stalled = true;
                return;
            case Seeked:
                // While playing, a seek is sent as PAUSE, SEEKSTART, PLAYRESUME; while stalled
                // only SEEKSTART is sent and stalled stays true.
                if (!reporter.stalled) {
                    reporter.sendEvent("PAUSE", currentPosition);
                }
                reporter.sendEvent("SEEKSTART", currentPosition);
                if (!reporter.stalled) {
                    reporter.sendEvent("PLAYRESUME", startOfEvent);
                }
                return;
            case Stalled:
                reporter.sendEvent("BUFFERING_START", startOfEvent);

                // A long widened to float rounds to zero only when the position is exactly 0, so a
                // stall at the very start sends BUFFERING_START without PAUSE.
                if (Math.round(currentPosition) != 0) {
                    reporter.sendEvent("PAUSE", startOfEvent);
                }
                reporter.stalled = true;
                return;
            case Unstalled:
                reporter.sendEvent("BUFFERING_END", startOfEvent);

                if (Math.round(currentPosition) != 0) {
                    reporter.sendEvent("PLAYRESUME", startOfEvent);
                }
                reporter.stalled = false;
                return;
            case Advanced:
                final JSONObject data = new JSONObject();
                // The absolute value is startOfEvent in whole seconds, for example 90500 ms gives
                // 90; the relative value comes from relativeSeconds.
                JsonUtils.putLongProvider(
                        data, "absolutePlayhead", ListenerSecondsSupplier.of(this, startOfEvent)
                );
                JsonUtils.putLongProvider(
                        data, "relativePlayhead", RelativeSecondsSupplier.of(player, startOfEvent)
                );
                core.sendIntent2("PLAYHEADUPDATE", data);
                break;
            default:
                //Nothing to do here ;-)
        }
    }

    long toSeconds(long timeInMillis) {
        return reporter.toSeconds(timeInMillis);
    }

    /**
     * Takes the index of the player's last event in indexed form for the current item, pairs it
     * with the millisecond position, converts that to absolute time for the same item and returns
     * whole seconds; the current item must be a ContentItem.
     */
    static long relativeSeconds(@NonNull Player player, final long position) {
        return PlayheadPosition.ofIndexed(
                player.getLastEvent()
                    .toIndexed((ContentItem) player.getCurrentItems().get())
                    .getIndex(),
                position, TimeUnit.MILLISECONDS)
                .toAbsolute((ContentItem) player.getCurrentItems().get())
                .timeIn(TimeUnit.SECONDS);
    }
}
