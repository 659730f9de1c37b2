package com.quadafen.android.player;

import com.quadafen.android.player.PlayableClipContentPlayer.Clip;
import com.quadafen.function.Function;

/**
 * Stateless singleton Function that maps each Clip to the result of
 * PlayableClipContentPlayer.getClipPlayer(clip).
 */
final class ResultMapper implements Function {

    private static final ResultMapper INSTANCE = new ResultMapper();

    private ResultMapper() {

    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        // A non-Clip input throws ClassCastException instead of being mapped.
        Clip clip = (Clip) o;
        return PlayableClipContentPlayer.getClipPlayer(clip);
    }

}
