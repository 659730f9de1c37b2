/*
 * Delays building a stream controller until a PlaybackInfo.Listener is known, by holding the
 * module, media item, tracking type and video track listener. PlayerModule.createPlayerControls
 * passes an instance to MediaStreamClipController. apply sends the held values and its argument to
 * PlayerModule.createStreamController and returns what that call builds.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.playback.VideoTrackListener;
import com.quadafen.function.Function;

final class AllocatorFactorySupplier implements Function {
    private final PlayerModule playerModule;
    private final MediaItem mediaItem;
    private final int trackingType;
    private final VideoTrackListener videoTrackListener;
    private AllocatorFactorySupplier(PlayerModule playerModule, 
            MediaItem mediaItem, int trackingType, VideoTrackListener videoTrackListener) {
        this.playerModule = playerModule;
        this.mediaItem = mediaItem;
        this.trackingType = trackingType;
        this.videoTrackListener = videoTrackListener;
    }

    public static Function create(PlayerModule playerModule, 
            MediaItem mediaItem, int trackingType, VideoTrackListener videoTrackListener) {
        return new AllocatorFactorySupplier(
                playerModule,
                mediaItem,
                trackingType,
                videoTrackListener
        );
    }

    @Override
    public Object apply(Object listener) {
        // Every apply builds a new controller through createPlayerFactoryProvider. An argument
        // that is not a PlaybackInfo.Listener throws ClassCastException before any controller is
        // built, while null passes the cast.
        return this.playerModule.createStreamController(
                this.mediaItem,
                this.trackingType,
                this.videoTrackListener,
                (PlaybackInfo.Listener) listener
        );
    }
}
