package com.quadafen.android.player;

import java.util.concurrent.TimeUnit;

/**
 * Setters layered on MediaClip for the delay with its TimeUnit, the surface via setRequest,
 * auto-play and mute.
 */
public interface PlayerControls extends MediaClip {

    void setDelay(long timeout, TimeUnit timeUnit);

    void setRequest(PlayerSurface view);

    void setAutoPlay(boolean autoPlay);

    void setMuted(boolean muted);
}
