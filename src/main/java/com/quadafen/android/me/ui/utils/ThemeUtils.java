/*
 * Returns the theme's first primary colour string; both the theme and its colours must be
 * non-null.
 */
package com.quadafen.android.me.ui.utils;

import com.quadafen.android.me.models.common.Colors;
import com.quadafen.android.me.models.common.Theme;

public class ThemeUtils {

	public static String primaryColorOf(Theme theme) {
		final Colors colors = theme.getColors();
		return colors.getPrimaryColor1();
	}
}
