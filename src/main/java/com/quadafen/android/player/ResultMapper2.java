/*
 * A Function that pairs a captured PlayheadPosition.Absolute with another one supplied to apply,
 * and returns whatever VideoPlaybackController$1.access$4500 computes from the two.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.function.Function;

final class ResultMapper2 implements Function {
    private final PlayheadPosition.Absolute mapper;

    private ResultMapper2(PlayheadPosition.Absolute mapper) {
        this.mapper = mapper;
    }

    public static Function create(PlayheadPosition.Absolute mapper) {
        return new ResultMapper2(mapper);
    }

    /**
     * The argument must itself be a PlayheadPosition.Absolute; any other type throws
     * ClassCastException.
     */
    @Override
    public Object apply(Object mediaClip) {
        return VideoPlaybackController$1.access$4500(mapper, (PlayheadPosition.Absolute) mediaClip);
    }
}
