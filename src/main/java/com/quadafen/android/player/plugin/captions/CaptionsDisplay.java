package com.quadafen.android.player.plugin.captions;

import com.quadafen.android.player.plugin.captions.model.CaptionCue;

import java.util.List;

/**
 * Turns in-band caption text (CEA-608 lines) into a cue to show.
 */
public interface CaptionsDisplay {
    CaptionCue createCue(List<CharSequence> captions);
}
