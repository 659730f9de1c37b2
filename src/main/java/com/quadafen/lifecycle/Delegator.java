package com.quadafen.lifecycle;

/**
 * Allows a client to defer the actual binding of a delegate to an implementation of this interface.
 * This interface is used when the delegate is not known at the point at which the client code is
 * executed.
 *
 * @param <T> The delegate interface.
 */
public interface Delegator<T>
    extends Disposable
{
    /**
     * Receives the same value that was passed to bind when a registry unbinds it.
     */
    public void unbind( T value );

    public void bind( T delegate );
}
