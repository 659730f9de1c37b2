/*
 * Callback that ties one AutoCloser to the Closeable being closed, so that a failed close is
 * handed back to that closer's onCloseError, which logs the failure under the closer's tag.
 */
package com.quadafen.lifecycle;

import com.quadafen.function.Consumer;

import java.io.Closeable;

final class CloseErrorHandler implements Consumer {

	private final AutoCloser owner;
	private final Closeable closeable;

	private CloseErrorHandler(AutoCloser owner, Closeable closeable) {
		this.owner = owner;
		this.closeable = closeable;
	}

	public static Consumer of(AutoCloser owner, Closeable closeable) {
		return ofInternal(owner, closeable);
	}
	
	private static Consumer ofInternal(AutoCloser owner, Closeable closeable) {
		return new CloseErrorHandler(owner, closeable);
	}

	@Override
	public void accept(Object fault) {
		owner.onCloseError(closeable, (Exception) fault);
	}

}
