/*
 * Collects the session handler and every collaborator an ad load needs, so a load becomes a plain
 * function from media info to RequestMonitor. Each apply call passes the nine captured values plus
 * its media info to AdSessionHandler.loadAd. Nothing is reassigned after construction, so repeated
 * apply calls differ only in the media info they pass.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.player.PlayerControls;
import com.quadafen.android.player.PluginManager;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.android.player.media.MediaInfo2;
import com.quadafen.function.Function;
import com.quadafen.util2.Notifier;

final class AdLoadFunction implements Function<MediaInfo2, RequestMonitor> {
    private final AdSessionHandler sessionHandler;
    private final FreewheelAdManager contextHolder;
    private final AdSession.AdSessionListener adConfig;
    private final PlayerControls clipInfo;
    private final FreewheelComponent component;
    private final VideoPlaybackController playerContext;
    private final PluginManager adRequest;
    private final PlayerEventListener playerHandle;
    private final Notifier logger;

    /**
     * Field names do not describe their types here (contextHolder is the ad manager, clipInfo the
     * player controls). Values are matched by position only, so keep the parameter order identical
     * in the constructor, both factories and the loadAd call when adding or reordering a
     * dependency.
     */
    private AdLoadFunction(AdSessionHandler sessionHandler, FreewheelAdManager contextHolder, AdSession.AdSessionListener adConfig, PlayerControls clipInfo, FreewheelComponent component, VideoPlaybackController playerContext, PluginManager adRequest, PlayerEventListener playerHandle, Notifier logger) {
        this.sessionHandler = sessionHandler;
        this.contextHolder = contextHolder;
        this.adConfig = adConfig;
        this.clipInfo = clipInfo;
        this.component = component;
        this.playerContext = playerContext;
        this.adRequest = adRequest;
        this.playerHandle = playerHandle;
        this.logger = logger;
    }

    public static Function<MediaInfo2, RequestMonitor> of(AdSessionHandler sessionHandler, FreewheelAdManager contextHolder, AdSession.AdSessionListener adConfig, PlayerControls clipInfo, FreewheelComponent component, VideoPlaybackController playerContext, PluginManager adRequest, PlayerEventListener playerHandle, Notifier logger) {
        return new AdLoadFunction(sessionHandler, contextHolder, adConfig, clipInfo, component, playerContext, adRequest, playerHandle, logger);
    }

    private static Function<MediaInfo2, RequestMonitor> create(AdSessionHandler sessionHandler, FreewheelAdManager contextHolder, AdSession.AdSessionListener adConfig, PlayerControls clipInfo, FreewheelComponent component, VideoPlaybackController playerContext, PluginManager adRequest, PlayerEventListener playerHandle, Notifier logger) {
        return new AdLoadFunction(sessionHandler, contextHolder, adConfig, clipInfo, component, playerContext, adRequest, playerHandle, logger);
    }

    @Override
    public RequestMonitor apply(MediaInfo2 mediaInfo) {
        // The media info goes last, and the captured values follow constructor order. Any
        // exception from loadAd reaches the caller of apply unchanged.
        return sessionHandler.loadAd(contextHolder, adConfig, clipInfo, component, playerContext, adRequest, playerHandle, logger, mediaInfo);
    }
}
