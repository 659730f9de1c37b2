package com.quadafen.android.me.video;

import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.PlayerEventListener;

/**
 * The video screen's player, for the views and helpers that follow its events.
 */
public class PlayerController {
    protected final VideoPlaybackController player;

    public PlayerController(VideoPlaybackController player) {
        this.player = player;
    }

    public void addListener(PlayerEventListener listener) {
        player.bind(listener);
    }

    public void removeListener(PlayerEventListener listener) {
        player.unbind(listener);
    }
}
