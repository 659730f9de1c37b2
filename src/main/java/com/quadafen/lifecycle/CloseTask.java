/*
 * Task that closes one Closeable; AutoCloser runs it through Functions.runOrHandle together with a
 * CloseErrorHandler for the same closeable.
 */
package com.quadafen.lifecycle;

import com.quadafen.function.ThrowingRunnable;

import java.io.Closeable;

final class CloseTask implements ThrowingRunnable {

	private final Closeable closeable;

	private CloseTask(Closeable closeable) {
		this.closeable = closeable;
	}

	public static ThrowingRunnable of(Closeable closeable) {
		return ofInternal(closeable);
	}
	
	private static ThrowingRunnable ofInternal(Closeable closeable) {
		return new CloseTask(closeable);
	}

	@Override
	public void run() {
		try {
			closeable.close();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
		// The cast to T is erased, so any throwable, checked ones included, leaves here unwrapped;
		// the RuntimeException return type only lets the caller write throw.
		throw (T) e;
	}
}
