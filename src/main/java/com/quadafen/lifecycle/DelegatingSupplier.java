/*
 * Supplier that forwards each get to the wrapped supplier; SharedResourceCache submits one of
 * these around every loader to its TaskRunner instead of the loader itself.
 */
package com.quadafen.lifecycle;

import com.quadafen.function.Supplier;

final class DelegatingSupplier implements Supplier {

    private final Supplier delegate;

    private DelegatingSupplier(Supplier delegate) {
        this.delegate = delegate;
    }

    public static Supplier of(Supplier delegate) {
        return ofInternal(delegate);
    }

    private static Supplier ofInternal(Supplier delegate) {
        return new DelegatingSupplier(delegate);
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
