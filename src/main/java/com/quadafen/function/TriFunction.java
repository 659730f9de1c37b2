/*
 * Function from three inputs to one output value.
 */
package com.quadafen.function;

@FunctionalInterface
public interface TriFunction<I1, I2, I3, O> {
	O apply(I1 input1, I2 input2, I3 input3);
}
