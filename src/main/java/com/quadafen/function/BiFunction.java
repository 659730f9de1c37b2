/*
 * Function from two inputs to one output, for two-argument mappings.
 */
package com.quadafen.function;

@FunctionalInterface
public interface BiFunction<I1, I2, O> {
	O apply(I1 input1, I2 input2);
}
