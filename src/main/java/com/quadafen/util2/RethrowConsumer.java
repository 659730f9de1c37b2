/*
 * Singleton Consumer that casts each accepted object to Throwable and passes it to
 * ReportingLogger.logException. Non-Throwable input throws ClassCastException.
 */
package com.quadafen.util2;

import com.quadafen.function.Consumer;

final class RethrowConsumer implements Consumer {
	private static final RethrowConsumer INSTANCE = new RethrowConsumer();

	private RethrowConsumer() { }

	public static Consumer getInstance() {
		return INSTANCE;
	}

	@Override public void accept(Object o) {
		ReportingLogger.logException((Throwable)o);
	}
}
