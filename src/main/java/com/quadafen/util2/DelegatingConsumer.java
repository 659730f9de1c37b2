/*
 * Forwards each value unchanged to the wrapped Consumer; Functions.acceptNullSafe uses it to hand
 * a raw Consumer to ifPresent.
 */
package com.quadafen.util2;

import com.quadafen.function.Consumer;

final class DelegatingConsumer implements Consumer
{
    private final Consumer consumer;
    
    private DelegatingConsumer(final Consumer consumer)
    {
        this.consumer = consumer;
    }
    
    public static Consumer of(final Consumer consumer)
{ return new DelegatingConsumer(consumer); }

    
    @Override
    public void accept(final Object value)
{ consumer.accept(value); }

    
}
