/*
 * Consumer that forwards only non-null values to the wrapped consumer and silently skips null, via
 * Functions.acceptNullSafe.
 */
package com.quadafen.util2;

import com.quadafen.function.Consumer;

final class NullSafeConsumer implements Consumer
{
    private final Consumer consumer;
    
    private NullSafeConsumer(final Consumer consumer)
    {
        this.consumer = consumer;
    }
    
    public static Consumer of(final Consumer consumer)
{ return new NullSafeConsumer(consumer); }

    
    @Override
    public void accept(final Object value)
{ Functions.acceptNullSafe(consumer, value); }

    
}
