/*
 * Builds text field styling: a font size, a font color, a hint color, and two BoxStyles, normal
 * and focused, combined into a StateListDrawable. The top-level "background-color" is the fallback
 * background for both boxes, while the border defaults differ by state. Each state's box comes
 * from its own child object merged with defaults, or is built only from constants when that child
 * is absent.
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

public class EditTextStyle {

    public static final String EDITTEXT_KEY = "edittext";
    public static final String ON_STATE_NORMAL_KEY = "on-state-normal";
    public static final String ON_STATE_FOCUSED_KEY = "on-state-focused";

    public static final int DEFAULT_BACKGROUND_COLOR = Color.WHITE;
    public static final int DEFAULT_FONT_SIZE = 14;
    public static final int DEFAULT_FONT_COLOR = Color.BLACK;
    public static final int DEFAULT_HINT_COLOR = 0xffc5c5c5;
    public static final int DEFAULT_BORDER_COLOR = 0xffc5c5c5;
    public static final int DEFAULT_BORDER_WIDTH = 2;
    public static final int DEFAULT_BORDER_RADIUS = 0;
    public static final int DEFAULT_FOCUSED_BORDER_COLOR = 0xffffa500;
    public static final int DEFAULT_FOCUSED_BORDER_WIDTH = 5;
    public static final int DEFAULT_FOCUSED_BORDER_RADIUS = 5;
    
    private static final String TAG = "EditTextStyle";
    private int fontSize;
    private int fontColor;
    private int hintColor;

    private BoxStyle normalStyle;
    private BoxStyle focusedStyle;

    public EditTextStyle(JSONObject edittext) {
        // Replacing null with an empty object makes the getJSONObject calls below throw
        // JSONException rather than NullPointerException, so both boxes take their defaults.
        if (edittext == null) {
            edittext = new JSONObject();
        }

        SocialLog.verbose(TAG, "Loading Edit Text styles");

        fontSize = ThemeUtility.getMetricOrDefault(edittext, "font-size", DEFAULT_FONT_SIZE);
        fontColor = ThemeUtility.getColorOrDefault(edittext, "font-color", DEFAULT_FONT_COLOR);
        hintColor = ThemeUtility.getColorOrDefault(edittext, "hint-color", DEFAULT_HINT_COLOR);

        // Used only as the background fallback passed to the two merges below.
        int backgroundColor = ThemeUtility.getColorOrDefault(edittext, "background-color", DEFAULT_BACKGROUND_COLOR);

        try {
            JSONObject onStateNormal = edittext.getJSONObject(ON_STATE_NORMAL_KEY);
            normalStyle = new BoxStyle(onStateNormal);
            // For example, edittext {"background-color": B, "on-state-normal": {"border-width":
            // 4}} gives a normal box with background B, DEFAULT_BORDER_COLOR, width 4 and radius
            // 0.
            normalStyle.merge(backgroundColor, DEFAULT_BORDER_COLOR, DEFAULT_BORDER_WIDTH, DEFAULT_BORDER_RADIUS);
        } catch (JSONException e) {
            SocialLog.verbose(TAG, ON_STATE_NORMAL_KEY + " styles object not found, defaulting");
            // This path builds only from constants, so the background is DEFAULT_BACKGROUND_COLOR
            // whatever the top-level key holds.
            normalStyle = new BoxStyle(DEFAULT_BACKGROUND_COLOR, DEFAULT_BORDER_COLOR, DEFAULT_BORDER_WIDTH, DEFAULT_BORDER_RADIUS);
        }

        try {
            JSONObject onStateActive = edittext.getJSONObject(ON_STATE_FOCUSED_KEY);
            focusedStyle = new BoxStyle(onStateActive);
            // Uses the same fallback background as the normal box, but the focused border
            // defaults: width 5 and radius 5.
            focusedStyle.merge(backgroundColor, DEFAULT_FOCUSED_BORDER_COLOR, DEFAULT_FOCUSED_BORDER_WIDTH, DEFAULT_FOCUSED_BORDER_RADIUS);
        } catch (JSONException e) {
            SocialLog.verbose(TAG, ON_STATE_FOCUSED_KEY + " styles object not found, defaulting");
            focusedStyle = new BoxStyle(DEFAULT_BACKGROUND_COLOR, DEFAULT_FOCUSED_BORDER_COLOR, DEFAULT_FOCUSED_BORDER_WIDTH, DEFAULT_FOCUSED_BORDER_RADIUS);
        }

        SocialLog.info(TAG, "Loaded Edit Text styles");
    }

    public EditTextStyle() {
        // An empty object gives the same all-default result as null.
        this(new JSONObject());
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

    public int getHintColor() {
        return hintColor;
    }

    public void setHintColor(int hintColor) {
        this.hintColor = hintColor;
    }

    /**
     * The focused entry is added first because StateListDrawable picks the first matching state
     * and the wild card matches all states.
     */
    public Drawable toStateDrawable() {
        StateListDrawable result = new StateListDrawable();
        result.addState(new int[]{android.R.attr.state_focused}, focusedStyle.toDrawable());
        result.addState(StateSet.WILD_CARD, normalStyle.toDrawable());
        return result;
    }

    public BoxStyle getNormalStyle() {
        return normalStyle;
    }

    public void setNormalStyle(BoxStyle normalStyle) {
        this.normalStyle = normalStyle;
    }

    public BoxStyle getFocusedStyle() {
        return focusedStyle;
    }

    public void setFocusedStyle(BoxStyle focusedStyle) {
        this.focusedStyle = focusedStyle;
    }
}
