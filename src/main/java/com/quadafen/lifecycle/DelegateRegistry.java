/*
 * Records which delegate was bound to each Delegator so it can be unbound later. bind calls the
 * delegator first and records the pair only if that returns normally; unbind removes the record
 * under the map's lock, then calls the delegator outside it, and does nothing for a delegator with
 * no record. Keys are weak, so a delegator no longer referenced elsewhere can drop out without
 * being unbound.
 */
package com.quadafen.lifecycle;

import com.quadafen.log.Log2;
import com.quadafen.util2.Utils2;

import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

public class DelegateRegistry
implements Disposable
{
    private final String tag = Utils2.describe(this);
    private final Map<Delegator<?>,Object> delegates = new WeakHashMap<>();

    public <T>
    void bind
    (
        Delegator<T> delegator,
        T            delegate
    )
    {
        Log2.d( this.tag, String.format
        (
            "Registering delegate %s to delegator %s",
            Utils2.requireNonNull("delegate",  delegate),
            Utils2.requireNonNull("delegator", delegator)
        ));

        delegator.bind( delegate );
        synchronized (this.delegates)
        {
            this.delegates.put( delegator, delegate );
        }
    }

    @SuppressWarnings("unchecked")
    public <T>
    void unbind( Delegator<T> delegator )
    {
        Log2.d( this.tag, String.format(
            "Unbinding delegate from delegator %s",
            Utils2.requireNonNull("delegator", delegator)
        ));

        Object delegate;
        synchronized (this.delegates)
        {
            delegate = this.delegates.remove( delegator );
        }
        if (delegate != null)
        {
            delegator.unbind( (T)delegate );
        }
    }

    /**
     * Unbinds any remaining delegates from delegators.
     */
    @Override
    public void close()
    {
        synchronized (this.delegates)
        {
            // The key set is copied first because each unbind call removes an entry from the map
            // being looped over.
            for (Delegator<?> delegator : new HashSet<>(this.delegates.keySet()))
            {
                unbind( delegator );
            }
        }
    }
}
