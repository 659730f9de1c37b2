package com.quadafen.android.player;

import com.quadafen.android.player.PlayableClipContentPlayer.Clip;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.function.Consumer;

/**
 * Consumer that applies one fixed indexed playhead position and timestamp to each accepted Clip by
 * calling the owning player's applySegmentPosition. Both values are captured at construction, so
 * every clip this consumer receives gets the same listener and timestamp, whatever the player's
 * state when accept runs.
 */
final class PlaylistSeekConsumer implements Consumer {

    private final PlayableClipContentPlayer owner;
    private final PlayheadPosition.Indexed listener;
    /**
     * Fixed at creation; later calls do not update it.
     */
    private final long timestamp;

    private PlaylistSeekConsumer(PlayableClipContentPlayer owner, PlayheadPosition.Indexed listener,
                                 long timestamp) {
        this.owner = owner;
        this.listener = listener;
        this.timestamp = timestamp;
    }

    public static Consumer of(PlayableClipContentPlayer owner, PlayheadPosition.Indexed listener, long timestamp) {
        return create(owner, listener, timestamp);
    }

    private static Consumer create(PlayableClipContentPlayer owner, PlayheadPosition.Indexed listener, long timestamp) {
        return new PlaylistSeekConsumer(owner, listener, timestamp);
    }

    @Override
    public void accept(Object o) {
        // The clip is cast inline and passed last, after the bound listener and timestamp; a
        // non-Clip argument throws ClassCastException.
        owner.applySegmentPosition(listener, timestamp, (Clip) o);
    }

}
