/*
 * Shows or hides an error TextView in response to PlayerException values published by a
 * Subscribable. Each value arrives through a PropertiesConsumer. onProperties then chooses show or
 * hide and posts a ShowErrorRunnable or HideErrorRunnable to uiExecutor. That runnable calls back
 * into showError or hideError.
 */
package com.quadafen.android.player;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quadafen.android.R;
import com.quadafen.async.ScheduledExecutor;
import com.quadafen.async.Subscribable;
import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Utils2;

public class ErrorSlatePresenter {
	@Release
	final Optional<TextView> errorSlate;
	@NonNull
	@Release
	private final ScheduledExecutor uiExecutor;
	@Release
	@NonNull
	private final Consumer<PlayerException> propertiesListener = PropertiesConsumer.create(this);
	@NonNull
	private final String tag = Utils2.describe(this);

	public ErrorSlatePresenter(@NonNull View root, @NonNull Subscribable<PlayerException> player, @NonNull ScheduledExecutor uiExecutor) {
		// Empty when root has no error_slate view. Hiding is only scheduled when the view is
		// present, and showing goes through ifPresent.
		this.errorSlate = Optional.ofNullable((TextView) root.findViewById(R.id.error_slate));
		this.uiExecutor = uiExecutor;
		player.subscribe(propertiesListener);
	}

	public void onProperties(@Nullable PlayerException error) {
		if (error == null) {
			if (errorSlate.isPresent()) {
				uiExecutor.tryExecute(HideErrorRunnable.create(this));
			}
		} else {
			// Only the int code is carried into the posted runnable, not the exception itself.
			int errorCode = error.getCode().code;
			uiExecutor.tryExecute(ShowErrorRunnable.create(this, errorCode));
			Log2.i(tag, "Properties " + error.getContext());
		}
	}

	final void hideError() {
		// getValue() is called without a presence check, so this must only run when errorSlate is
		// present, as onProperties ensures.
		errorSlate.getValue().setVisibility(View.GONE);
	}

	// A code of 0 falls back to the generic error message.
	static void applyError(final int errorCode, TextView errorSlate) {
		errorSlate.setVisibility(View.VISIBLE);
		// setText(int) takes a string resource id, so a nonzero code must name a string resource.
		// For example, code 0 shows general_error, while any other code is used as the id
		// directly.
		errorSlate.setText(errorCode == 0 ? R.string.general_error : errorCode);
	}

	void showError(final int errorCode) {
		errorSlate.ifPresent(ErrorTextConsumer.create(errorCode));
	}
}
