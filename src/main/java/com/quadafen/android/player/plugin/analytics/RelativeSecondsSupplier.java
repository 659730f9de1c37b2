/*
 * Defers the relative playhead of PLAYHEADUPDATE events: it keeps a Player and a millisecond
 * position and calls PlaybackClipListener.relativeSeconds on each getAsLong, reading the player's
 * state at that moment.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.Player;
import com.quadafen.function.LongSupplier;

final class RelativeSecondsSupplier implements LongSupplier {
    private final Player player;
    private final long position;

    private RelativeSecondsSupplier(Player player, long position) {
        this.player = player;
        this.position = position;
    }

    public static LongSupplier of(Player player, long position) {
        return new RelativeSecondsSupplier(player, position);
    }

    @Override
    public long getAsLong() {
        return PlaybackClipListener.relativeSeconds(player, position);
    }
}
