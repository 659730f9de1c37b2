/*
 * Pairs a cue's lines of spans with its region, and keeps a text alignment that starts as the
 * region's and can be changed later without touching the region. Equality and hash cover the
 * lines, the region and that alignment.
 */
package com.quadafen.android.player.plugin.captions.model;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * What the captions show at one time: lines of styled spans in a region. EMPTY shows nothing.
 */
public final class CaptionCue {
    /**
     * A shared instance whose lines are the immutable empty list.
     */
    public static final CaptionCue EMPTY = new CaptionCue(Collections.<List<CaptionSpan>>emptyList(), new CaptionRegion());

    private final List<List<CaptionSpan>> lines;
    private final CaptionRegion region;
    private TextStyle.TextAlign textAlign;

    public CaptionCue(List<List<CaptionSpan>> lines, CaptionRegion region) {
        this.lines = lines;
        this.region = region;
        // The alignment is copied once here, so later changes to either the region's or the cue's
        // alignment do not reach the other.
        this.textAlign = region.getTextAlign();
    }

    public List<List<CaptionSpan>> getLines() {
        return lines;
    }

    /**
     * Unlike the text alignment, this is read live from the region.
     */
    public CaptionRegion.DisplayAlign getDisplayAlign() {
        return region.getDisplayAlign();
    }

    public TextStyle.TextAlign getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(TextStyle.TextAlign textAlign) {
        this.textAlign = textAlign;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CaptionCue)) return false;
        CaptionCue that = (CaptionCue) o;
        return lines.equals(that.lines) && region.equals(that.region) && textAlign == that.textAlign;
    }

    @Override
    public int hashCode() {
        return Objects.hash(lines, region, textAlign);
    }

    @Override
    public String toString() {
        // Only the lines are shown; the alignment is not.
        return "CaptionCue" + lines;
    }
}
