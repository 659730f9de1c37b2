/*
 * Counter holding a long kept in the half-open range [min, max): setValue rejects values outside
 * it, add clamps instead of failing, and reset restores the initial value.
 */
package com.quadafen.util2;

public class BoundedCounter {
	private long value;
	private final long initial;
	private final long min;
	private final long max;

	public BoundedCounter(long min, long max, long initial) {
		if(min > max) throw new IllegalArgumentException("Cannot use a timer with no time range to count");
		this.initial = initial;
		this.min = min;
		this.max = max;
		setValue(initial);
	}

	public BoundedCounter(long initial) {
		this(0, Long.MAX_VALUE, initial);
	}

	public BoundedCounter() {
		this(0);
	}

	public void add(long amount) {
		// The upper clamp is max-1 because max itself is excluded, e.g. min 0, max 10, value 8,
		// add 5 gives 9.
		value = Math.max(min, Math.min(max-1, value + amount));
	}

	public void setValue(long value) {
		if(value >= max || value < min) throw new IllegalArgumentException("Cannot set initial value outside of bounds");
		this.value = value;
	}

	public long getValue() {
		return value;
	}

	public long getInitial() {
		return initial;
	}

	public long getMin() {
		return min;
	}

	public long getMax() {
		return max;
	}

	public void reset() {
		this.value = initial;
	}
}
