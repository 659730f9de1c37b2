/*
 * Shares one Disposable asset among lockers and closes it once the last locker unlocks. Lockers
 * are kept in a set, so locking twice with the same object counts once and one unlock releases it.
 * The constructor registers the first locker. close does not close the asset: it only logs each
 * locker still holding it, and finalize calls close.
 */
package com.quadafen.lifecycle;

import com.quadafen.log.Log2;
import com.quadafen.util2.Utils2;

import java.util.HashSet;
import java.util.Set;

public class RefCounted<T extends Disposable>
    implements Disposable
{
    private final Set<Object> lockers = new HashSet<>();

    private final String tag = Utils2.describe( this );

    private final T asset;

    public RefCounted( Object locker, T asset )
    {
        this.asset = asset;
        lock( locker );
    }

    public T lock( Object locker )
    {
        Log2.v( this.tag, "Object " + locker + " locked asset " + this.asset );
        synchronized (this.lockers)
        {
            this.lockers.add( locker );
        }
        return this.asset;
    }

    public T getAsset()
    {
        return this.asset;
    }

    public void unlock( Object locker )
    {
        Log2.v( this.tag, "Object " + locker + " unlocked asset " + this.asset );
        boolean closeIt = false;
        synchronized (this.lockers)
        {
            this.lockers.remove( locker );
            // Example: lockers {a, b}; unlock(a) leaves {b}, unlock(b) empties the set and closes
            // the asset; unlocking an object that was never added also closes it if the set is
            // empty.
            if (this.lockers.isEmpty())
            {
                closeIt = true;
            }
        }

        if (closeIt)
        {
            // The asset is closed after the lock is released, so its close does not run while
            // other threads wait to lock or unlock.
            this.asset.close();
        }
    }

    public int lockCount()
    {
        return this.lockers.size();
    }

    @Override
    public void close()
    {
        synchronized (this.lockers)
        {
            if (!this.lockers.isEmpty())
            {
                Log2.w( this.tag, "Force-closing refcounted resource:" );
                for (Object locker : this.lockers)
                {
                    Log2.e( this.tag, "    Still locked by object " + locker );
                }
            }
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        close();
    }
}
