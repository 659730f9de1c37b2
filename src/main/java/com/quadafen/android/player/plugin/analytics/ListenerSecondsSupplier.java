/*
 * Converts a captured millisecond position to whole seconds through PlaybackClipListener.toSeconds
 * each time getAsLong is called. PlaybackClipListener uses it for the absolutePlayhead of
 * PLAYHEADUPDATE events, where 90500 ms yields 90.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.function.LongSupplier;

final class ListenerSecondsSupplier implements LongSupplier {
    private final PlaybackClipListener listener;
    private final long position;

    private ListenerSecondsSupplier(PlaybackClipListener listener, long position) {
        this.listener = listener;
        this.position = position;
    }

    public static LongSupplier of(PlaybackClipListener listener, long position) {
        return new ListenerSecondsSupplier(listener, position);
    }

    @Override
    public long getAsLong() {
        return listener.toSeconds(position);
    }
}
