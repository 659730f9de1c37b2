package com.quadafen.android.me.tv.video;

import com.quadafen.android.me.video.PlayerController;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.PlayerEventListener;

/**
 * The player of the TV's playback screen; continuous playback and the media session follow its
 * events.
 */
public class TVPlayerController extends PlayerController {
    public TVPlayerController(VideoPlaybackController player) {
        super(player);
    }

    public void addPlayerListener(PlayerEventListener listener) {
        addListener(listener);
    }

    public void removePlayerListener(PlayerEventListener listener) {
        removeListener(listener);
    }

    public void stopPlayback() {
        player.setPlayWhenReady(false);
    }

    public void releasePlayer() {
        player.close();
    }
}
