/*
 * Wraps an AlertDialog made by the nested Builder, which passes title, message, the cancelable
 * flag and one positive button to AlertDialog.Builder. The private constructor means instances
 * come only from Builder.build. The wrapper exposes just isShowing, show and a cancel listener.
 */
package com.quadafen.android.me.ui.widgets.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A dialog with a title, a message and one button.
 */
public class FeedbackDialog {
    private final AlertDialog dialog;

    private FeedbackDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    /** Builds a FeedbackDialog. */
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setBody(String body) {
            builder.setMessage(body);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setButton(String text, DialogInterface.OnClickListener listener) {
            // The single button is the dialog's positive button, and listener receives its clicks.
            builder.setPositiveButton(text, listener);
            return this;
        }

        public FeedbackDialog build() {
            // create builds the dialog without showing it, and each call to build makes a new
            // AlertDialog from the same settings.
            return new FeedbackDialog(builder.create());
        }
    }
}
