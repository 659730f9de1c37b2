/*
 * Implements VideoPlaybackController.PluginManagerFactory by capturing an AndroidPlayerContext, a
 * Scheduler, a ListenerDispatcher and a Notifier. It builds a PluginManager for a given
 * VideoPlaybackController through AndroidPlayerContext.access$5800.
 */
package com.quadafen.android.player;

import com.quadafen.android.thread.Scheduler;
import com.quadafen.lifecycle.ListenerDispatcher;
import com.quadafen.util2.Notifier;

final class PlayerStateFactory implements VideoPlaybackController.PluginManagerFactory {
    private final AndroidPlayerContext context;
    private final Scheduler adapter;
    private final ListenerDispatcher session;
    /**
     * The four captured values are shared by every PluginManager this factory creates.
     */
    private final Notifier listener;

    private PlayerStateFactory(AndroidPlayerContext context, Scheduler adapter, ListenerDispatcher session, Notifier listener) {
        this.context = context;
        this.adapter = adapter;
        this.session = session;
        this.listener = listener;
    }

    public static VideoPlaybackController.PluginManagerFactory create(AndroidPlayerContext context, Scheduler adapter, ListenerDispatcher session, Notifier listener) {
        return new PlayerStateFactory(context, adapter, session, listener);
    }

    /**
     * The controller is supplied only at call time, so the factory can be built before the
     * controller it is used with.
     */
    @Override
    public PluginManager create(VideoPlaybackController playerState) {
        return AndroidPlayerContext.access$5800(context, adapter, session, listener, playerState);
    }
}
