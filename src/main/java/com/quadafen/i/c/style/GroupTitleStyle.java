/*
 * Reads a group title's font color and font size from a JSON object through ThemeUtility, with
 * DEFAULT_FONT_COLOR and DEFAULT_FONT_SIZE as fallbacks; the no-argument constructor passes null.
 */
package com.quadafen.i.c.style;

import android.graphics.Color;

import com.quadafen.i.util.SocialLog;
import com.quadafen.i.util.ThemeUtility;

import org.json.JSONObject;

public class GroupTitleStyle {

    public static final String GROUP_TITLE_KEY = "group-title";
    /**
     * 16 is larger than the default size of 14 used by block text, buttons and edit text.
     */
    public static final int DEFAULT_FONT_SIZE = 16;
    public static final int DEFAULT_FONT_COLOR = Color.BLACK;
    private static final String TAG = "GroupTitleStyle";

    private int fontSize;
    private int fontColor;

    public GroupTitleStyle(JSONObject groupTitle) {
        SocialLog.verbose(TAG, "Loading Group Title styles");

        fontColor = ThemeUtility.getColorOrDefault(groupTitle, "font-color", DEFAULT_FONT_COLOR);
        fontSize = ThemeUtility.getMetricOrDefault(groupTitle, "font-size", DEFAULT_FONT_SIZE);
        SocialLog.info(TAG, "Loaded Group Title styles");
    }

    public GroupTitleStyle() {
        this(null);
        SocialLog.info(TAG, "Used defaults for Group Title styles");
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

}
