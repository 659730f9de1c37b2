/*
 * Runnable that adds one listener to a ListenerDispatcher when run; bind wraps it in a
 * SynchronizedTask and submits it to the dispatcher's executor, so the add happens while holding
 * the listeners monitor.
 */
package com.quadafen.lifecycle;

final class AddListenerTask
implements Runnable
{
    private final ListenerDispatcher owner;
    private final Object listener;

    private AddListenerTask( ListenerDispatcher owner, Object listener )
    {
        this.owner = owner;
        this.listener = listener;
    }

    public static Runnable of( ListenerDispatcher owner, Object listener )
    {
        return new AddListenerTask( owner, listener );
    }

    private static Runnable create( ListenerDispatcher owner, Object listener )
    {
        return new AddListenerTask( owner, listener );
    }

    @Override
    public void run()
    {
        this.owner.addListener( this.listener );
    }
}
