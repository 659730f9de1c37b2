/*
 * Shared stateless function that PlayerModule.isLive maps over the playlist stream, returning
 * PlayerModule.isLongEnough for a MediaClip.
 */
package com.quadafen.android.player;

import com.quadafen.function.Function;

final class TransferFlagMapper implements Function {
    private static final TransferFlagMapper instance = new TransferFlagMapper();
    private TransferFlagMapper() {
    }

    public static Function getInstance() {
        return instance;
    }

    @Override
    public Object apply(Object clip) {
        // The Boolean is returned boxed, and isLive then casts it back.
        return PlayerModule.isLongEnough((MediaClip) clip);
    }
}
