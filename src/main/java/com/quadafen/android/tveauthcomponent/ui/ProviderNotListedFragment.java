package com.quadafen.android.tveauthcomponent.ui;

import android.support.v4.app.Fragment;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.PassController;

/**
 * The provider is not listed: what the user can do, and back to the picker.
 */
public class ProviderNotListedFragment extends MessageScreenFragment {

    public static Fragment newInstance() {
        return new ProviderNotListedFragment();
    }

    @Override
    String getMessage(PassController controller) {
        return getString(R.string.tve_provider_not_listed_text);
    }

    @Override
    int getButtonText() {
        return R.string.tve_back;
    }

    @Override
    void onButtonClicked(PassController controller) {
        controller.backButtonClick();
    }
}
