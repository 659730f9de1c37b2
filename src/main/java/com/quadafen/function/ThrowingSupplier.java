/*
 * Supplier whose get may throw checked X; ObjectFiles.using opens resources through it.
 */
package com.quadafen.function;

public interface ThrowingSupplier <T, X extends Exception> {
	public T get() throws X;
}
