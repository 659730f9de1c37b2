/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer.upstream;

import android.os.SystemClock;

/** Estimates from the bytes and the time of the transfers so far. */
public final class DefaultBandwidthMeter implements BandwidthMeter {
    private long bytes, elapsedMs, startMs;

    @Override
    public synchronized long getBitrateEstimate() {
        return elapsedMs == 0 ? NO_ESTIMATE : bytes * 8000 / elapsedMs;
    }

    @Override
    public synchronized void onTransferStart() {
        startMs = SystemClock.elapsedRealtime();
    }

    @Override
    public synchronized void onBytesTransferred(int bytesTransferred) {
        bytes += bytesTransferred;
    }

    @Override
    public synchronized void onTransferEnd() {
        elapsedMs += Math.max(1, SystemClock.elapsedRealtime() - startMs);
    }
}
