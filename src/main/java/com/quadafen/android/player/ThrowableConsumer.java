/*
 * Consumer that passes each Throwable it accepts to reportFailure on the JavaPlayerContext given
 * at creation.
 */
package com.quadafen.android.player;

import com.quadafen.function.Consumer;

final class ThrowableConsumer extends Object implements Consumer<Throwable> {
	private ThrowableConsumer(JavaPlayerContext context) {
		super();
		this.context = context;
	}

	public static Consumer<Throwable> create(JavaPlayerContext context) {
		return new ThrowableConsumer(context);
	}

	private static Consumer<Throwable> newInstance(JavaPlayerContext context) {
		return new ThrowableConsumer(context);
	}

	@Override
	public void accept(final Throwable value) {
		// Failures are not handled here; all handling is left to the context.
		context.reportFailure(value);
	}

	private final JavaPlayerContext context;
}
