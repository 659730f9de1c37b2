/*
 * Wraps one media item so the "franchise" field comes from AnalyticsReporter.getFranchise, which
 * gives the item's title or an empty string when absent.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.StringSupplier;

final class FranchiseSupplier implements StringSupplier {
	private final MediaItem item;

	private FranchiseSupplier(final MediaItem item) {
		this.item = item;
	}

	public static StringSupplier of(final MediaItem item) {
		return new FranchiseSupplier(item);
	}

	@Override
	public String getString() {
		return AnalyticsReporter.getFranchise(item);
	}
}
