/*
 * Supplies a primitive boolean on each call, without boxing a Boolean.
 */
package com.quadafen.function;

public interface BooleanSupplier {
	boolean getAsBoolean();
}
