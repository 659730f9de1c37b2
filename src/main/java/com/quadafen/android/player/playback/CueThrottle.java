/*
 * Decides whether a new cue list should replace the shown cues, suppressing empty updates that
 * arrive soon after the previous call. Each call records its time, so the window is always
 * measured from the last call, whatever it returned.
 */
package com.quadafen.android.player.playback;

import com.google.android.exoplayer.text.Cue;

import java.util.List;

class CueThrottle {
    private final long windowMs;
    private long lastTimeUs = Long.MIN_VALUE;

    CueThrottle(long windowMs) {
        this.windowMs = windowMs;
    }

    /**
     * True unless the call is inside the window and the cues are empty. For example, with a 500 ms
     * window and a last time of 1,000,000 us, an empty list at 1,200,000 us returns false, and any
     * list at 1,600,000 us returns true.
     */
    boolean shouldUpdateCues(List<Cue> cues, long timeUs) {
        try {
            return !isWithinWindow(timeUs) || !isEmptyText(cues);
        } finally {
            lastTimeUs = timeUs;
        }
    }

    private boolean isWithinWindow(long timeUs) {
        // windowMs is in milliseconds and times are in microseconds, hence the factor 1000.
        return timeUs < lastTimeUs + windowMs * 1000;
    }

    private static boolean isEmptyText(List<Cue> cues) {
        return cues.isEmpty() || cues.get(0).text.length() < 1;
    }
}
