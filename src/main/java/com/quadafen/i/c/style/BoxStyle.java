/*
 * Holds a box's background color, border color, border width and border radius, and turns them
 * into a Drawable through ThemeUtility. When built from JSON, it records which keys the theme
 * supplied, so that merge fills only missing or unusable values from defaults. The style classes
 * here call merge once, right after construction.
 */
package com.quadafen.i.c.style;

import android.graphics.drawable.Drawable;

import com.quadafen.i.util.ThemeUtility;

import org.json.JSONObject;

public class BoxStyle {

    private int backgroundColor;
    private int borderColor;
    private int borderWidth;
    private int borderRadius;

    // Whether each value was set by the theme, used when merging defaults
    private boolean hasBackgroundColor = false;
    private boolean hasBorderColor = false;
    private boolean hasBorderWidth = false;
    private boolean hasBorderRadius = false;

    /**
     * Leaves every has flag false, so a later merge would overwrite all four values.
     */
    public BoxStyle(int backgroundColor, int borderColor, int borderWidth, int borderRadius) {
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.borderRadius = borderRadius;
    }

    public BoxStyle(JSONObject box) {
        // With a null box every has flag stays false, so merge replaces every value.
        boolean isBoxStyleValid = (box != null);
        backgroundColor = ThemeUtility.getColorOrDefault(box, "background-color", 0);
        hasBackgroundColor = isBoxStyleValid && box.has("background-color");

        borderColor = ThemeUtility.getColorOrDefault(box, "border-color", 0);
        hasBorderColor = isBoxStyleValid && box.has("border-color");

        // -1 marks an unset metric; merge treats any negative width or radius as replaceable.
        borderWidth = ThemeUtility.getMetricOrDefault(box, "border-width", -1);
        hasBorderWidth = isBoxStyleValid && box.has("border-width");

        borderRadius = ThemeUtility.getMetricOrDefault(box, "border-radius", -1);
        hasBorderRadius = isBoxStyleValid && box.has("border-radius");
    }

    /**
     * A theme value is kept unless it was absent, or it is a non-opaque color against an opaque
     * default, or it is a negative metric against a non-negative default. For example, with a
     * default border width of 2: an absent theme width gives 2, a theme width of -1 gives 2, and a
     * theme width of 3 stays 3.
     */
    public void merge(int backgroundColor, int borderColor, int borderWidth, int borderRadius) {
        if (!hasBackgroundColor || (!ThemeUtility.isOpaqueColor(this.backgroundColor) && ThemeUtility.isOpaqueColor(backgroundColor))) {
            this.backgroundColor = backgroundColor;
        }
        if (!hasBorderColor || (!ThemeUtility.isOpaqueColor(this.borderColor) && ThemeUtility.isOpaqueColor(borderColor))) {
            this.borderColor = borderColor;
        }
        if (!hasBorderWidth || (this.borderWidth < 0 && borderWidth >= 0)) {
            this.borderWidth = borderWidth;
        }
        if (!hasBorderRadius || (this.borderRadius < 0 && borderRadius >= 0)) {
            this.borderRadius = borderRadius;
        }
    }

    public Drawable toDrawable() {
        return ThemeUtility.createBackgroundDrawable(backgroundColor, borderColor, borderWidth, borderRadius);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public int getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(int borderRadius) {
        this.borderRadius = borderRadius;
    }
}
