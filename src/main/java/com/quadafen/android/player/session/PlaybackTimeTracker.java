/*
 * Accumulates, in milliseconds, the gap between expected and actual playhead positions reported to
 * a listener on the given PlayerControls, skipping Seeked events. getElapsed reads the total in
 * any unit, reset zeroes it, and close() removes the listener.
 */
package com.quadafen.android.player.session;

import android.support.annotation.NonNull;

import com.quadafen.android.player.PlayerControls;
import com.quadafen.android.player.MediaClip;
import com.quadafen.android.player.clip.PlayheadEventType;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.Release;

import java.util.concurrent.TimeUnit;

import static com.quadafen.android.player.clip.PlayheadEventType.Seeked;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

public class PlaybackTimeTracker implements Disposable {
	@Release
	@NonNull
	private final DelegateRegistry disposables = new DelegateRegistry();

	private long accumulatedMillis;

	public PlaybackTimeTracker(final PlayerControls player) {
		disposables.bind(player, new MediaClip.EmptyListener() {
			@Override
			public void onEvent(final PlayheadEventType event, final long actualPosition, final long expectedPosition,
			                    final TimeUnit units) {
				if (event != Seeked) {
					// The absolute value means a playhead behind or ahead both add. For example,
					// expected 10 and actual 8 in SECONDS adds 2000, while a gap of 1500
					// MICROSECONDS truncates to 1.
					accumulatedMillis += Math.abs(MILLISECONDS.convert(expectedPosition - actualPosition, units));
				}
			}
		});
	}

	public long getElapsed(TimeUnit units) {
		// Conversion truncates: 2500 accumulated milliseconds read in SECONDS gives 2.
		return units.convert(accumulatedMillis, MILLISECONDS);
	}

    /**
     * Reset the internal time buffer to zero.  After calling this method, a subsequent call to {@link #getElapsed(TimeUnit)}
	 * will return zero.
     */
	public void reset() {
		accumulatedMillis = 0;
	}

	@Override
	public void close() {
		disposables.close();
	}
}
