/*
 * Consumer that AutoCloser2 passes to Optional.ifPresent; it sends the present value back into
 * that closer's releaseWithFlag together with the stored key flag, so the contents of an Optional
 * are released like any field value.
 */
package com.quadafen.lifecycle;

import com.quadafen.function.Consumer;

final class AutoCloserConsumer
implements Consumer
{
    private final AutoCloser2 owner;
    private final boolean releaseKeys;

    private AutoCloserConsumer( AutoCloser2 owner, boolean releaseKeys )
    {
        this.owner = owner;
        this.releaseKeys = releaseKeys;
    }

    public static Consumer of( AutoCloser2 owner, boolean releaseKeys )
    {
        return new AutoCloserConsumer( owner, releaseKeys );
    }

    private static Consumer create( AutoCloser2 owner, boolean releaseKeys )
    {
        return new AutoCloserConsumer( owner, releaseKeys );
    }

    @Override
    public void accept( Object value )
    {
        this.owner.releaseWithFlag( this.releaseKeys, value );
    }
}
