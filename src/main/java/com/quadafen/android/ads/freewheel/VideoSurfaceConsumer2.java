/*
 * Shared stateless consumer that passes each VideoSurfaceView to
 * FreewheelSlotBinding.hidePlayerSurface; because it holds no state, the one instance from
 * getInstance can serve all callers.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.player.view.VideoSurfaceView;
import com.quadafen.function.Consumer;

final class VideoSurfaceConsumer2 implements Consumer<VideoSurfaceView> {
    private static final VideoSurfaceConsumer2 INSTANCE = new VideoSurfaceConsumer2();

    private VideoSurfaceConsumer2() {
    }

    public static Consumer<VideoSurfaceView> getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(VideoSurfaceView view) {
        FreewheelSlotBinding.hidePlayerSurface(view);
    }
}
