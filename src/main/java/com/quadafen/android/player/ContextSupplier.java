/*
 * Shared Supplier that returns JavaPlayerContext.context() on each get(), so the value is read
 * when get() is called rather than when the supplier is obtained.
 */
package com.quadafen.android.player;

import com.quadafen.function.Supplier;

final class ContextSupplier extends Object implements Supplier<Object> {
	public static Supplier<Object> getInstance() {
		return INSTANCE;
	}

	@Override
	public Object get() {
		return JavaPlayerContext.context();
	}

	private static final Supplier<Object> INSTANCE;
	static {
        Supplier<Object> value = new ContextSupplier();
        INSTANCE = value;
    }

	private ContextSupplier() {
		super();
	}
}
