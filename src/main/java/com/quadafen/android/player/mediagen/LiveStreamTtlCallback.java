/*
 * Adapts MediaGenParser.setLiveStreamTtl to the Consumer interface: of binds a ClipImpl.Builder,
 * and accept casts its argument to a String and forwards it, so a non-String argument throws
 * ClassCastException.
 */
package com.quadafen.android.player.mediagen;

import com.quadafen.android.player.clip.ClipImpl;
import com.quadafen.function.Consumer;

final class LiveStreamTtlCallback implements Consumer {
    private final ClipImpl.Builder builder;

    private LiveStreamTtlCallback(ClipImpl.Builder builder) {
        this.builder = builder;
    }

    public static Consumer of(ClipImpl.Builder builder) {
        return new LiveStreamTtlCallback(builder);
    }

    private static Consumer wrap(ClipImpl.Builder builder) {
        return new LiveStreamTtlCallback(builder);
    }

    @Override
    public void accept(Object arg) {
        MediaGenParser.setLiveStreamTtl(builder, (String) arg);
    }
}
