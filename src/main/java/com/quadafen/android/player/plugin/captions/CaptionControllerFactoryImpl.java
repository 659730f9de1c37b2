/*
 * Keeps the caption factory, component, player context and application captured when the plugin is
 * created, and on each create call hands them, with the session's playback controller and plugin
 * manager, to CaptionPlugin.createController. The shared objects are thus fixed once per plugin
 * while every session gets its own CaptionsPlugin.
 */
package com.quadafen.android.player.plugin.captions;

import android.app.Application;

import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.PluginManager;
import com.quadafen.android.player.VideoPlaybackController;

final class CaptionControllerFactoryImpl implements CaptionPlugin.CaptionControllerFactory {
    private final CaptionsFactory captionsFactory;
    private final CaptionsComponent captionsComponent;
    private final AndroidPlayerContext context;
    private final Application application;

    private CaptionControllerFactoryImpl(final CaptionsFactory captionsFactory, final CaptionsComponent captionsComponent,
                                         final AndroidPlayerContext context, final Application application)
    {
        this.captionsFactory = captionsFactory;
        this.captionsComponent = captionsComponent;
        this.context = context;
        this.application = application;
    }

    public static CaptionPlugin.CaptionControllerFactory of(final CaptionsFactory captionsFactory, final CaptionsComponent captionsComponent,
                                                            final AndroidPlayerContext context, final Application application)
    {
        return new CaptionControllerFactoryImpl(captionsFactory, captionsComponent, context, application);
    }

    /**
     * Called from CaptionPlugin.createSession; createController constructs a new CaptionsPlugin on
     * every call, so sessions never share a controller.
     */
    @Override
    public CaptionsPlugin create(final VideoPlaybackController clientScoped, final PluginManager pluginManager)
    {
        return CaptionPlugin.createController(captionsFactory, captionsComponent, context, application, clientScoped, pluginManager);
    }
}
