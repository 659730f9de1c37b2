/*
 * Turns user actions from the controls view into Player calls: play/pause toggles play-when-ready,
 * rewind seeks back thirty seconds within limits, and scrubbing seeks to a number of seconds whose
 * meaning depends on whether the current item is segmented. Each action is logged under the
 * owner's tag.
 */
package com.quadafen.android.player.controls;

import android.support.annotation.NonNull;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.android.player.api.Player;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.ListenerDispatcher;
import com.quadafen.log.Log2;

import java.util.concurrent.TimeUnit;

class SeekCallbacks extends PlaybackControls.NoOpListener
{
    final PlaybackControls owner;
    final Player player;
    /**
     * Held as a raw type, so its proxy is cast to ControlsListener where it is used.
     */
    final ListenerDispatcher listenerHolder;

    SeekCallbacks (PlaybackControls owner, Player player, ListenerDispatcher listenerHolder)
    {
        super();
        this.owner = owner;
        this.player = player;
        this.listenerHolder = listenerHolder;
    }

    @Override
    public void onPlayPauseClicked()
    {
        // Toggles from the player's current flag, not from the view's state.
        boolean playWhenReady = ! this.player.getPlayWhenReady();
        Log2.d(owner.logTag, "User set playWhenReady to " + playWhenReady);
        this.player.setPlayWhenReady(playWhenReady);
    }

    @Override
    public void onRewindClicked()
    {
        Log2.d(owner.logTag, "User pressed back 30");
        // Nothing happens when no item is current.
        this.player.getCurrentContentItem().ifPresent(PlayerEventConsumer.create(this.player));
    }

    /**
     * Computes a target 30 s before the playhead and seeks through pickBetween, bounded by a
     * minimum and the current position. For segmented items the minimum is the target itself when
     * it is at or after ZERO, and ZERO otherwise: at 20 s the target is -10 s, so the minimum is
     * ZERO.
     */
    static void seekBack(@NonNull Player player, ContentItem currentItem)
    {
        PlayheadPosition currentClipPosition = player.getPlayheadPosition();
        PlayheadPosition.Absolute currentAbsolutePosition = currentClipPosition.toAbsolute(currentItem);
        PlayheadPosition backAbsolutePosition =
            currentAbsolutePosition.plus(-30L, TimeUnit.SECONDS);
        PlayheadPosition desiredMinimum;
        if (currentItem.getContentType().segmented)
        {
            desiredMinimum =
                backAbsolutePosition.toAbsolute(currentItem)
                    .timeIn(TimeUnit.MILLISECONDS) >= PlayheadPosition.ZERO.toAbsolute(currentItem).timeIn(TimeUnit.MILLISECONDS) ?
                backAbsolutePosition : PlayheadPosition.ZERO;
        }
        else
        {
            // Unsegmented content does not rewind past the start of the current clip
            desiredMinimum = currentItem.getClipStart(currentClipPosition.toIndexed(currentItem).getIndex());
        }

        player.seek(
            backAbsolutePosition.toAbsolute(currentItem).pickBetween(
                desiredMinimum.toAbsolute(currentItem),
                currentClipPosition.toAbsolute(currentItem)));
    }

    @Override
    public void onScrubTo(int time)
    {
        Log2.d(owner.logTag, "User moved scrubber to " + time);
        Optional<ContentItem> currentItem = player.getCurrentContentItem();
        if (currentItem.isPresent())
        {
            final PlayheadPosition seekToPosition;
            // Segmented items take the time as absolute seconds into the item; otherwise it is
            // seconds into the current clip, so 45 while in clip 2 seeks to 45 s of clip 2.
            if (currentItem.getValue().getContentType().segmented)
            {
                seekToPosition =
                    PlayheadPosition.ofAbsolute(time, TimeUnit.SECONDS);
            }
            else
            {
                seekToPosition =
                    PlayheadPosition.ofIndexed(player.getPlayheadPosition().toIndexed(currentItem.getValue()).getIndex(), time, TimeUnit.SECONDS);
            }
            player.seek(seekToPosition);
        }
    }

    @Override
    public void onMenuClicked()
    {
        ((PlaybackControls.ControlsListener) listenerHolder.getProxy()).onFullScreenClicked();
    }
}
