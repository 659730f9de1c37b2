/*
 * Adapts a Consumer to a Function so ObjectFiles.useAndClose can reuse using: apply hands the
 * Closeable to ObjectFiles.acceptClosed, which runs the consumer and returns a fixed 0 that using
 * passes back and useAndClose drops.
 */
package com.quadafen.io;

import com.quadafen.function.Consumer;
import com.quadafen.function.Function;

import java.io.Closeable;

final class ConsumerAdapter implements Function {
	private final Consumer consumer;
	private ConsumerAdapter(final Consumer consumer) {
		this.consumer = consumer;
	}

	public static Function of(final Consumer consumer) {
		return new ConsumerAdapter(consumer);
	}
	private static Function create(final Consumer consumer) {
		return new ConsumerAdapter(consumer);
	}

	@Override
	public Object apply(final Object closeable) {
		return ObjectFiles.acceptClosed(consumer, (Closeable) closeable);
	}
}
