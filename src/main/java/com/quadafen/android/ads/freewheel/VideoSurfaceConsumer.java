/*
 * Shared stateless consumer that passes each VideoSurfaceView to
 * FreewheelSlotBinding.showPlayerSurface; because it holds no state, the one instance from
 * getInstance serves all callers.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.player.view.VideoSurfaceView;
import com.quadafen.function.Consumer;

final class VideoSurfaceConsumer implements Consumer<VideoSurfaceView> {
    private static final VideoSurfaceConsumer INSTANCE = new VideoSurfaceConsumer();

    private VideoSurfaceConsumer() {
    }

    public static Consumer<VideoSurfaceView> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(VideoSurfaceView view) {
        FreewheelSlotBinding.showPlayerSurface(view);
    }
}
