/*
 * Three-argument callback with no result, used by Optional.ifAllPresent for three.
 */
package com.quadafen.function;

@FunctionalInterface
public interface TriConsumer<T1, T2, T3> {
	void accept(T1 t1, T2 t2, T3 t3);
}
