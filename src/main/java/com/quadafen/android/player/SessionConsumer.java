/*
 * For each MediaClip delivered, calls onClipLoaded on a captured VideoPlaybackController$1
 * instance, passing the ListenerDispatcher, Player and Notifier fixed at creation ahead of the
 * clip.
 */
package com.quadafen.android.player;

import com.quadafen.function.Consumer;
import com.quadafen.lifecycle.ListenerDispatcher;
import com.quadafen.util2.Notifier;

final class SessionConsumer implements Consumer {
    private final VideoPlaybackController$1 owner;
    private final ListenerDispatcher session;
    private final Player source;
    private final Notifier listener;

    private SessionConsumer(VideoPlaybackController$1 owner, ListenerDispatcher session, Player source, Notifier listener) {
        this.owner = owner;
        this.session = session;
        this.source = source;
        this.listener = listener;
    }

    public static Consumer create(VideoPlaybackController$1 owner, ListenerDispatcher session, Player source, Notifier listener) {
        return new SessionConsumer(owner, session, source, listener);
    }

    /**
     * The clip must be a MediaClip, or the cast throws ClassCastException. The three captured
     * collaborators are the same for every clip, so one instance serves repeated loads.
     */
    @Override
    public void accept(Object clip) {
        owner.onClipLoaded(session, source, listener, (MediaClip) clip);
    }
}
