/*
 * Holds spinner styling from the spinner block of theme JSON: text color and size, arrow color, a
 * border box, and colors for dropdown items, with a default for each value. The no-argument
 * constructor delegates with a null object, so one code path produces both the loaded style and
 * the all-default style. Item colors come from a nested "item" object, which may be absent.
 */
package com.quadafen.i.c.style;

import android.graphics.Color;

import com.quadafen.social.R;
import com.quadafen.i.util.SocialLog;
import com.quadafen.i.util.ThemeUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class SpinnerStyle {
	
	public static final String SPINNER_KEY = "spinner";

	/**
	 * Fallbacks for each loaded value. The item and border constants are used below, and the rest
	 * are fallbacks for the top-level values.
	 */
	public static final int DEFAULT_FONT_SIZE = 14;
	public static final int DEFAULT_FONT_COLOR = Color.BLACK;
	public static final int DEFAULT_ARROW_COLOR = Color.BLACK;
	public static final int DEFAULT_ITEM_FONT_COLOR = Color.WHITE;
	public static final int DEFAULT_DROPDOWN_BACKGROUND = 0xffc5c5c5;
	public static final int DEFAULT_BORDER_WIDTH = 2;
	public static final int DEFAULT_BORDER_RADIUS = 0;
	public static final int DEFAULT_TEXT_COLOR = Color.WHITE;
	public static final int DEFAULT_ITEM_BACKGROUND = 0xff333333;
	public static final int DEFAULT_ARROW_ICON = R.drawable.spinner_arrow_icon;
	
	/**
	 * The key of the nested object that holds the item background and font colors.
	 */
	public static final String ITEM_KEY = "item";
	
	private BoxStyle border;
	private int fontSize;
	private int fontColor;
	private int arrowColor;
	private int itemBackgroundColor;
	private int itemFontColor;
	
	private static final String TAG = "SpinnerStyle";
	
	public SpinnerStyle() {
		// Java requires this() as the first statement, so the delegated constructor's "Loaded
		// Spinner styles" message is logged before this defaults message.
		this(null);
		
		SocialLog.info(TAG, "Using defaults for Spinner styles");
	}
	
	public SpinnerStyle(JSONObject json) {

		SocialLog.verbose(TAG, "Loading Spinner styles");
		
		fontColor = ThemeUtility.getColorOrDefault(json, StyleKeys.FONT_COLOR, DEFAULT_FONT_COLOR);
		fontSize = ThemeUtility.getMetricOrDefault(json, StyleKeys.FONT_SIZE, DEFAULT_FONT_SIZE);
		// The border box reads from the same spinner object, not from a nested one, and is then
		// given the spinner's four border-related defaults through merge.
		border = new BoxStyle(json);
		border.merge(DEFAULT_ITEM_FONT_COLOR, DEFAULT_DROPDOWN_BACKGROUND, DEFAULT_BORDER_WIDTH, DEFAULT_BORDER_RADIUS);
		arrowColor = ThemeUtility.getColorOrDefault(json, StyleKeys.SPINNER_ARROW_COLOR, DEFAULT_ARROW_COLOR);
		
		SocialLog.verbose(TAG, "Loading spinner item styles");
		
		// itemStyles stays null when json is null or has no object under "item". The guard below
		// avoids calling getJSONObject on null.
		JSONObject itemStyles = null;
		try {
			if (json != null) {
				itemStyles = json.getJSONObject(ITEM_KEY);
			}
		} catch (JSONException e) {
			SocialLog.verbose(TAG, "item styles object not found, using defaults.");
		}
		// In those cases the helper receives null, just as all the fields do for the default
		// spinner. For example, {"item":{"font-color":...}} takes the item font color from JSON
		// but keeps 0xff333333 as the item background.
		itemBackgroundColor = ThemeUtility.getColorOrDefault(itemStyles, StyleKeys.BACKGROUND_COLOR, DEFAULT_ITEM_BACKGROUND);
		itemFontColor = ThemeUtility.getColorOrDefault(itemStyles, StyleKeys.FONT_COLOR, DEFAULT_ITEM_FONT_COLOR);
		
		SocialLog.verbose(TAG, "Loaded spinner item styles");
		
		SocialLog.info(TAG, "Loaded Spinner styles");
	}
	
	public BoxStyle getBorder() {
		return border;
	}
	public void setBorder(BoxStyle border) {
		this.border = border;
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

	public int getArrowColor() {
		return arrowColor;
	}

	public void setArrowColor(int arrowColor) {
		this.arrowColor = arrowColor;
	}

	public int getItemBackgroundColor() {
		return itemBackgroundColor;
	}

	public void setItemBackgroundColor(int itemBackgroundColor) {
		this.itemBackgroundColor = itemBackgroundColor;
	}

	public int getItemFontColor() {
		return itemFontColor;
	}

	public void setItemFontColor(int itemFontColor) {
		this.itemFontColor = itemFontColor;
	}

	

}
