/*
 * The setters only store the caption look; unlike play-services-cast, no getters read it back.
 */
package com.google.android.gms.cast;

/**
 * Stand-in for play-services-cast (not served): how captions look on the receiver.
 */
public class TextTrackStyle {
    private int foregroundColor;
    private int backgroundColor;
    private float fontScale;
    private int fontGenericFamily;
    private int edgeColor;
    private int edgeType;

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }

    public void setFontGenericFamily(int fontGenericFamily) {
        this.fontGenericFamily = fontGenericFamily;
    }

    public void setEdgeColor(int edgeColor) {
        this.edgeColor = edgeColor;
    }

    public void setEdgeType(int edgeType) {
        this.edgeType = edgeType;
    }
}
