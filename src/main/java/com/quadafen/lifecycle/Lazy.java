/*
 * Caches the supplier's result on the first get, under a lock so concurrent first calls compute it
 * once; a null result is not cached and is recomputed on the next call. close disposes the value
 * only if it is Disposable.
 */
package com.quadafen.lifecycle;

import com.quadafen.function.Supplier;

public class Lazy<T>
    implements Supplier<T>, Disposable
{
    private final Object lock = new Object();
    private T value;

    private final Supplier<T> supplier;

    public Lazy( Supplier<T> supplier )
    {
        this.supplier = supplier;
    }

    @Override
    public T get()
    {
        synchronized (this.lock)
        {
            if (this.value == null)
            {
                this.value = this.supplier.get();
            }
        }
        return this.value;
    }

    @Override
    public void close()
    {
        if (this.value instanceof Disposable)
        {
            ((Disposable)this.value).close();
        }
    }

    @Override
    public String toString()
    {
        return "Lazy<"+this.value+">";
    }
}
