/*
 * Builds block text styling: a font color, a link color and a font size, plus a BoxStyle for the
 * pressed state. The on-press box comes from the theme's "on-press" object, with unset values
 * filled from the DEFAULT_ON_PRESS constants. When that object or the whole theme is absent, the
 * box is built only from those constants, so getOnPressStyle is non-null after construction.
 */
package com.quadafen.i.c.style;

import android.graphics.Color;

import com.quadafen.i.util.SocialLog;
import com.quadafen.i.util.ThemeUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockTextStyle {

    public static final String BLOCK_TEXT_KEY = "block-text";
    public static final String ON_PRESS_KEY = "on-press";
    private static final String TAG = "BlockTextStyle";
    public static final int DEFAULT_FONT_SIZE = 14;
    public static final int DEFAULT_FONT_COLOR = Color.BLACK;
    public static final int DEFAULT_LINK_COLOR = 0xff0033cc;
    public static final int DEFAULT_ON_PRESS_BACKGROUND = 0xffc5c5c5;
    public static final int DEFAULT_ON_PRESS_TEXT_COLOR = Color.BLACK;
    public static final int DEFAULT_ON_PRESS_BORDER_COLOR = 0;
    public static final int DEFAULT_ON_PRESS_BORDER_WIDTH = 0;

    private int fontSize;
    private int fontColor;
    private int linkColor;
    private BoxStyle onPressStyle;

    public BlockTextStyle(JSONObject blockText) {
        SocialLog.verbose(TAG, "Loading Block Text styles");

        fontColor = ThemeUtility.getColorOrDefault(blockText, "font-color", DEFAULT_FONT_COLOR);
        linkColor = ThemeUtility.getColorOrDefault(blockText, "link-color", DEFAULT_LINK_COLOR);
        fontSize = ThemeUtility.getMetricOrDefault(blockText, "font-size", DEFAULT_FONT_SIZE);

        if (blockText != null) {
            try {
                // getJSONObject throws JSONException when "on-press" is missing or is not an
                // object, which sends control to the fallback below.
                JSONObject onPressTheme = blockText.getJSONObject(ON_PRESS_KEY);
                onPressStyle = new BoxStyle(onPressTheme);
                // merge takes the background, border color, border width and border radius in that
                // order, so these four constants fill those slots wherever the theme left them
                // unset.
                onPressStyle.merge(DEFAULT_ON_PRESS_BACKGROUND, DEFAULT_ON_PRESS_TEXT_COLOR, DEFAULT_ON_PRESS_BORDER_COLOR, DEFAULT_ON_PRESS_BORDER_WIDTH);
            } catch (JSONException e) {
                SocialLog.debug(TAG, "No on-press style provided by theme");
            }
        }

        if (onPressStyle == null) {
            onPressStyle = new BoxStyle(DEFAULT_ON_PRESS_BACKGROUND, DEFAULT_ON_PRESS_TEXT_COLOR, DEFAULT_ON_PRESS_BORDER_COLOR, DEFAULT_ON_PRESS_BORDER_WIDTH);
        }

        SocialLog.info(TAG, "Loaded Block Text styles");
    }

    public BlockTextStyle() {
        // Passing null skips the on-press lookup, so the pressed box is built from the defaults.
        this(null);
        SocialLog.info(TAG, "Used defaults for Block Text styles");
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

    public int getLinkColor() {
        return linkColor;
    }

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    public BoxStyle getOnPressStyle() {
        return onPressStyle;
    }

    public void setOnPressStyle(BoxStyle onPressStyle) {
        this.onPressStyle = onPressStyle;
    }
}
