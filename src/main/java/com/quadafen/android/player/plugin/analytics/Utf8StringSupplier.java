/*
 * Holds the tag bytes without copying them and decodes them as UTF-8 through
 * Id3DataListener.decodeUtf8 on each getString call.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.function.StringSupplier;

final class Utf8StringSupplier implements StringSupplier {
	private final byte[] bytes;

	private Utf8StringSupplier(final byte[] bytes) {
		this.bytes = bytes;
	}

	public static StringSupplier of(final byte[] bytes) {
		return new Utf8StringSupplier(bytes);
	}

	@Override
	public String getString() {
		return Id3DataListener.decodeUtf8(bytes);
	}
}
