package com.quadafen.android.tveauthcomponent.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Reads a widget's font attribute (the first of its styleable) and loads that font from the
 * assets; without one, the default typeface stays.
 */
public final class WidgetUtils {
    private WidgetUtils() {
    }

    public static Typeface getTypeface(Context context, AttributeSet attrs, int[] styleable) {
        TypedArray array = context.obtainStyledAttributes(attrs, styleable);
        try {
            String font = array.getString(0);
            return font != null ? Typeface.createFromAsset(context.getAssets(), font) : Typeface.DEFAULT;
        } finally {
            array.recycle();
        }
    }
}
