/*
 * Hides the soft keyboard for a given window. Nothing happens when the context, the token or the
 * input service is missing.
 */
package com.quadafen.android.tveauthcomponent.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard helpers for the sign-in screens.
 */
public final class UiInteractionsUtils {
    private UiInteractionsUtils() {
    }

    public static void hideVirtualKeyboard(Context context, IBinder windowToken) {
        // A missing context or window token is a quiet no-op, so callers may pass either one after
        // their view is gone.
        if (context == null || windowToken == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
