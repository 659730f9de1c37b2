/*
 * Consumer holding one Serializable that writeObject passes to useAndClose; accept writes it to
 * the given stream through ObjectFiles.writeTo.
 */
package com.quadafen.io;

import com.quadafen.function.Consumer;

import java.io.ObjectOutputStream;
import java.io.Serializable;

final class ObjectWriter implements Consumer {
	private final Serializable serializable;
	private ObjectWriter(final Serializable serializable) {
		this.serializable = serializable;
	}

	public static Consumer of(final Serializable serializable) {
		return new ObjectWriter(serializable);
	}
	private static Consumer create(final Serializable serializable) {
		return new ObjectWriter(serializable);
	}

	@Override
	public void accept(final Object stream) {
		// The stream must be an ObjectOutputStream, or the cast throws ClassCastException.
		ObjectFiles.writeTo(serializable, (ObjectOutputStream) stream);
	}
}
