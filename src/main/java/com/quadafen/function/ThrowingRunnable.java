/*
 * Action with no result whose run may throw the checked exception X.
 */
package com.quadafen.function;

public interface ThrowingRunnable <X extends Exception> {
	void run() throws X;
}
