/*
 * Adapts ConditionalEventDispatcher.subscribePlayer to a Consumer, so setPlayerSource can
 * subscribe the dispatcher to a newly supplied controller through the Optional's ifPresent.
 */
package com.quadafen.android.player.session;

import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.function.Consumer;

final class PlayerEventForwarder implements Consumer<VideoPlaybackController> {
	private final ConditionalEventDispatcher dispatcher;

	private PlayerEventForwarder(final ConditionalEventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public static Consumer<VideoPlaybackController> of(final ConditionalEventDispatcher dispatcher) {
		return new PlayerEventForwarder(dispatcher);
	}

	@Override
	public void accept(final VideoPlaybackController player) {
		dispatcher.subscribePlayer(player);
	}
}
