/*
 * Holds an error code and, for each TextView it is given, calls ErrorSlatePresenter.applyError,
 * which makes the view visible and sets its text. showError passes it to Optional.ifPresent.
 */
package com.quadafen.android.player;

import android.widget.TextView;

import com.quadafen.function.Consumer;

final class ErrorTextConsumer extends Object implements Consumer<TextView> {
	private ErrorTextConsumer(int errorCode) {
		super();
		this.errorCode = errorCode;
	}

	public static Consumer<TextView> create(int errorCode) {
		return new ErrorTextConsumer(errorCode);
	}

	private static Consumer<TextView> newInstance(int errorCode) {
		return new ErrorTextConsumer(errorCode);
	}

	@Override
	public void accept(final TextView errorSlate) {
		ErrorSlatePresenter.applyError(errorCode, errorSlate);
	}

	private final int errorCode;
}
