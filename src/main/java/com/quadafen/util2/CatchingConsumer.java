/*
 * Wraps a Consumer so that a RuntimeException it throws goes, with the argument that caused it, to
 * a BiConsumer handler; Functions.acceptOrHandle does the catching.
 */
package com.quadafen.util2;

import com.quadafen.function.BiConsumer;
import com.quadafen.function.Consumer;

final class CatchingConsumer implements Consumer
{
    private final Consumer consumer;
    private final BiConsumer handler;
    
    private CatchingConsumer(final Consumer consumer, final BiConsumer handler)
    {
        this.consumer = consumer;
        this.handler = handler;
    }
    
    public static Consumer of(final Consumer consumer, final BiConsumer handler)
{ return new CatchingConsumer(consumer, handler); }

    
    @Override
    public void accept(final Object value)
{ Functions.acceptOrHandle(consumer, handler, value); }

}
