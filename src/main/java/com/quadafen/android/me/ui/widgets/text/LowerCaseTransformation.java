/*
 * Shows a view's text in lowercase, using the locale from the context's configuration that is read
 * once in the constructor. A later locale change is not picked up by an existing instance. Null
 * text stays null, and focus changes need no handling.
 */
package com.quadafen.android.me.ui.widgets.text;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

/**
 * Renders the view's text in lowercase.
 */
public class LowerCaseTransformation implements TransformationMethod {
    private final Locale locale;

    public LowerCaseTransformation(Context context) {
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return source != null ? source.toString().toLowerCase(locale) : null;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
        // Do nothing.
    }
}
