/*
 * A Function that calls sessionsFor on a captured InstrumentationSessionSource for the given
 * AdSession and returns that result unchanged.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.instrumentation.InstrumentationSessionSource;
import com.quadafen.function.Function;

final class MediaItemMapper implements Function {
    private final InstrumentationSessionSource mapper;

    private MediaItemMapper(InstrumentationSessionSource mapper) {
        this.mapper = mapper;
    }

    public static Function create(InstrumentationSessionSource mapper) {
        return new MediaItemMapper(mapper);
    }

    /**
     * The argument must be an AdSession, or the cast throws ClassCastException.
     */
    @Override
    public Object apply(Object mediaItem) {
        return mapper.sessionsFor((AdSession) mediaItem);
    }
}
