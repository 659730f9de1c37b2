/*
 * Supplies a primitive double on each call, taking no arguments.
 */
package com.quadafen.function;

public interface DoubleSupplier {
	double getAsDouble();
}
