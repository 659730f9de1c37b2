/*
 * Single-method interface supplying a time as a long millisecond count.
 */
package com.quadafen.util2;

public interface Clock {
	long getTimeMillis();
}
