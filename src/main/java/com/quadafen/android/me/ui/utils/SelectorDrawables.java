/*
 * Builds checked and unchecked selectors for checkable buttons: a ColorStateList for colours, and
 * a StateListDrawable of two rounded rectangles. buildButtonDrawable calls buildCheckableDrawable.
 * That method makes both shapes through roundedRect and joins them with stateSelector, so only the
 * fill differs between states.
 */
package com.quadafen.android.me.ui.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Utility class for creating {@link ColorStateList} and {@link Drawable} {@link StateListDrawable}s
 */
public class SelectorDrawables {

    public static ColorStateList colorStateList(final int defaultStateColor, final int selectedStateColor) {
        // ColorStateList uses the first row that matches, so the checked row comes first; a
        // negated attribute means "not checked".
        final int [][] states = new int[][] {
                new int[] { android.R.attr.state_checked},  // selected
                new int[] { -android.R.attr.state_checked }  // default
        };

        final int[] colors = new int[] {
                selectedStateColor,
                defaultStateColor
        };

        return new ColorStateList(states, colors);
    }

    public static Drawable buildButtonDrawable(final int accentColor, int uncheckedFillColor, int strokeWidth) {
        // The accent colour is the border in both states and the fill when checked. The unchecked
        // fill comes from the argument, and the corner radius is fixed at 52 px.
        return buildCheckableDrawable(accentColor, uncheckedFillColor, accentColor, accentColor, strokeWidth, 52F);
    }

    private static Drawable stateSelector(final Drawable selectedDrawable, final Drawable defaultDrawable) {
        final StateListDrawable drawable = new StateListDrawable();
        // The two state sets are mutually exclusive, so adding unchecked first does not change
        // which drawable is picked.
        drawable.addState(new int[] { -android.R.attr.state_checked }, defaultDrawable);
        drawable.addState(new int[] { android.R.attr.state_checked }, selectedDrawable);
        return drawable;
    }

    private static Drawable roundedRect(final int fillColor, final int borderColor, final int strokeWidth, float cornerRadius) {
        // A gradient with the same colour at both ends draws a solid fill.
        final GradientDrawable shape =  new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { fillColor, fillColor });
        shape.setStroke(strokeWidth, borderColor);
        shape.setCornerRadius(cornerRadius);
        return shape;
    }

    private static Drawable buildCheckableDrawable(final int defaultBorderColor, final int defaultFillColor, final int selectedBorderColor, final int selectedFillColor, final int strokeWidth, final float cornerRadius) {
        final Drawable defaultDrawable = roundedRect(defaultFillColor, defaultBorderColor, strokeWidth, cornerRadius);
        final Drawable selectedDrawable = roundedRect(selectedFillColor, selectedBorderColor, strokeWidth, cornerRadius);
        return stateSelector(selectedDrawable, defaultDrawable);
    }
}
