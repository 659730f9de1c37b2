/*
 * Runnable that empties the given set when run; ListenerDispatcher.close submits it inside a
 * SynchronizedTask to drop every listener under the listeners monitor.
 */
package com.quadafen.lifecycle;

import java.util.Set;

final class ClearTask
implements Runnable
{
    private final Set set;

    private ClearTask( Set set )
    {
        this.set = set;
    }

    public static Runnable of( Set set )
    {
        return new ClearTask( set );
    }

    private static Runnable create( Set set )
    {
        return new ClearTask( set );
    }

    @Override
    public void run()
    {
        this.set.clear();
    }
}
