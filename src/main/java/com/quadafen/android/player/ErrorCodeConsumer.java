package com.quadafen.android.player;

import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.function.Consumer;

/**
 * Holds an int error code and, for each InstrumentationSession it is given, reports that code
 * against the session through JavaPlayerContext.reportErrorCode.
 */
final class ErrorCodeConsumer extends Object implements Consumer<InstrumentationSession> {
	private ErrorCodeConsumer(int code) {
		super();
		this.code = code;
	}

	public static Consumer<InstrumentationSession> create(int code) {
		return new ErrorCodeConsumer(code);
	}

	private static Consumer<InstrumentationSession> newInstance(int code) {
		return new ErrorCodeConsumer(code);
	}

	@Override
	public void accept(final InstrumentationSession instrumentation) {
		// The same stored code is reported to every session this instance accepts.
		JavaPlayerContext.reportErrorCode(code, instrumentation);
	}

	private final int code;
}
