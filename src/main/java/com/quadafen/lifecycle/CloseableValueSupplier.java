/*
 * Handle that AutoCloser.register returns while open; AutoCloser watches it with a phantom
 * reference, so once the handle becomes unreachable its closeable is closed on a later cleanup.
 */
package com.quadafen.lifecycle;

import java.io.Closeable;

final class CloseableValueSupplier implements AutoCloser.Handle {

	private final Closeable closeable;

	private CloseableValueSupplier(Closeable closeable) {
		this.closeable = closeable;
	}

	public static AutoCloser.Handle of(Closeable closeable) {
		return ofInternal(closeable);
	}

	private static AutoCloser.Handle ofInternal(Closeable closeable) {
		return new CloseableValueSupplier(closeable);
	}

	@Override
	public Object get() {
		return AutoCloser.unwrapStrong(closeable);
	}

}
