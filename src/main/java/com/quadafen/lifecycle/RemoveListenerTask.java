/*
 * Runnable that removes one listener from a ListenerDispatcher when run; unbind wraps it in a
 * SynchronizedTask and submits it to the executor, so the removal happens under the listeners
 * monitor.
 */
package com.quadafen.lifecycle;

final class RemoveListenerTask
implements Runnable
{
    private final ListenerDispatcher owner;
    private final Object listener;

    private RemoveListenerTask( ListenerDispatcher owner, Object listener )
    {
        this.owner = owner;
        this.listener = listener;
    }

    public static Runnable of( ListenerDispatcher owner, Object listener )
    {
        return new RemoveListenerTask( owner, listener );
    }

    private static Runnable create( ListenerDispatcher owner, Object listener )
    {
        return new RemoveListenerTask( owner, listener );
    }

    @Override
    public void run()
    {
        this.owner.removeListener( this.listener );
    }
}
