/*
 * Supplier whose every get throws the one exception it was built with; being the same instance
 * each time, that exception keeps the stack trace from its creation.
 */
package com.quadafen.util2;

import com.quadafen.function.Supplier;

final class RethrowingSupplier implements Supplier
{
    private final RuntimeException exception;
    
    private RethrowingSupplier(final RuntimeException exception)
    {
        this.exception = exception;
    }
    
    public static Supplier of(RuntimeException re)
{ return new RethrowingSupplier(re); }

    
    @Override
    public Object get()
{ return Adapters.throwUnchecked(exception); }

    
}
