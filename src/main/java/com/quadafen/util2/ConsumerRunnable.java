/*
 * Turns a Consumer and one fixed value into a Runnable; every run passes that same stored value to
 * the consumer through Adapters.acceptConsumer.
 */
package com.quadafen.util2;

import com.quadafen.function.Consumer;

final class ConsumerRunnable implements Runnable
{
    private final Consumer consumer;
    private final Object value;
    
    private ConsumerRunnable(Consumer consumer, Object value)
    {
        this.consumer = consumer;
        this.value = value;
    }
    
    public static Runnable of(final Consumer consumer, final Object value)
    {
        return new ConsumerRunnable(consumer, value);
    }
    
    
    
    @Override
    public void run()
{ Adapters.acceptConsumer(consumer, value); }

    
}
