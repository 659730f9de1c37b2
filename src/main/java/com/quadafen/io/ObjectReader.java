/*
 * Singleton Function that reads one object from an ObjectInputStream through ObjectFiles.readFrom;
 * readObject applies it inside using.
 */
package com.quadafen.io;

import com.quadafen.function.Function;

import java.io.ObjectInputStream;

final class ObjectReader implements Function {
	private static final ObjectReader INSTANCE = new ObjectReader();

	private ObjectReader() {}
	public static Function getInstance() {
		return INSTANCE;
	}

	@Override
	public Object apply(final Object stream) {
		return ObjectFiles.readFrom((ObjectInputStream) stream);
	}
}
