/*
 * The single entry point that each captions format implements: a whole file body goes in and a
 * CaptionDocument comes out.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.android.player.plugin.captions.model.CaptionDocument;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads a captions file into its cues.
 */
public interface CaptionsParser {
    CaptionDocument parse(String body, String encoding) throws XmlPullParserException, IOException;
}
