/*
 * Defers opening a FileInputStream on a stored File until get is called, so
 * ObjectFiles.openFileInput can hand it to Functions.supplyOrRecover.
 */
package com.quadafen.io;

import com.quadafen.function.ThrowingSupplier;

import java.io.File;

final class FileInputStreamSupplier implements ThrowingSupplier {
	private final File file;
	private FileInputStreamSupplier(final File file) {
		this.file = file;
	}

	public static ThrowingSupplier of(final File file) {
		return new FileInputStreamSupplier(file);
	}
	private static ThrowingSupplier create(final File file) {
		return new FileInputStreamSupplier(file);
	}

	@Override
	public Object get() {
		try {
			return ObjectFiles.newFileInputStream(this.file);
		} catch (final Throwable e) {
			// Checked errors such as FileNotFoundException leave unchanged here, even though get
			// declares no exceptions.
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable e) throws T {
		throw (T) e;
	}
}
