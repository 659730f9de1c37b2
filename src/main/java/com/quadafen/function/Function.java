/*
 * Maps one input to one output; the io adapters implement it raw.
 */
package com.quadafen.function;

@FunctionalInterface
public interface Function<I, O> {
	O apply(I input);
}
