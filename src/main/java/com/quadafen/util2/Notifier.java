package com.quadafen.util2;

import com.quadafen.android.player.api.AdManager;
import com.quadafen.lifecycle.Delegator;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.ListenerDispatcher;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A Delegator over Callback, whose onEvent takes the same PlayerException type as dispatch.
 */
public interface Notifier extends Disposable, Delegator<Notifier.Callback>
{
    /**
     * The process-wide channel of player-context events (content and clips prepared, players
     * created): each JavaPlayerContext binds its listeners' channel here while it is open.
     */
    ListenerDispatcher<AdManager.AdManagerListener> globalChannel = new ListenerDispatcher<>(AdManager.AdManagerListener.class, failure -> Logger.getLogger(Notifier.class.getName()).log(Level.WARNING, "A global channel listener failed: " + failure, failure));

    static AdManager.AdManagerListener global() {
        return globalChannel.getProxy();
    }

    void dispatch(final PlayerException error);
    
    void setAttribute(final String name, final Object value);
    
    interface Callback
    {
        void onEvent(PlayerException error);
    }
}
