/*
 * Shows one checkbox bound to the boolean preference ELVIS_FAKE_HBA_STATUS. The stored value sets
 * the initial check, each toggle writes the preference at once, and OK only closes the dialog.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.quadafen.android.tveauthcomponent.utils.SharedPreferencesUtils;

/**
 * Debug panel, outside production only (opened by a shake): switches the fake home-based sign-in
 * on or off for the next start.
 */
public class UiElvisFakeDialogFragment extends DialogFragment {

    public static UiElvisFakeDialogFragment getInstance() {
        return new UiElvisFakeDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SharedPreferencesUtils prefs = new SharedPreferencesUtils(getActivity());
        // Defaults to false when the key was never written. The array's single slot matches the
        // single list item.
        boolean[] checked = {prefs.readBoolean("ELVIS_FAKE_HBA_STATUS", false)};
        return new AlertDialog.Builder(getActivity())
                .setTitle("Fake Elvis")
                .setMultiChoiceItems(new String[]{"Fake HBA sign-in"}, checked,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // The value is written on every click rather than on OK, so
                                // dismissing the dialog keeps the change.
                                prefs.writeBoolean("ELVIS_FAKE_HBA_STATUS", isChecked);
                            }
                        })
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
