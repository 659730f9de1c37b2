/*
 * Offer screen: the message formats the subscription manager's price into the text. The button is
 * relabelled to subscribe and starts the purchase with the hosting activity.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.support.v4.app.Fragment;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.PassController;

/**
 * The subscription offer: its price, and a button that starts the store's purchase.
 */
public class SubscriptionFragment extends MessageScreenFragment {

    public static Fragment newInstance() {
        return new SubscriptionFragment();
    }

    @Override
    String getMessage(PassController controller) {
        // The price goes through String.valueOf, so it appears in its type's default text form
        // with no currency formatting.
        return getString(R.string.tve_subscription_text, String.valueOf(controller.getSubscriptionManager().getSubscriptionPrice()));
    }

    @Override
    int getButtonText() {
        return R.string.tve_subscribe;
    }

    @Override
    void onButtonClicked(PassController controller) {
        // Uses getActivity, so the click must arrive while the fragment is attached.
        controller.getSubscriptionManager().subscribe(getActivity());
    }
}
