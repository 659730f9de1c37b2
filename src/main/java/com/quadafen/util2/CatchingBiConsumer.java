/*
 * Wraps a BiConsumer so that a RuntimeException it throws is handed, together with both arguments,
 * to a TriConsumer handler instead of propagating; Functions.acceptOrHandle does the catching.
 */
package com.quadafen.util2;

import com.quadafen.function.BiConsumer;
import com.quadafen.function.TriConsumer;

final class CatchingBiConsumer implements BiConsumer
{
    private final BiConsumer consumer;
    private final TriConsumer handler;
    
    private CatchingBiConsumer(final BiConsumer consumer, final TriConsumer handler)
    {
        this.consumer = consumer;
        this.handler = handler;
    }
    
    public static BiConsumer of(final BiConsumer consumer, final TriConsumer handler)
{ return new CatchingBiConsumer(consumer, handler); }

    
    @Override
    public void accept(final Object arg1, final Object arg2)
{ Functions.acceptOrHandle(consumer, handler, arg1, arg2); }

    
}
