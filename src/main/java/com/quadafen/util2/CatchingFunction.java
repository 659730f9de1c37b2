/*
 * Wraps a Function so that when it throws a RuntimeException, the handler's return value, computed
 * from the argument and exception, becomes the result; see Functions.applyOrRecover.
 */
package com.quadafen.util2;

import com.quadafen.function.BiFunction;
import com.quadafen.function.Function;

final class CatchingFunction implements Function
{
    private final Function function;
    private final BiFunction handler;
    
    private CatchingFunction(final Function function, final BiFunction handler)
    {
        this.function = function;
        this.handler = handler;
    }
    
    public static Function of(final Function function, final BiFunction handler)
{ return new CatchingFunction(function, handler); }

    
    @Override
    public Object apply(final Object arg)
{ return Functions.applyOrRecover(function, handler, arg); }

    
}
