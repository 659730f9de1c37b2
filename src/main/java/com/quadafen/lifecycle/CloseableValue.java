/*
 * Handle that AutoCloser.register returns once the closer is already closed: the closeable has
 * been closed at once and no reference tracks this handle, so get just hands it back.
 */
package com.quadafen.lifecycle;

import java.io.Closeable;

final class CloseableValue implements AutoCloser.Handle {

	private final Closeable closeable;

	private CloseableValue(Closeable closeable) {
		this.closeable = closeable;
	}

	public static AutoCloser.Handle of(Closeable closeable) {
		return ofInternal(closeable);
	}

	private static AutoCloser.Handle ofInternal(Closeable closeable) {
		return new CloseableValue(closeable);
	}

	@Override
	public Object get() {
		return AutoCloser.unwrapWeak(closeable);
	}

}
