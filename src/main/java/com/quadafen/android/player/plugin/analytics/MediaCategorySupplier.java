/*
 * Supplies the "mediaCategory" field for one media item through
 * AnalyticsReporter.getMediaCategory: the series name, or "NO_MEDIA_CATEGORY" when it is absent or
 * empty.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.StringSupplier;

final class MediaCategorySupplier implements StringSupplier {
	private final MediaItem item;

	private MediaCategorySupplier(final MediaItem item) {
		this.item = item;
	}

	public static StringSupplier of(final MediaItem item) {
		return new MediaCategorySupplier(item);
	}

	@Override
	public String getString() {
		return AnalyticsReporter.getMediaCategory(item);
	}
}
