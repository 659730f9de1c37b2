/*
 * Static resolve returns a StringSupplier's string; the class itself stays abstract.
 */
package com.quadafen.function;

public abstract class Suppliers implements Supplier<String> {

	public static Object resolve(final StringSupplier stringSupplier) {
		return stringSupplier.getString();
	}


}
