/*
 * Shared stateless supplier that always returns zero, used for the "bufferingTime" metadata field;
 * instance() returns the same object every time.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.function.LongSupplier;

final class ZeroLongSupplier implements LongSupplier {
	private static final ZeroLongSupplier INSTANCE = new ZeroLongSupplier();

	private ZeroLongSupplier() {
	}

	public static LongSupplier instance() {
		return INSTANCE;
	}

	@Override
	public long getAsLong() {
		return AnalyticsReporter.zeroLong();
	}
}
