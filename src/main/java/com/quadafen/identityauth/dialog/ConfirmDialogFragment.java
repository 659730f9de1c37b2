/*
 * Builds a one-button alert dialog whose title, message and button label travel in the fragment's
 * arguments bundle. newInstance stores the three strings under the key constants, and
 * onCreateDialog reads them back when the framework builds the dialog, so the text is kept when
 * the fragment is recreated.
 */
package com.quadafen.identityauth.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/** General dialog fragment that allows an alert to be displayed. */
public class ConfirmDialogFragment extends DialogFragment {

    static final String TITLE_KEY = "title";
    static final String MESSAGE_KEY = "message";
    static final String CONFIRMATION_KEY = "confirmation";

    public static ConfirmDialogFragment newInstance(String title, String message,
        String confirmation) {
        final ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putString(MESSAGE_KEY, message);
        bundle.putString(CONFIRMATION_KEY, confirmation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is only filled when the fragment was made through newInstance, so create
        // it that way.
        String title = getArguments().getString(TITLE_KEY);
        String confirmation = getArguments().getString(CONFIRMATION_KEY);
        String message = getArguments().getString(MESSAGE_KEY);
        return new AlertDialog.Builder(getActivity())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(confirmation, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismissing the fragment also removes it from its manager, so the alert does
                    // not come back after recreation.
                    dismiss();
                }
            })
            .create();
    }
}
