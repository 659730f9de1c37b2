/*
 * Two-argument callback with no result, as Optional.ifAllPresent uses for pairs.
 */
package com.quadafen.function;

@FunctionalInterface
public interface BiConsumer<T1, T2> {
	void accept(T1 t, T2 u);
}
