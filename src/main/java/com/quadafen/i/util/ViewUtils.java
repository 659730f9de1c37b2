package com.quadafen.i.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View helpers for the social SDK's dialogs.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** An id for a view built in code, unused by the resources. */
    public static int generateViewId() {
        return View.generateViewId();
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
