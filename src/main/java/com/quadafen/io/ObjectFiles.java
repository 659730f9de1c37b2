package com.quadafen.io;

import com.quadafen.function.Consumer;
import com.quadafen.function.Function;
import com.quadafen.function.ThrowingSupplier;
import com.quadafen.util2.Functions;
import com.quadafen.util2.UncheckedException;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * This util class simplifies the use of serialising objects and storing them
 * in files.
 * 
 */
public class ObjectFiles {
	private ObjectFiles() {
		// No public constructor needed, only static methods
	}
	
	/**
	 * Deserialises an object that is stored in a file and returns it.
	 * 
	 * @param file		The file that contains the serialised object as byte-stream.
	 * @return	The serialised object that was stored in the file.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T readObject(File file) {
		// using reads one object and closes the stream even if reading fails. The cast to T is
		// unchecked, so a wrong type shows up as a ClassCastException in the caller.
		return (T)ObjectFiles.using(ObjectInputStreamSupplier.of(file), ObjectReader.getInstance());
	}
	static ObjectInputStream openObjectInput(final File file) throws IOException {
		final FileInputStream fileInput = openFileInput(file);
		try {
			return toObjectInput(fileInput);
		} catch (final RuntimeException e) {
			try {
				fileInput.close();
			} catch (final IOException closeError) {
				// The error from reading the header is the one passed on.
			}
			throw e;
		}
	}
	/**
	 * An IOException becomes an UncheckedException; a class missing at read time becomes a plain
	 * RuntimeException.
	 */
	static Serializable readFrom(final ObjectInputStream stream) {
		try {
			return (Serializable) stream.readObject();
		} catch (final IOException e) {
			throw new UncheckedException(e);
		} catch (final ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Writes the object to the file and makes sure the stream is closed afterwards.
	 */
	public static <T extends Serializable> void writeObject(File file, T serializable) {
		// The stream is closed after writing even if writing throws.
		ObjectFiles.useAndClose(ObjectOutputStreamSupplier.of(file), ObjectWriter.of(serializable));
	}
	static ObjectOutputStream openObjectOutput(final File file) throws IOException {
		// append is false, so each write replaces the file instead of adding a second stream
		// header after the first.
		return toObjectOutput(openFileOutput(file, false));
	}
	static void writeTo(final Serializable obj, final ObjectOutputStream stream) {
		try {
			stream.writeObject(obj);
		} catch (final IOException e) {
			throw new UncheckedException(e);
		}
	}

	// Opens the file for reading; errors are passed to FileInputExceptionMapper
	public static FileInputStream openFileInput(final File file) {
		return (FileInputStream) Functions.supplyOrRecover(FileInputStreamSupplier.of(file), FileInputExceptionMapper.getInstance());
	}
	static FileInputStream newFileInputStream(final File file) throws Exception { return new FileInputStream(file); }
	/**
	 * Always throws; the return type only lets it stand as the mapper's result.
	 */
	static FileInputStream wrapFileInputError(final Exception e) {
		throw new UncheckedException(e);
	}

	public static FileOutputStream openFileOutput(final File file, final boolean append) {
		return (FileOutputStream) Functions.supplyOrRecover(FileOutputStreamSupplier.of(file, append), IoExceptionMapper.getInstance());
	}
	static FileOutputStream newFileOutputStream(final File file, final boolean append) throws Exception { return new FileOutputStream(file, append); }
	/**
	 * Always throws; the return type only lets it stand as the mapper's result.
	 */
	static FileOutputStream wrapFileOutputError(final Exception e) {
		throw new UncheckedException(e);
	}
	
	public static ObjectInputStream toObjectInput(final InputStream stream) {
		try {
			// ObjectInputStream's constructor reads the stream header, so an empty or non-object
			// file fails here.
			return new ObjectInputStream(stream);
		} catch (final IOException e) {
			throw new UncheckedException(e);
		}
	}
	public static ObjectOutputStream toObjectOutput(final OutputStream stream) {
		try {
			return new ObjectOutputStream(stream);
		} catch (final IOException e) {
			throw new UncheckedException(e);
		}
	}

	/**
	 * An exception from close replaces any exception from function, because it is thrown from the
	 * finally block.
	 */
	public static <C extends Closeable, O> O using(final ThrowingSupplier<? extends C, IOException> supplier, final Function<? super C, O> function) {
		try {
			final C closeable = supplier.get();
			try {
				return function.apply(closeable);
			}
			finally {
				try {
					closeable.close();
				} catch (final IOException e) {
					throw new UncheckedException(e);
				}
			}
		} catch (final IOException e) {
			throw new UncheckedException(e);
		}
	}
	
	public static <C extends Closeable> void useAndClose(ThrowingSupplier<? extends C, IOException> supplier,
												  Consumer<? super C> consumer) {
		using(
			supplier, 
			ConsumerAdapter.of(consumer)
		);
	}
	/**
	 * Returns 0 only so a Consumer can serve as the Function that using requires; useAndClose
	 * discards the value.
	 */
	static Integer acceptClosed(final Consumer<? super Closeable> consumer, final Closeable closeable) {
		consumer.accept(closeable);
		return 0;
	}
}
