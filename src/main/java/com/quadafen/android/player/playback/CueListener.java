/*
 * Adapts the player's text-renderer callback to a Consumer, handing each list of cues received in
 * onCues to the wrapped consumer unchanged.
 */
package com.quadafen.android.player.playback;

import com.google.android.exoplayer.text.TextRenderer;
import com.quadafen.function.Consumer;

import java.util.List;

final class CueListener implements TextRenderer {
    private final Consumer listener;

    private CueListener(Consumer listener) {
        this.listener = listener;
    }

    public static TextRenderer create(Consumer listener) {
        return new CueListener(listener);
    }

    @Override
    public void onCues(List cues) {
        listener.accept(cues);
    }
}
