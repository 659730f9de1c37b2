/*
 * Boolean test on one value; Optional.filter keeps only values it accepts.
 */
package com.quadafen.function;

@FunctionalInterface
public interface Predicate<T> {
	boolean test(T t);
}
