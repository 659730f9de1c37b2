/*
 * Forwards each timed ID3 tag the controller reports as an "id3Data" message. Its NIELSEN_ID3_DATA
 * value is the tag bytes decoded as UTF-8, and the position and URI are ignored.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.ContentItemListener;
import com.quadafen.android.player.clip.PlayheadPosition;

import java.nio.charset.Charset;

class Id3DataListener extends ContentItemListener {
	final AnalyticsReporter reporter;

	Id3DataListener(final AnalyticsReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public void didSeeTemporalTag(PlayheadPosition position, final String uri, final byte[] data) {
		reporter.sendValue("id3Data", "NIELSEN_ID3_DATA", Utf8StringSupplier.of(data));
	}

	static String decodeUtf8(byte[] obj) {
		return new String(obj, Charset.forName("UTF-8"));
	}
}
