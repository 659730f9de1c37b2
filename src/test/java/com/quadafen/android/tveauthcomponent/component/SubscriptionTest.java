/*
 * Starts a D2C-only brand from a full configuration and checks the price of the store's offer on
 * the sign-in form. It then taps the offer and leaves the form, and asks for the status to confirm
 * the user is still signed out.
 */
package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.widget.TextView;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.model.TVEConfiguration;

import java.security.KeyPairGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A subscription-only brand: the store's offer shows its price, and a purchase the user does not
 * finish (the store stand-in answers unpaid) leaves no subscription once the user leaves the offer.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    @Test
    public void theOfferShowsItsPriceAndAnUnfinishedPurchaseGivesNoAccess() throws Exception {
        TVEHost.serve();
        // A fresh RSA key pair is made on each run; only its public half goes into the
        // configuration, as Base64 on one line (NO_WRAP).
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        TVEHost host = TVEHost.initialize(new TVEConfiguration.Builder("D2C").setCountryCode("US")
                .setEnvironment(TVEConfiguration.Environment.PRODUCTION)
                .setMode(TVEConfiguration.MODE.D2C_ONLY)
                .setBase64PublicKey(Base64.encodeToString(keys.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP))
                .build());
        // initialize leaves the component waiting for the system's network report, so
        // initializationCompleted can only come after this.
        TVEHost.network(true);
        host.await("initializationCompleted");
        assertFalse(host.subscriber.isLoggedIn());

        FragmentActivity activity = host.showSignInForm();
        TVEHost.await(() -> activity.findViewById(R.id.tve_message_text) != null);
        assertEquals("Subscribe for $4.99", ((TextView) activity.findViewById(R.id.tve_message_text)).getText().toString());
        activity.findViewById(R.id.tve_message_btn).performClick();
        // No delegate event marks the end of the purchase attempt, so the main looper is run for
        // about half a second instead.
        TVEHost.settle();
        host.closeSignInForm();

        TVEComponent.getInstance().checkStatus(false);
        host.await("checkStatusCompleted");
        assertFalse(host.subscriber.isLoggedIn());
    }
}
