package com.quadafen.function;

/**
 * Implementers must provide both get and getString; nothing here links the two.
 */
public interface StringSupplier extends Supplier<String> {
	String getString();

	/** A StringSupplier is the Supplier of its string. */
	@Override
	default String get() {
		return getString();
	}
}
