/*
 * Shows a cancelable alert that asks the user to confirm, with a message that names the user when
 * a username was passed, and reports a positive-button press to the parent fragment. newInstance
 * stores the username in the arguments bundle, and onCreateDialog reads it back, takes the
 * listener from the parent fragment and builds the alert. The parent fragment must implement
 * OnPositiveButtonPressedListener, because it is cast to that type each time the dialog is
 * created.
 */
package com.quadafen.android.tveauthcomponent.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.quadafen.android.tveauthcomponent.R;

public class FacebookLoginDialogFragment extends DialogFragment {

    private static final String USERNAME_KEY = "username";
    /**
     * Package-private and assigned in onCreateDialog from the parent fragment, so any value set by
     * a caller before then is replaced.
     */
    OnPositiveButtonPressedListener onPositiveButtonPressedListener;

    /**
     * The username travels in the arguments bundle rather than a field, so it is still there when
     * the framework recreates the fragment from its arguments.
     */
    public static FacebookLoginDialogFragment newInstance(String username) {
        Bundle args = new Bundle();
        args.putString(USERNAME_KEY, username);
        FacebookLoginDialogFragment fragment = new FacebookLoginDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null username, whether passed in or missing from the bundle, selects the message
        // without a name.
        String username = getArguments().getString(USERNAME_KEY);
        // Throws ClassCastException here if the parent fragment does not implement the listener.
        // With no parent fragment the field becomes null, and the failure comes only when the
        // positive button is tapped.
        onPositiveButtonPressedListener = (OnPositiveButtonPressedListener) getParentFragment();

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        if (username != null) {
            // The username is passed as a format argument to the string resource.
            alertDialog.setMessage(getActivity().getString(R.string.tve_fb_dialog_text, username));
        } else {
            alertDialog.setMessage(getActivity().getString(R.string.tve_fb_dialog_text_no_user));
        }
        alertDialog.setPositiveButton(
                getActivity().getString(R.string.tve_fb_dialog_positive_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPositiveButtonPressedListener.onPositiveButtonPressed();
                    }
                });

        alertDialog.setNegativeButton(
                getActivity().getString(R.string.tve_fb_dialog_negative_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Back or a tap outside cancels the dialog, and this closes it the same way the negative
        // button does.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        alertDialog.setCancelable(true);

        return alertDialog.create();
    }

    public interface OnPositiveButtonPressedListener {
        void onPositiveButtonPressed();
    }
}
