/*
 * Creates the analytics feature for a player: create builds the factory and registers it with the
 * player context. After that, each createSession call returns a new PluginSession bound to the
 * given controller and the application context.
 */
package com.quadafen.android.player.plugin.analytics;

import android.support.annotation.NonNull;

import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.BasePlayerFeature;
import com.quadafen.android.player.PlayerFeature;
import com.quadafen.android.player.PluginManager;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.PlayerEventListener;

public class PluginSessionFactory extends BasePlayerFeature<PluginSession> {

    private final AndroidPlayerContext playerContext;

    @Override
    public PlayerFeature.FeatureListener createSession(@NonNull VideoPlaybackController controller, @NonNull PlayerEventListener listener, @NonNull PluginManager pluginManager) {
        // Delegates to createSession2, which returns the concrete PluginSession type.
        return createSession2(controller, listener, pluginManager);
    }

    public static PluginSessionFactory create(AndroidPlayerContext context) {
        PluginSessionFactory factory = new PluginSessionFactory(context);

        // Registration happens only inside create, so a factory built directly with the
        // constructor is not registered.
        context.registerPlugin(factory);

        return factory;
    }

    PluginSessionFactory(AndroidPlayerContext playerContext) {
        super(playerContext.getApplication());

        this.playerContext = playerContext;
    }

    public PluginSession createSession2(@NonNull VideoPlaybackController controller, @NonNull PlayerEventListener eventList, @NonNull PluginManager session) {
        return new PluginSession(controller, playerContext.getApplication(), playerContext);
    }

    /**
     * Holds no resources of its own; each session closes its reporter itself.
     */
    @Override
    public void close() {
    }
}
