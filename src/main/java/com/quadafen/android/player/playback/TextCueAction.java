/*
 * Consumer that RendererBinding gives to the text renderer, pairing that binding with the
 * CueThrottle created for it; each cue list goes to onCues, which passes the cue texts to the
 * state listener only when the throttle allows.
 */
package com.quadafen.android.player.playback;

import com.google.android.exoplayer.text.Cue;
import com.quadafen.function.Consumer;

import java.util.List;

final class TextCueAction implements Consumer<List<Cue>> {

    public static Consumer<List<Cue>> create( final PlayerStream.RendererBinding binding, final CueThrottle blockedTimeout ) {
        return new TextCueAction( binding, blockedTimeout );
    }

    private final PlayerStream.RendererBinding binding;
    private final CueThrottle blockedTimeout;

    private TextCueAction( final PlayerStream.RendererBinding binding, final CueThrottle blockedTimeout ) {
        this.binding = binding;
        this.blockedTimeout = blockedTimeout;
    }

    @Override
    public void accept( final List<Cue> cues ) {
        binding.onCues( blockedTimeout, cues );
    }

}
