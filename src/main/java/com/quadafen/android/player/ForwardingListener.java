/*
 * Turns a Notifier.Callback event into a call on VideoPlaybackController. Each PlayerException
 * reported through onEvent goes to handlePlayerException, along with the Player,
 * InstrumentationSessionSource and ListenerDispatcher captured at creation.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.instrumentation.InstrumentationSessionSource;
import com.quadafen.lifecycle.ListenerDispatcher;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;

final class ForwardingListener implements Notifier.Callback {
    private final VideoPlaybackController owner;
    private final Player source;
    private final InstrumentationSessionSource mapper;
    private final ListenerDispatcher session;

    /**
     * All four references are fixed for the life of the listener, so every exception it relays is
     * tied to the same player and session objects.
     */
    private ForwardingListener(VideoPlaybackController owner, Player source, InstrumentationSessionSource mapper, ListenerDispatcher session) {
        this.owner = owner;
        this.source = source;
        this.mapper = mapper;
        this.session = session;
    }

    public static Notifier.Callback create(VideoPlaybackController owner, Player source, InstrumentationSessionSource mapper, ListenerDispatcher session) {
        return new ForwardingListener(owner, source, mapper, session);
    }

    /**
     * No filtering happens here: every event reaches handlePlayerException unchanged, including a
     * null exception if one is passed in.
     */
    @Override
    public void onEvent(PlayerException exception) {
        owner.handlePlayerException(source, mapper, session, exception);
    }
}
