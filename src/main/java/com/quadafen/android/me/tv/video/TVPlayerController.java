package com.quadafen.android.me.tv.video;

import com.quadafen.android.me.video.PlayerController;
import com.quadafen.android.player.VideoPlaybackController;

/**
 * The player of the TV's video screen; continuous playback follows its events.
 */
public class TVPlayerController extends PlayerController {
    public TVPlayerController(VideoPlaybackController player) {
        super(player);
    }
}
