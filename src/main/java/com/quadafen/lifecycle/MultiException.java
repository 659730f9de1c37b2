/*
 * Unchecked exception carrying several exceptions; every constructor delegates to the
 * message-and-collection one.
 */
package com.quadafen.lifecycle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class MultiException extends RuntimeException {

    private static final long serialVersionUID = 4886597397119141951L;

    private final Collection<Exception> exceptions;

    public MultiException(Exception... ex) {
        this(null, Arrays.asList(ex));
    }

    public MultiException(Collection<Exception> ex) {
        this(null, ex);
    }

    public MultiException(String message, Exception... ex) {
        this(message, Arrays.asList(ex));
    }

    public MultiException(String message, Collection<Exception> ex) {
        // The cause is the first exception in the collection's iteration order, or null when the
        // collection is null or empty.
        super(message, ex != null && !ex.isEmpty() ? ex.iterator().next() : null);
        // A private copy, so later changes to the passed collection do not show here.
        this.exceptions = ex != null ? new ArrayList<>(ex) : null;
    }

    public Collection<Exception> getExceptions() {
        return Collections.unmodifiableCollection(exceptions);
    }

}
