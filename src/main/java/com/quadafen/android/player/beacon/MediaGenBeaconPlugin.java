/*
 * Adds Media Gen beacon reporting to the player. The static factory builds the plugin and
 * registers it with the player context. Each session the plugin is asked for then gets a new
 * MediaGenBeaconReporter, bound to that session's controller and the shared context.
 */
package com.quadafen.android.player.beacon;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.BasePlayerFeature;
import com.quadafen.android.player.PlayerFeature;
import com.quadafen.android.player.PluginManager;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.PlayerEventListener;

public class MediaGenBeaconPlugin extends BasePlayerFeature<MediaGenBeaconReporter> {
    private final AndroidPlayerContext playerContext;

    /**
     * Registration happens here and not in the constructor, so a plugin built directly with the
     * constructor is not registered with the context.
     */
    public static MediaGenBeaconPlugin create(AndroidPlayerContext playerContext) {
        final MediaGenBeaconPlugin plugin = new MediaGenBeaconPlugin(playerContext);
        playerContext.registerPlugin(plugin);
        return plugin;
    }

    MediaGenBeaconPlugin(AndroidPlayerContext playerContext) {
        super(playerContext.getApplication());
        this.playerContext = playerContext;
    }


    @Nullable
    @Override
    public PlayerFeature.FeatureListener<MediaGenBeaconReporter> createSession(@NonNull VideoPlaybackController controller, @NonNull PlayerEventListener playerEvents,
                                                                 @NonNull PluginManager pluginManager) {
        // A fresh reporter per session keeps each session's pending beacon sets apart.
        return new MediaGenBeaconReporter(controller, playerContext);
    }

    /**
     * Holds nothing to release; each reporter closes its own dispatcher.
     */
    @Override
    public void close() {
    }
}
