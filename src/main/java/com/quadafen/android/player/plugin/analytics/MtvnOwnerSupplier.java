/*
 * Supplies the "mtvnOwner" field for one media item through AnalyticsReporter.getMtvnOwner, which
 * returns the item's network or an empty string when absent.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.StringSupplier;

final class MtvnOwnerSupplier implements StringSupplier {
	private final MediaItem item;

	private MtvnOwnerSupplier(final MediaItem item) {
		this.item = item;
	}

	public static StringSupplier of(final MediaItem item) {
		return new MtvnOwnerSupplier(item);
	}

	@Override
	public String getString() {
		return AnalyticsReporter.getMtvnOwner(item);
	}
}
