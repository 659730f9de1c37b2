/*
 * Shows a fixed-text message once a subscription is active. Its button keeps the base class's
 * action of telling the host the user wants to watch now.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.support.v4.app.Fragment;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.PassController;

/**
 * The subscription is active, and watch now.
 */
public class SubscriptionSuccessFragment extends MessageScreenFragment {

    public static Fragment newInstance() {
        return new SubscriptionSuccessFragment();
    }

    @Override
    String getMessage(PassController controller) {
        return getString(R.string.tve_subscription_success_text);
    }
}
