/*
 * Shows the message screen for a running special preview with fixed text from a string resource.
 * The base class supplies the layout and the default button that tells the host the user wants to
 * watch now.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.support.v4.app.Fragment;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.PassController;

/**
 * The special preview is running, and watch now.
 */
public class ElvisSuccessFragment extends MessageScreenFragment {

    public static Fragment newInstance() {
        return new ElvisSuccessFragment();
    }

    @Override
    String getMessage(PassController controller) {
        return getString(R.string.tve_elvis_success_text);
    }
}
