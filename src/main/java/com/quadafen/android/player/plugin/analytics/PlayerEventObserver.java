/*
 * Drives AnalyticsReporter from content player callbacks. A state change sends PLAYER_CONFIG and
 * clears the seen-playlist set. A load-failed callback sends METADATA for the clip and stores a
 * new PlaybackEventReporter as the pending one. Request completion finishes and closes that
 * pending reporter, then clears it, while onPlayerError only sets contentStarted.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.android.player.Player;
import com.quadafen.android.player.PlayerControls;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.function.Optional;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class PlayerEventObserver extends Player.PlayerListenerAdapter {
	final AnalyticsReporter reporter;

	PlayerEventObserver(final AnalyticsReporter reporter) {
		this.reporter = reporter;
	}

	@Override
	public void onItemStateChanged(AdSession.AdSessionListener event, PlayheadPosition position) {
		reporter.sendIntent2("PLAYER_CONFIG", reporter.buildPlayerConfig(event.getContentItem().getMetadataJson()));
		// Clearing after each config restarts the count that isLastPlaylistItem uses for the next
		// item.
		reporter.playlistItems.clear();
	}

	@Override
	public void onItemLoadFailed(AdSession.AdSessionListener event, PlayerControls controls, PlayheadPosition playheadPosition) {
		final ContentItem item = event.getContentItem();
		final Player player = reporter.player.getContentPlayer();
		final JSONObject metadata = reporter.buildMetadata(item, controls.getClip());

		reporter.sendIntent2("METADATA", metadata);

        // The playhead's offset within the item, in milliseconds, becomes the new per-clip
        // reporter's starting point.
        final long startingIndex = playheadPosition.toIndexed(item).offsetIn(TimeUnit.MILLISECONDS);

		final PlaybackEventReporter reporter2 = new PlaybackEventReporter(reporter, item, player, controls, startingIndex);

        reporter.pendingMetadata = Optional.of(reporter2);
	}

	@Override
	public void onPlayerError(PlayheadInterval stop) {
		reporter.contentStarted = true;
	}

	static void finishTracking(final AdSession.AdSessionListener event, final boolean playbackAborted,
	                           final PlaybackEventReporter reporter) {
		reporter.onPlaybackFinished(event.getContentItem(), playbackAborted);
	}

	@Override
	public void onItemRequestCompleted(AdSession.AdSessionListener event, MediaItem item, boolean success) {
		// On failure the pending reporter is first told playback finished, with false passed as
		// playbackAborted; on success this step is skipped.
		if (!success) {
			reporter.pendingMetadata.ifPresent(MetadataCompletionConsumer.of(event, success));
		}

		// Closing runs in both cases, and the reference is then dropped so a later completion has
		// nothing to act on.
		reporter.pendingMetadata.ifPresent(SessionCloser.getInstance());
		reporter.pendingMetadata = Optional.empty();
	}
}
