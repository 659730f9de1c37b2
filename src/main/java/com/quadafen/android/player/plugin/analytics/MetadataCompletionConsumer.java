/*
 * Adapts PlayerEventObserver.finishTracking to a Consumer, so Optional.ifPresent on the pending
 * PlaybackEventReporter can end tracking for the event's content item. The stored flag becomes the
 * finish call's playbackAborted argument.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.function.Consumer;

final class MetadataCompletionConsumer implements Consumer<PlaybackEventReporter> {
	private final AdSession.AdSessionListener playerEvent;
	private final boolean completed;

	private MetadataCompletionConsumer(AdSession.AdSessionListener playerEvent, boolean completed) {
		this.playerEvent = playerEvent;
		this.completed = completed;
	}

	public static Consumer<PlaybackEventReporter> of(AdSession.AdSessionListener playerEvent, boolean completed) {
		return new MetadataCompletionConsumer(playerEvent, completed);
	}

	@Override
	public void accept(final PlaybackEventReporter sessionReporter) {
		PlayerEventObserver.finishTracking(playerEvent, completed, sessionReporter);
	}
}
