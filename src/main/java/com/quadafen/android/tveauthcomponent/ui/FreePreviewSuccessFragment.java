/*
 * Builds a message screen from arguments that the factory packs. Only the provider name is read
 * back, and it is formatted into the success text. The button keeps the base class's watch-now
 * action.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.PassController;

/**
 * The free preview started for the provider the user named, and watch now.
 */
public class FreePreviewSuccessFragment extends MessageScreenFragment {

    public static Fragment newInstance(String providerId, String providerName, boolean isActive) {
        Fragment fragment = new FreePreviewSuccessFragment();
        Bundle args = new Bundle();
        args.putString("providerId", providerId);
        args.putString("providerName", providerName);
        args.putBoolean("isActive", isActive);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    String getMessage(PassController controller) {
        // Relies on newInstance having set the arguments; a fragment built with the bare
        // constructor would have null arguments here.
        return getString(R.string.tve_fp_success_text, getArguments().getString("providerName"));
    }
}
