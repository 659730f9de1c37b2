/*
 * Turns media info into an ad config using a component and session listener fixed at construction.
 * Each apply call hands that pair plus the media info to AdSessionHandler.bindSession. Because
 * nothing changes after construction, one instance can be applied to any number of media infos.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.media.MediaInfo2;
import com.quadafen.function.Function;

final class AdConfigFunction implements Function<MediaInfo2, AdConfig> {
    private final FreewheelComponent component;
    private final AdSession.AdSessionListener config;

    private AdConfigFunction(FreewheelComponent component, AdSession.AdSessionListener config) {
        this.component = component;
        this.config = config;
    }

    public static Function<MediaInfo2, AdConfig> of(FreewheelComponent component, AdSession.AdSessionListener config) {
        return new AdConfigFunction(component, config);
    }

    private static Function<MediaInfo2, AdConfig> create(FreewheelComponent component, AdSession.AdSessionListener config) {
        return new AdConfigFunction(component, config);
    }

    @Override
    public AdConfig apply(MediaInfo2 mediaInfo) {
        return AdSessionHandler.bindSession(component, config, mediaInfo);
    }
}
