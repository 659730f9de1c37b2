/*
 * Wraps one media item so the "artistName" field comes from AnalyticsReporter.getArtistName, which
 * gives the item's program id or an empty string.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.StringSupplier;

final class ArtistNameSupplier implements StringSupplier {
	private final MediaItem item;

	private ArtistNameSupplier(final MediaItem item) {
		this.item = item;
	}

	public static StringSupplier of(final MediaItem item) {
		return new ArtistNameSupplier(item);
	}

	@Override
	public String getString() {
		return AnalyticsReporter.getArtistName(item);
	}
}
