/*
 * Contract for subscription billing: check that the service is available, start a subscription
 * from an Activity and feed its result back through handleActivityResult, check status, read the
 * token and log out. Outcomes reach the ActionListener as an id or a LoginException.
 */
package com.android.iab;

import android.app.Activity;
import android.content.Intent;

import com.quadafen.android.tveauthcomponent.error.LoginException;

public interface Billing {
    void checkServiceAvailability(ServiceListener listener);

    /**
     * Returns whether the result was consumed, so the Activity can pass on results that belong to
     * other requests.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void checkStatus(boolean triggeredManually);

    void subscribe(Activity activity);
    String getSubscriptionPrice();

    String getToken();

    void logout();

    void setListener(ActionListener listener);
    ActionListener getListener();

    interface ServiceListener {
        void onServiceAvailable();
        void onServiceUnavailable();
    }

    interface ActionListener {
        void onActionCompleted(int id);
        void onError(LoginException e);
    }
}
