/*
 * One-argument callback with no result; Optional and ObjectFiles pass values to it.
 */
package com.quadafen.function;

@FunctionalInterface
public interface Consumer<T> {
	void accept(T t);
}
