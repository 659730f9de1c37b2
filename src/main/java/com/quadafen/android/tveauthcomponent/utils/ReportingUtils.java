/*
 * Sends each analytics event as an in-process broadcast. The intent carries the event name as one
 * extra and a Bundle of string values as a second extra. The public methods only pick the event
 * constant and build that Bundle.
 */
package com.quadafen.android.tveauthcomponent.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.quadafen.android.tveauthcomponent.constants.TVEBroadcastEventsConstants;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.model.TVESubscriber;

/**
 * Reports the component's events to the host's analytics as local TVE_EVENT broadcasts: the
 * event name, and its values in a Bundle payload.
 */
public class ReportingUtils {
    private final Context context;

    public ReportingUtils(Context context) {
        // Only the application context is kept, so holding this reporter does not keep a screen's
        // context alive.
        this.context = context.getApplicationContext();
    }

    private void report(String event, Bundle payload) {
        Intent intent = new Intent(TVEBroadcastEventsConstants.TVE_INTENT);
        intent.putExtra(TVEBroadcastEventsConstants.TVE_INTENT_EXTRA, event);
        intent.putExtra(TVEBroadcastEventsConstants.TVE_INTENT_PAYLOAD, payload);
        // The local broadcast manager delivers the intent only to receivers registered in this
        // app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Turns the arguments into key and value pairs in order. With an odd count, the last key is
     * dropped: values("a", "1", "b") gives just a=1. A null value is stored as null.
     */
    private static Bundle values(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    private static Bundle subscriber(TVESubscriber subscriber) {
        // With a null subscriber, loggedIn is "false" and provider is null. With a subscriber that
        // has no provider, provider is also null.
        return values("loggedIn", String.valueOf(subscriber != null && subscriber.isLoggedIn()),
                "provider", subscriber != null && subscriber.getProvider() != null
                        ? subscriber.getProvider().getReportingName() : null);
    }

    public void initialUserStatus(TVESubscriber subscriber) {
        report(TVEBroadcastEventsConstants.TVE_HANDLE_INITIAL_USER_STATUS, subscriber(subscriber));
    }

    public void loginCompleted(TVESubscriber subscriber) {
        report(TVEBroadcastEventsConstants.TVE_HANDLE_LOGIN_COMPLETED_MESSAGE, subscriber(subscriber));
    }

    public void logoutCompleted() {
        // Events without values still send an empty Bundle rather than none, so receivers always
        // find a payload.
        report(TVEBroadcastEventsConstants.TVE_LOGOUT_COMPLETED_MESSAGE, new Bundle());
    }

    public void checkCompleted(String providerName, String reportingName, int authorized) {
        report(TVEBroadcastEventsConstants.TVE_AUTHORIZATION_COMPLETED_MESSAGE,
                values("provider", providerName, "reportingName", reportingName,
                        "authorized", String.valueOf(authorized)));
    }

    public void providerSelected(String providerName) {
        report(TVEBroadcastEventsConstants.TVE_HANDLE_PROVIDER_SELECTED_MESSAGE, values("provider", providerName));
    }

    public void elvisLoginMethod(String method) {
        report(TVEBroadcastEventsConstants.TVE_HANDLE_ELVIS_PICKED_METHOD_MESSAGE, values("method", method));
    }

    public void freePreviewLoginMethod(String method, String reportingName) {
        report(TVEBroadcastEventsConstants.TVE_HANDLE_FREEPREVIEW_PICKED_METHOD_MESSAGE,
                values("method", method, "reportingName", reportingName));
    }

    public void elvisLoginCompleted(String method) {
        report(TVEBroadcastEventsConstants.TVE_HANDLE_ELVIS_SUCCEED_METHOD_MESSAGE, values("method", method));
    }

    public void freePreviewLoginCompleted(String method, String reportingName) {
        report(TVEBroadcastEventsConstants.TVE_HANDLE_FREEPREVIEW_SUCCEED_METHOD_MESSAGE,
                values("method", method, "reportingName", reportingName));
    }

    public void dontSeeProviderPage() {
        report(TVEBroadcastEventsConstants.TVE_HANDLE_PROVIDER_NOT_SELECTED_MESSAGE, new Bundle());
    }

    public void elvisTerminated() {
        report(TVEBroadcastEventsConstants.TVE_HANDLE_ELVIS_EXPIRED_MESSAGE, new Bundle());
    }

    public void elvisForcelyTerminated() {
        report(TVEBroadcastEventsConstants.TVE_HANDLE_ELVIS_LOCKED_MESSAGE, new Bundle());
    }

    public void subscribeButtonClicked() {
        report(TVEBroadcastEventsConstants.TVE_HANDLE_D2C_SUBSCRIBE_CLICKED_MESSAGE, new Bundle());
    }

    public void d2cLoginCompleted() {
        report(TVEBroadcastEventsConstants.TVE_HANDLE_D2C_SUBSCRIBE_SUCCEED_MESSAGE, new Bundle());
    }

    public void errorHappened(TVEException e) {
        // e must not be null. Its code is sent as text, and its message may be null.
        report(TVEBroadcastEventsConstants.TVE_HANDLE_ERROR_HAPPENED_MESSAGE,
                values("code", String.valueOf(e.getCode()), "message", e.getMessage()));
    }
}
