package com.quadafen.android.tveauthcomponent.pass.adobe;

import android.util.Log;

import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate;
import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.quadafen.android.tveauthcomponent.component.ApiController;
import com.quadafen.android.tveauthcomponent.error.TVEException;

import java.util.ArrayList;

/**
 * A step of the Adobe sign-in. The pass makes the current state the AccessEnabler's delegate, so
 * each state answers the callbacks that matter while it is current; the rest are logged. Every
 * state keeps the signed-in provider and the user id in the shared environment.
 */
abstract class State implements IAccessEnablerDelegate {
    final String tag = getClass().getSimpleName();
    final ApiController controller;
    final TVEAdobePass pass;

    State(ApiController controller, TVEAdobePass pass) {
        this.controller = controller;
        this.pass = pass;
    }

    @Override
    public void setRequestorComplete(int status) {
        Log.d(tag, "setRequestorComplete " + status);
    }

    @Override
    public void setAuthenticationStatus(int status, String errorCode) {
        Log.d(tag, "setAuthenticationStatus " + status + " " + errorCode);
    }

    @Override
    public void setToken(String token, String resourceId) {
        Log.d(tag, "setToken for " + resourceId);
    }

    @Override
    public void tokenRequestFailed(String resourceId, String errorCode, String errorDescription) {
        Log.d(tag, "tokenRequestFailed " + errorCode + " " + errorDescription);
    }

    @Override
    public void selectedProvider(Mvpd mvpd) {
        if (mvpd != null && mvpd.getId() != null) {
            controller.environment().setCurrentMvpdById(mvpd.getId());
        }
    }

    @Override
    public void displayProviderDialog(ArrayList<Mvpd> mvpds) {
        Log.d(tag, "displayProviderDialog");
    }

    @Override
    public void navigateToUrl(String url) {
        Log.d(tag, "navigateToUrl " + url);
    }

    @Override
    public void setMetadataStatus(MetadataKey key, MetadataStatus result) {
        controller.environment().setUserId(result != null ? result.getSimpleResult() : null);
    }

    /** Forgets the sign-in, unless a free preview keeps its own. */
    void clearSignIn() {
        if (!controller.isFPWorkingNow()) {
            controller.environment().setToken(null);
            controller.environment().setUserId(null);
            controller.environment().setCurrentMvpd(null);
        }
    }

    TVEException notAuthorized(String message) {
        return new TVEException.Builder(TVEException.Code.USER_NOT_AUTHORIZED_ERROR, message)
                .setLocalizedMessage(controller.getNoAuthZMessage())
                .build();
    }
}
