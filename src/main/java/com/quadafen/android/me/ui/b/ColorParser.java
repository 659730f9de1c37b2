/*
 * Thin wrapper that turns a color string into an ARGB int using Color.parseColor.
 */
package com.quadafen.android.me.ui.b;

import android.graphics.Color;

public class ColorParser {

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
