/*
 * Holds one run of caption text plus six optional styles. The setters return the span so calls can
 * chain, as the parsers do. The copying constructor gives new text the same styles as another
 * span. Equality and hash cover the text and every style, so two spans match only when all of them
 * agree.
 */
package com.quadafen.android.player.plugin.captions.model;

import java.util.Objects;

/**
 * A run of caption text with its styles; a style left unset (null) is the renderer's default.
 */
public final class CaptionSpan {
    private final String text;
    private TextStyle.FontStyle fontStyle;
    private TextStyle.FontWeight fontWeight;
    private TextStyle.TextDecoration textDecoration;
    /**
     * A packed colour int as FallbackParser.color returns it; it is boxed so that null means
     * unset.
     */
    private Integer color;
    private Integer backgroundColor;
    private FontSize fontSize;

    public CaptionSpan(String text) {
        this.text = text;
    }

    /** A span of this text with the styles of the given one. */
    public CaptionSpan(String text, CaptionSpan style) {
        // equals calls text.equals, so the text is expected to be non-null.
        this(text);
        fontStyle = style.fontStyle;
        fontWeight = style.fontWeight;
        textDecoration = style.textDecoration;
        color = style.color;
        backgroundColor = style.backgroundColor;
        // The FontSize object is shared with the source span; it has no setter, so neither span
        // can change it through the other.
        fontSize = style.fontSize;
    }

    public CaptionSpan setFontStyle(TextStyle.FontStyle fontStyle) {
        this.fontStyle = fontStyle;
        return this;
    }

    public CaptionSpan setFontWeight(TextStyle.FontWeight fontWeight) {
        this.fontWeight = fontWeight;
        return this;
    }

    public CaptionSpan setTextDecoration(TextStyle.TextDecoration textDecoration) {
        this.textDecoration = textDecoration;
        return this;
    }

    public CaptionSpan setColor(Integer color) {
        this.color = color;
        return this;
    }

    public CaptionSpan setBackgroundColor(Integer backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public CaptionSpan setFontSize(FontSize fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public String getText() {
        return text;
    }

    public TextStyle.FontStyle getFontStyle() {
        return fontStyle;
    }

    public TextStyle.FontWeight getFontWeight() {
        return fontWeight;
    }

    public TextStyle.TextDecoration getTextDecoration() {
        return textDecoration;
    }

    public Integer getColor() {
        return color;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public FontSize getFontSize() {
        return fontSize;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CaptionSpan)) return false;
        CaptionSpan that = (CaptionSpan) o;
        // Enums are compared with ==, while the boxed Integers and FontSize go through
        // Objects.equals, which compares values rather than references and allows null.
        return text.equals(that.text) && fontStyle == that.fontStyle && fontWeight == that.fontWeight && textDecoration == that.textDecoration
                && Objects.equals(color, that.color) && Objects.equals(backgroundColor, that.backgroundColor) && Objects.equals(fontSize, that.fontSize);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, fontStyle, fontWeight, textDecoration, color, backgroundColor, fontSize);
    }

    @Override
    public String toString() {
        // Only the bare text is returned, so the styles do not appear.
        return text;
    }
}
