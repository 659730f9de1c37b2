/*
 * Defers opening a FileOutputStream on a stored File until get, for ObjectFiles.openFileOutput;
 * append true writes after the existing bytes, false truncates the file first.
 */
package com.quadafen.io;

import com.quadafen.function.ThrowingSupplier;

import java.io.File;

final class FileOutputStreamSupplier implements ThrowingSupplier {
	private final File file;
	private final boolean append;

	private FileOutputStreamSupplier(final File file, final boolean append) {
		this.file = file;
		this.append = append;
	}

	public static ThrowingSupplier of(final File file, final boolean append) {
		return new FileOutputStreamSupplier(file, append);
	}
	private static ThrowingSupplier create(final File file, final boolean append) {
		return new FileOutputStreamSupplier(file, append);
	}

	@Override
	public Object get() {
		try {
			return ObjectFiles.newFileOutputStream(this.file, this.append);
		} catch (final Throwable e) {
			// Any error, checked or not, leaves get as thrown, because the erased cast in
			// sneakyThrow is never checked at run time.
			throw sneakyThrow(e);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable e) throws T {
		throw (T) e;
	}
}
