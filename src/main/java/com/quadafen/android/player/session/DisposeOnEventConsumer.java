package com.quadafen.android.player.session;

import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.function.Consumer;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.Delegator;

/**
 * Drops what the registry bound for a controller when a dispatcher moves to another player.
 */
final class DisposeOnEventConsumer implements Consumer<VideoPlaybackController> {
	private final DelegateRegistry disposables;

	private DisposeOnEventConsumer(final DelegateRegistry disposables) {
		this.disposables = disposables;
	}

	public static Consumer<VideoPlaybackController> of(final DelegateRegistry disposables) {
		return new DisposeOnEventConsumer(disposables);
	}

	@Override
	public void accept(final VideoPlaybackController videoPlaybackController) {
		// The controller must also be a Delegator, or the cast throws ClassCastException.
		disposables.unbind((Delegator) videoPlaybackController);
	}
}
