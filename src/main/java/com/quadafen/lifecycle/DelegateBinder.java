/*
 * Consumer that casts each accepted value to Supplier and calls its SharedResourceCache's get with
 * the stored key and that supplier; the result of get is discarded, and a non-Supplier value fails
 * with ClassCastException.
 */
package com.quadafen.lifecycle;

import com.quadafen.function.Consumer;
import com.quadafen.function.Supplier;

final class DelegateBinder
implements Consumer
{
    private final SharedResourceCache owner;
    private final Object key;

    private DelegateBinder( SharedResourceCache owner, Object key )
    {
        this.owner = owner;
        this.key = key;
    }

    public static Consumer of( SharedResourceCache owner, Object key )
    {
        return new DelegateBinder( owner, key );
    }

    private static Consumer create( SharedResourceCache owner, Object key )
    {
        return new DelegateBinder( owner, key );
    }

    @Override
    public void accept( Object value )
    {
        this.owner.get( this.key, (Supplier)value );
    }
}
