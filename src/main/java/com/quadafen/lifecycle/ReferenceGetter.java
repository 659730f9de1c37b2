/*
 * Shared function that casts its argument to a Reference and returns its referent, which is null
 * once the reference is cleared.
 */
package com.quadafen.lifecycle;

import com.quadafen.function.Function;

import java.lang.ref.Reference;

final class ReferenceGetter implements Function {
	private static final ReferenceGetter INSTANCE = new ReferenceGetter();

	private ReferenceGetter() {
	}

	public static Function getInstance() {
		return INSTANCE;
	}
	
	@Override
	public Object apply(Object ref) {
		return ((Reference<?>) ref).get();
	}
	
}
