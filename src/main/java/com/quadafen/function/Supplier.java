/*
 * Produces a value with no input; StringSupplier supplies it through getString.
 */
package com.quadafen.function;

@FunctionalInterface
public interface Supplier<T> {
	T get();
}
