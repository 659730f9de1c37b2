package com.quadafen.android.me.video;

import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.PlayerFeature;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.function.Optional;

/**
 * The app's player context with its plugins, and the app's name for the player's sessions; the
 * video screens build their players on it.
 */
public class AppPlayerContext {
    private final AndroidPlayerContext playerContext;
    private final String appName;

    public AppPlayerContext(AndroidPlayerContext playerContext, String appName) {
        this.playerContext = playerContext;
        this.appName = appName;
    }

    public <T extends PlayerFeature<?>> Optional<T> getComponent(Class<T> type) {
        return playerContext.getPlugin(type);
    }

    public VideoPlaybackController createPlayer() {
        return playerContext.createBuilder().build();
    }

    public AdSession createContent(ContentSession session) {
        return playerContext.createContent(session);
    }

    /** The app's name, as the player's sessions carry it. */
    public String getPlayerContext() {
        return appName;
    }
}
