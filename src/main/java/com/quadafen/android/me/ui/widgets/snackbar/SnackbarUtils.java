package com.quadafen.android.me.ui.widgets.snackbar;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.mtvn.logoandroid.R;

/**
 * Shows the app's snackbar when a mail link can't be opened.
 */
public class SnackbarUtils {

    public void showSnackbar(View view) {
        if (view != null) {
            Snackbar.make(view, R.string.snackbar_message_center_unavailable, Snackbar.LENGTH_LONG).show();
        }
    }
}
