/*
 * Supplies a captured millisecond position as whole seconds by calling
 * PlaybackEventReporter.elapsedSeconds on each read; sendEvent uses it for absolutePlayhead, so
 * 1500 ms becomes 1 because the conversion truncates.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.function.LongSupplier;

final class PlayheadSecondsSupplier implements LongSupplier {
    private final PlaybackEventReporter reporter;
    private final long position;

    private PlayheadSecondsSupplier(PlaybackEventReporter reporter, long position) {
        this.reporter = reporter;
        this.position = position;
    }

    public static LongSupplier of(PlaybackEventReporter reporter, long position) {
        return new PlayheadSecondsSupplier(reporter, position);
    }

    @Override
    public long getAsLong() {
        return reporter.elapsedSeconds(position);
    }
}
