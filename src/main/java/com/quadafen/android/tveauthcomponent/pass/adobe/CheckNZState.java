package com.quadafen.android.tveauthcomponent.pass.adobe;

import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.quadafen.android.tveauthcomponent.component.ApiController;

/**
 * Checks the sign-in, then the permission to play: signed in, the user id is fetched and a token
 * is asked for the resource; the token means success. Signed out or refused, the check fails as
 * not authorized.
 */
class CheckNZState extends State {

    CheckNZState(ApiController controller, TVEAdobePass pass) {
        super(controller, pass);
    }

    @Override
    public void setAuthenticationStatus(int status, String errorCode) {
        if (status == 1) {
            pass.retrieveMetadata();
        } else {
            clearSignIn();
            pass.setState(pass.getReadyState());
            pass.getPassCheckStatusListener().onCheckStatusError(notAuthorized("User is not authenticated."));
        }
    }

    @Override
    public void setMetadataStatus(MetadataKey key, MetadataStatus result) {
        super.setMetadataStatus(key, result);
        pass.accessEnabler.getAuthorization(pass.resource);
    }

    @Override
    public void setToken(String token, String resourceId) {
        controller.environment().setToken(token);
        pass.setState(pass.getAuthorizedState());
        pass.getPassCheckStatusListener().onCheckStatusSuccess();
    }

    @Override
    public void tokenRequestFailed(String resourceId, String errorCode, String errorDescription) {
        controller.environment().setToken(null);
        pass.setState(pass.getReadyState());
        pass.getPassCheckStatusListener().onCheckStatusError(notAuthorized("User is not authorized: " + errorDescription));
    }
}
