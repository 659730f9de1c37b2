/*
 * Value object for a pixel size with no setter, compared by its float so that equal sizes match
 * inside CaptionSpan equality.
 */
package com.quadafen.android.player.plugin.captions.model;

/**
 * An absolute font size in pixels.
 */
public final class FontSize {
    private final float size;

    public FontSize(float size) {
        this.size = size;
    }

    public float getSize() {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FontSize && ((FontSize) o).size == size;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(size);
    }
}
