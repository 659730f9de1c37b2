/*
 * RuntimeException with the four usual constructors; IoUtils uses it to wrap an IOException so
 * callers need not catch a checked exception.
 */
package com.quadafen.util2;

public class UncheckedException extends RuntimeException
{
    public UncheckedException()
    {
        super();
    }
    
    public UncheckedException(final String msg)
    {
        super(msg);
    }
    
    public UncheckedException(final String msg, final Throwable t)
    {
        super(msg, t);
    }
    
    public UncheckedException(final Throwable t)
    {
        super(t);
    }
}
