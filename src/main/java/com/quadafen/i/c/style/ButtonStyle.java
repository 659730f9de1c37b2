/*
 * Builds a button's font size and font color and two BoxStyles, one normal and one pressed, then
 * combines the boxes into a StateListDrawable. The normal box comes from the top-level button
 * object and the pressed box from its "on-press" child, each with unset values filled from
 * constants. When the child is missing, the pressed box is built only from the DEFAULT_PRESSED
 * constants.
 */
package com.quadafen.i.c.style;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.quadafen.i.util.SocialLog;
import com.quadafen.i.util.ThemeUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class ButtonStyle {


    public static final String ON_PRESS_KEY = "on-press";
    public static final String BUTTON_KEY = "button";
    public static final int DEFAULT_FONT_SIZE = 14;
    public static final int DEFAULT_LIGHT_COLOR = Color.WHITE;
    public static final int DEFAULT_DARK_COLOR = Color.BLACK;
    public static final int DEFAULT_DARK_TEXT_COLOR = Color.BLACK;
    public static final int DEFAULT_PADDING = 0;
    public static final int DEFAULT_MARGIN = 0;
    public static final int DEFAULT_PRESSED_COLOR = 0xff303030;
    public static final int DEFAULT_PRESSED_TEXT_COLOR = Color.BLACK;
    public static final int DEFAULT_PRESSED_PADDING = 0;
    public static final int DEFAULT_PRESSED_MARGIN = 0;
    private static final String TAG = "ButtonStyle";

    private int fontSize;
    private int fontColor;
    private BoxStyle normalStyle;
    private BoxStyle pressedStyle;

    public ButtonStyle(JSONObject button) {
        SocialLog.verbose(TAG, "Loading Button styles");

        fontColor = ThemeUtility.getColorOrDefault(button, "font-color", DEFAULT_LIGHT_COLOR);

        fontSize = ThemeUtility.getMetricOrDefault(button, "font-size", DEFAULT_FONT_SIZE);

        // The top-level button object itself supplies the normal box, so its background-color and
        // border keys style the unpressed state.
        normalStyle = new BoxStyle(button);
        // merge takes the background, border color, border width and border radius in that order,
        // so these constants fill those four slots wherever the theme is silent.
        normalStyle.merge(DEFAULT_DARK_COLOR, DEFAULT_DARK_TEXT_COLOR, DEFAULT_PADDING, DEFAULT_MARGIN);

        if (button != null) {
            try {
                JSONObject onPressTheme = button.getJSONObject(ON_PRESS_KEY);
                pressedStyle = new BoxStyle(onPressTheme);
                pressedStyle.merge(DEFAULT_PRESSED_COLOR, DEFAULT_PRESSED_TEXT_COLOR, DEFAULT_PRESSED_PADDING, DEFAULT_PRESSED_MARGIN);
            } catch (JSONException e) {
                SocialLog.debug(TAG, "No on-press style provided by theme");
            }
        }

        // Ensures pressedStyle is non-null whether button was null or had no on-press object.
        if (pressedStyle == null) {
            pressedStyle = new BoxStyle(DEFAULT_PRESSED_COLOR, DEFAULT_PRESSED_TEXT_COLOR, DEFAULT_PRESSED_PADDING, DEFAULT_PRESSED_MARGIN);
        }
    }

    public ButtonStyle() {
        this(null);
        SocialLog.info(TAG, "Used defaults for Button styles");
    }

    /**
     * StateListDrawable uses the first state that matches. The pressed entry must therefore come
     * before the wild card, which matches every state and would otherwise hide it.
     */
    public Drawable toStateDrawable() {
        StateListDrawable result = new StateListDrawable();
        result.addState(new int[]{android.R.attr.state_pressed}, pressedStyle.toDrawable());
        result.addState(StateSet.WILD_CARD, normalStyle.toDrawable());
        return result;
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

    public BoxStyle getNormalStyle() {
        return normalStyle;
    }

    public void setNormalStyle(BoxStyle normalStyle) {
        this.normalStyle = normalStyle;
    }

    public BoxStyle getPressedStyle() {
        return pressedStyle;
    }

    public void setPressedStyle(BoxStyle pressedStyle) {
        this.pressedStyle = pressedStyle;
    }
}
