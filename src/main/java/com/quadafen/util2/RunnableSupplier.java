/*
 * Supplier that runs the wrapped Runnable on each get and returns null, via Adapters.runQuietly.
 */
package com.quadafen.util2;

import com.quadafen.function.Supplier;

final class RunnableSupplier implements Supplier
{
    private final Runnable runnable;
    
    private RunnableSupplier(final Runnable runnable)
    {
        this.runnable = runnable;
    }
    
    public static Supplier of(final Runnable runnable)
{ return new RunnableSupplier(runnable); }

    
    @Override
    public Object get()
{ return Adapters.runQuietly(runnable); }

    
}
