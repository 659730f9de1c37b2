package com.quadafen.android.player.plugin.captions.model;

import java.util.Objects;

/**
 * Where a cue's lines go: their horizontal alignment and the region's vertical one. A new region
 * centres its text at the bottom.
 */
public final class CaptionRegion {
    public enum DisplayAlign { BEFORE, CENTER, AFTER }

    private TextStyle.TextAlign textAlign = TextStyle.TextAlign.CENTER;
    private DisplayAlign displayAlign = DisplayAlign.AFTER;

    public TextStyle.TextAlign getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(TextStyle.TextAlign textAlign) {
        this.textAlign = textAlign;
    }

    public DisplayAlign getDisplayAlign() {
        return displayAlign;
    }

    public void setDisplayAlign(DisplayAlign displayAlign) {
        this.displayAlign = displayAlign;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CaptionRegion && ((CaptionRegion) o).textAlign == textAlign && ((CaptionRegion) o).displayAlign == displayAlign;
    }

    @Override
    public int hashCode() {
        return Objects.hash(textAlign, displayAlign);
    }
}
