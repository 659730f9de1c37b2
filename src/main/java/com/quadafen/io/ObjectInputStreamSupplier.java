/*
 * Opens an ObjectInputStream on a stored File when get is called; ObjectFiles.readObject passes it
 * to using, which closes the stream after reading.
 */
package com.quadafen.io;

import com.quadafen.function.ThrowingSupplier;

import java.io.File;

final class ObjectInputStreamSupplier implements ThrowingSupplier {
	private final File file;
	private ObjectInputStreamSupplier(final File file) {
		this.file = file;
	}

	public static ThrowingSupplier of(final File file) {
		return new ObjectInputStreamSupplier(file);
	}
	private static ThrowingSupplier create(final File file) {
		return new ObjectInputStreamSupplier(file);
	}

	@Override
	public Object get() {
		try {
			return ObjectFiles.openObjectInput(this.file);
		} catch (final Throwable e) {
			// A checked exception from openObjectInput passes out unchanged, even though get
			// declares none.
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable e) throws T {
		throw (T) e;
	}
}
