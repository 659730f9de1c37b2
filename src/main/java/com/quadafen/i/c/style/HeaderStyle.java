/*
 * Holds the background color, font color, font size and logo drawable ID of a dialog header, taken
 * either from fixed defaults or from the header block of theme JSON. Colors and size are read
 * through ThemeUtility, with a default for each field. The logo name is resolved to a drawable in
 * the app's own package, and any name that is absent or does not resolve ends as DEFAULT_LOGO.
 */
package com.quadafen.i.c.style;

import android.content.Context;
import android.graphics.Color;

import com.quadafen.social.R;
import com.quadafen.i.util.SocialLog;
import com.quadafen.i.util.ThemeUtility;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderStyle {

	public static final int DEFAULT_BACKGROUND_COLOR = Color.BLACK;
	public static final int DEFAULT_FONT_SIZE = 20;
	public static final int DEFAULT_FONT_COLOR = Color.WHITE;
	public static final int DEFAULT_LOGO =R.drawable.default_logo;
	public static final String HEADER_KEY = "header";
	
	private int backgroundColor;
	private int fontSize;
	private int fontColor;
	private int logoResId;
	
	private static final String TAG = "HeaderStyle";
	
	public HeaderStyle() {
		backgroundColor = DEFAULT_BACKGROUND_COLOR;
		fontSize = DEFAULT_FONT_SIZE;
		fontColor = DEFAULT_FONT_COLOR;
		logoResId = DEFAULT_LOGO;
		
		SocialLog.info(TAG, "Used defaults for Header styles");
	}
	
	/**
	 * Load styles from JSON object. Using default values when JSONException thrown (value not found)
	 * @param json header block of the dialog theme JSON 
	 * @param appContext for loading drawables
	 */
	public HeaderStyle(JSONObject json, Context appContext) {
		// The context is checked before json, so it is required even when json is null and no logo
		// lookup happens.
		if (appContext == null) throw new IllegalArgumentException("appContext cannot be null");
		
		SocialLog.verbose(TAG, "Loading Header styles");
		
		// These helpers run before the null check below, so they receive json even when it is
		// null; only the logo lookup is guarded.
		backgroundColor = ThemeUtility.getColorOrDefault(json, StyleKeys.BACKGROUND_COLOR, DEFAULT_BACKGROUND_COLOR);
		fontColor = ThemeUtility.getColorOrDefault(json, StyleKeys.FONT_COLOR, DEFAULT_FONT_COLOR);
		fontSize = ThemeUtility.getMetricOrDefault(json, StyleKeys.FONT_SIZE, DEFAULT_FONT_SIZE);
		if (json != null) {
			try {
				String logoDrawableName = json.getString(StyleKeys.LOGO_IMAGE);
				// getIdentifier returns 0 when the package has no drawable by that name, and the
				// check below logs that case.
				logoResId = appContext.getResources().getIdentifier(logoDrawableName, "drawable", appContext.getPackageName());
				if (logoResId == 0) {
					SocialLog.debug(TAG, "logo-image \"" + logoDrawableName + "\" is missing ");
				} else {
					SocialLog.debug(TAG, "logo-image: " + logoDrawableName);
				}
			} catch (JSONException e) {
				SocialLog.verbose(TAG, "No value for " + StyleKeys.LOGO_IMAGE);
				// A missing logo-image key is marked with -1, which is distinct from 0, the value
				// for an unresolved name.
				logoResId = -1;
			}			
		}
		
		// Any value that is not positive becomes DEFAULT_LOGO: 0 from a failed lookup or from a
		// null json, and -1 from a missing key. For example, "logo-image":"brand_logo" with no
		// such drawable gives 0 here and then the default logo.
		logoResId = (logoResId > 0) ? logoResId:DEFAULT_LOGO;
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
	public int getLogoResId() {
		return logoResId;
	}
	public void setLogoResId(int resId) {
		this.logoResId = resId;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	
}
