/*
 * Iterable over a chain of iterables that delegates each iterator() call to
 * Functions.concatIterator. Every iterator it makes shares the one stored outer iterator and
 * exception, so the chain is consumed once, and a later traversal resumes where earlier ones
 * stopped.
 */
package com.quadafen.util2;

import java.util.Iterator;
import java.util.NoSuchElementException;

final class FallbackIterable implements Iterable
{
    private final Iterator iterator;
    private final NoSuchElementException exception;
    
    private FallbackIterable(final Iterator iterator, final NoSuchElementException exception)
    {
        this.iterator = iterator;
        this.exception = exception;
    }
    
    public static Iterable of(final Iterator iterator, final NoSuchElementException exception)
{ return new FallbackIterable(iterator, exception); }

    
    @Override
    public Iterator iterator()
{ return Functions.concatIterator(iterator, exception); }

    
}
