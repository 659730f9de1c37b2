/*
 * Bridges a source of ContentItem callbacks to seek handling for a single Player. create captures
 * that player, and the consumer keeps no other state, so one instance can serve any number of
 * items.
 */
package com.quadafen.android.player.controls;

import com.quadafen.android.player.api.Player;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.Consumer;

/**
 * Forwards each ContentItem to SeekCallbacks.seekBack, along with the player fixed at
 * creation.
 */
final class PlayerEventConsumer implements Consumer<ContentItem> {
    private final Player player;

    private PlayerEventConsumer(Player player) {
        this.player = player;
    }

    public static Consumer<ContentItem> create(
            Player player) {
        return new PlayerEventConsumer(player);
    }

    @Override
    public void accept(ContentItem contentItem) {
        SeekCallbacks.seekBack(player, contentItem);
    }
}
