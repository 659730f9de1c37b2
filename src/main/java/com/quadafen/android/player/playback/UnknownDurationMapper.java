/*
 * Shared function that PlayerStream.getDuration applies to the player's duration; through
 * mapUnknownDuration it maps -1 to Long.MAX_VALUE and returns any other value unchanged.
 */
package com.quadafen.android.player.playback;

import com.quadafen.function.Function;

final class UnknownDurationMapper implements Function<Long, Long> {
    private static final UnknownDurationMapper INSTANCE = new UnknownDurationMapper();

    public static Function<Long, Long> getInstance(){
        return INSTANCE;
    }

    private UnknownDurationMapper(){

    }

    @Override
    public Long apply( final Long duration ) {
        return PlayerStream.mapUnknownDuration( duration );
    }
}
