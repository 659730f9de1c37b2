package com.quadafen.util2;

import com.quadafen.lifecycle.Delegator;
import com.quadafen.lifecycle.Disposable;

/**
 * A Delegator over Callback, whose onEvent takes the same PlayerException type as dispatch.
 */
public interface Notifier extends Disposable, Delegator<Notifier.Callback>
{
    void dispatch(final PlayerException error);
    
    void setAttribute(final String name, final Object value);
    
    interface Callback
    {
        void onEvent(PlayerException error);
    }
}
