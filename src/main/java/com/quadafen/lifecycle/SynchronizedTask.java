/*
 * Runnable that passes its inner task to the dispatcher's runSynchronized, so the task runs while
 * holding the listeners monitor; the dispatcher wraps each add, remove and clear task in one
 * before submitting.
 */
package com.quadafen.lifecycle;

final class SynchronizedTask
implements Runnable
{
    private final ListenerDispatcher owner;
    private final Runnable task;

    private SynchronizedTask( ListenerDispatcher owner, Runnable task )
    {
        this.owner = owner;
        this.task = task;
    }

    public static Runnable of( ListenerDispatcher owner, Runnable task )
    {
        return new SynchronizedTask( owner, task );
    }

    private static Runnable create( ListenerDispatcher owner, Runnable task )
    {
        return new SynchronizedTask( owner, task );
    }

    @Override
    public void run()
    {
        this.owner.runSynchronized( this.task );
    }
}
