/*
 * Immutable set of caption appearance settings (window and highlight colors, typeface, text color,
 * text scale and edge effect), created only through Builder. Builder starts from the default
 * constants, and copyFrom overwrites every field from an existing style. build snapshots the
 * current values, so one builder can yield several styles. defaultStyle is simply a builder with
 * no changes.
 */
package com.quadafen.android.player.plugin.captions.view;

import android.graphics.Color;
import android.graphics.Typeface;

public class CaptionStyle {

    public static final int defaultWindowColor = Color.TRANSPARENT;
    public static final int defaultTextHighlight = Color.TRANSPARENT;
    public static final int defaultTextColor = Color.WHITE;
    public static final int defaultEdgeColor = Color.TRANSPARENT;

    /**
     * Alpha byte values on the 0 to 255 scale. 191 and 64 are about three quarters and one quarter
     * of full opacity.
     */
    public static final int opaqueAlpha = 0xFF;
    public static final int semiTransparentAlpha = 191;
    public static final int quarterAlpha = 64;

    public static final int defaultTextHeight = 0;

    public static final Typeface defaultTypeface = Typeface.MONOSPACE;
    public static final TextScale defaultTextScale = TextScale.P100;
    public static final EdgeType defaultEdgeType = EdgeType.NONE;

    /**
     * Must stay below defaultTypeface, defaultTextScale and defaultEdgeType. Static fields
     * initialize in textual order, so if declared earlier it would capture those as null.
     */
    public static final CaptionStyle defaultStyle = new CaptionStyle.Builder().build();

    /**
     * @return ARGB format color. The caption window background will be this color.
     * Alpha->[24:31] R->[16:23] G->[8:15] B->[0:7]
     */
    public final int windowColor;

    /**
     * @return ARGB format color. All text highlights will be this color.
     */
    public final int textHighlight;

    public final Typeface typeface;

    /**
     * @return ARGB format color. All captions will be this color.
     */
    public final int textColor;
    /**
     * CaptionsView multiplies its base text size by percentage / 100.
     */
    public final TextScale textScale;
    /**
     * Selects the shadow CaptionsView draws around glyphs in edgeColor.
     */
    public final EdgeType edgeType;
    /**
     * ARGB color of the edge shadow. CaptionsView ignores it when edgeType is NONE.
     */
    public final int edgeColor;

    /**
     * For example, P150 makes text 1.5 times the base size, which also lowers how many lines
     * CaptionsView fits.
     */
    public enum TextScale {

        P50(50),
        P75(75),
        P100(100),
        P150(150),
        P200(200);

        public final int percentage;

        TextScale(final int percentage) {
            this.percentage = percentage;
        }
    }

    public enum EdgeType {

        NONE,
        RAISED,
        DEPRESSED,
        UNIFORM,
        DROP_SHADOW
    }

    /**
     * Private so that every instance comes from Builder.build.
     */
    private CaptionStyle(final int windowColor,
                         final int textHighlight,
                         final Typeface typeface,
                         final int textColor,
                         final TextScale textScale,
                         final EdgeType edgeType,
                         final int edgeColor) {
        this.windowColor = windowColor;
        this.textHighlight = textHighlight;
        this.typeface = typeface;
        this.textColor = textColor;
        this.textScale = textScale;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
    }

    /**
     * edgeType is printed under the label edgeAttribute.
     */
    @Override
    public String toString() {
        return "CaptionStyle{"
                + "windowColor=" + windowColor
                + ", textHighlight=" + textHighlight
                + ", typeface=" + typeface
                + ", textColor=" + textColor
                + ", textScale=" + textScale
                + ", edgeAttribute=" + edgeType
                + ", edgeColor=" + edgeColor
                + '}';
    }

    /**
     * Mutable staging area: setters return this for chaining, and getters expose the staged
     * values. Combined with copyFrom, it lets a caller change one field of an existing style.
     */
    public static class Builder {

        private int windowColor;
        private int textHighlight;
        private Typeface typeface;
        private int textColor;
        private TextScale textScale;
        private EdgeType edgeType;
        private int edgeColor;

        public Builder() {
            windowColor = defaultWindowColor;
            textHighlight = defaultTextHighlight;
            typeface = defaultTypeface;
            textColor = defaultTextColor;
            textScale = defaultTextScale;
            edgeType = defaultEdgeType;
            edgeColor = defaultEdgeColor;
        }

        /**
         * Each call makes a new instance from the current fields, so later setter calls do not
         * affect styles already built.
         */
        public CaptionStyle build() {
            return new CaptionStyle(windowColor, textHighlight, typeface, textColor, textScale, edgeType, edgeColor);
        }

        /**
         * Overwrites all seven fields, so any setter calls made before copyFrom are lost; call
         * setters after it.
         */
        public Builder copyFrom(final CaptionStyle captionStyle) {
            setWindowColor(captionStyle.windowColor);
            setTextHighlight(captionStyle.textHighlight);
            setTypeface(captionStyle.typeface);
            setTextColor(captionStyle.textColor);
            setTextScale(captionStyle.textScale);
            setEdgeType(captionStyle.edgeType);
            setEdgeColor(captionStyle.edgeColor);
            return this;
        }

        public int getWindowColor() {
            return windowColor;
        }

        public Builder setWindowColor(final int windowColor) {
            this.windowColor = windowColor;
            return this;
        }

        public int getTextHighlight() {
            return textHighlight;
        }

        public Builder setTextHighlight(final int textHighlight) {
            this.textHighlight = textHighlight;
            return this;
        }

        public Typeface getTypeface() {
            return typeface;
        }

        public Builder setTypeface(final Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public int getTextColor() {
            return textColor;
        }

        public Builder setTextColor(final int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TextScale getTextScale() {
            return textScale;
        }

        public Builder setTextScale(final TextScale textScale) {
            this.textScale = textScale;
            return this;
        }

        public EdgeType getEdgeType() {
            return edgeType;
        }

        public Builder setEdgeType(final EdgeType edgeType) {
            this.edgeType = edgeType;
            return this;
        }

        public int getEdgeColor() {
            return edgeColor;
        }

        public Builder setEdgeColor(final int edgeColor) {
            this.edgeColor = edgeColor;
            return this;
        }
    }
}
