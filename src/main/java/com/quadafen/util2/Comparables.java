/*
 * Boolean comparison tests built on compareTo, in two forms: static functions taking both
 * operands, and a fluent wrapper created by of(value) whose instance methods call those functions
 * with the held value as the first operand. Results follow the first operand's compareTo, so that
 * operand must be non-null.
 */
package com.quadafen.util2;

public final class Comparables<T extends Comparable<T>> {
	public static <T extends Comparable<T>> boolean isEqual(T first, T second) {
		return first.compareTo(second) == 0;
	}

	public static <T extends Comparable<T>> boolean isLess(T first, T second) {
		return first.compareTo(second) < 0;
	}

	public static <T extends Comparable<T>> boolean isGreater(T first, T second) {
		return first.compareTo(second) > 0;
	}

	public static <T extends Comparable<T>> boolean isGreaterOrEqual(T first, T second) {
		return first.compareTo(second) >= 0;
	}

	public static <T extends Comparable<T>> boolean isLessOrEqual(T first, T second) {
		return first.compareTo(second) <= 0;
	}

	private final T value;

	/**
	 * Example: of(3).isLessThan(5) calls isLess(3, 5), where 3.compareTo(5) < 0 gives true.
	 */
	public static <T extends Comparable<T>> Comparables<T> of(T value) {
		return new Comparables<>(value);
	}

	private Comparables(T value) {
		this.value = value;
	}

	public boolean isEqualTo(T second) {
		return Comparables.isEqual(value, second);
	}

	public boolean isLessThan(T second) {
		return Comparables.isLess(value, second);
	}

	public boolean isGreaterThan(T second) {
		return Comparables.isGreater(value, second);
	}

	public boolean isGreaterOrEqualTo(T second) {
		return Comparables.isGreaterOrEqual(value, second);
	}

	public boolean isLessOrEqualTo(T second) {
		return Comparables.isLessOrEqual(value, second);
	}
}
