/*
 * Player feature that plugs image overlays into a player context. attach builds the component and
 * registers it. For each playback session, createSession builds an OverlayRenderer from the
 * context's HTTP cache, executor and content player, and hands it newContainer as the factory for
 * the view-side container.
 */
package com.quadafen.android.player.overlay;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentFrameLayout;

import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.BasePlayerFeature;
import com.quadafen.android.player.PlayerFeature.FeatureListener;
import com.quadafen.android.player.PluginManager;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.PlayerEventListener;

/**
 * Adds image overlays to video.
 */
public class OverlayComponent extends BasePlayerFeature<OverlayView> {
    @NonNull private final AndroidPlayerContext context;

    /**
     * @param ctx target context
     * @return constructed component
     */
    public static OverlayComponent attach(AndroidPlayerContext ctx) {
        OverlayComponent component = new OverlayComponent(ctx);
        ctx.registerPlugin(component);
        return component;
    }

    /**
     * Only the application is passed to the base feature; the full context is kept for the
     * per-session wiring.
     */
    protected OverlayComponent(AndroidPlayerContext ctx) {
        super(ctx.getApplication());
        context = ctx;
    }

    @Override
    @Nullable
    public FeatureListener<OverlayView> createSession(
            @NonNull VideoPlaybackController playbackController,
            @NonNull PlayerEventListener eventListener,
            @NonNull PluginManager pluginManager) {
        // Always returns a fresh renderer, so each session has its own tracker, container and
        // bitmap cache.
        return new OverlayRenderer(
                context.getCache(), context.getExecutor(),
                (renderer, video) -> this.newContainer(renderer, video),
                playbackController.getContentPlayer()
        );
    }

    final OverlayContainer newContainer(
            OverlayRenderer renderer, PercentFrameLayout video) {
        // The player factory serves as the dp-to-pixel converter, and the callback executor is the
        // thread for every view change the container makes.
        return new OverlayContainer(renderer, context.getContext().createPlayerFactory(),
                video, context.getCallbackExecutor());
    }

    /**
     * Nothing to release here; per-session state lives in each renderer.
     */
    @Override
    public void close() {
    }
}
