/*
 * Detaches a ConditionalEventDispatcher from a controller it is replacing. setPlayerSource hands
 * this to ifPresent on the old controller, and it removes the registration that subscribePlayer
 * made on that controller's content player.
 */
package com.quadafen.android.player.session;

import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.function.Consumer;
import com.quadafen.lifecycle.DelegateRegistry;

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
		// The listener was bound to the controller's content player.
		disposables.unbind(videoPlaybackController.getContentPlayer());
	}
}
