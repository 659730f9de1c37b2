/*
 * Opens an ObjectOutputStream on a stored File, truncating it, when get is called;
 * ObjectFiles.writeObject passes it to useAndClose, which closes it after writing.
 */
package com.quadafen.io;

import com.quadafen.function.ThrowingSupplier;

import java.io.File;

final class ObjectOutputStreamSupplier implements ThrowingSupplier {
	private final File file;
	private ObjectOutputStreamSupplier(final File file) {
		this.file = file;
	}

	public static ThrowingSupplier of(final File file) {
		return new ObjectOutputStreamSupplier(file);
	}
	private static ThrowingSupplier create(final File file) {
		return new ObjectOutputStreamSupplier(file);
	}

	@Override
	public Object get() {
		try {
			return ObjectFiles.openObjectOutput(this.file);
		} catch (final Throwable e) {
			// Checked exceptions from openObjectOutput leave unchanged, though get declares none.
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable e) throws T {
		throw (T) e;
	}
}
