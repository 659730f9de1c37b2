package com.quadafen.android.tveauthcomponent.pass.adobe;

import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.quadafen.android.tveauthcomponent.component.ApiController;

/**
 * Checks the sign-in alone. Signed in, the user id is fetched before the check reports success;
 * signed out, the sign-in is forgotten and the check succeeds for a guest. After returnToPicker,
 * the answer leads back to the provider choice.
 */
class CheckNState extends State {

    CheckNState(ApiController controller, TVEAdobePass pass) {
        super(controller, pass);
    }

    @Override
    public void setAuthenticationStatus(int status, String errorCode) {
        if (status == 1) {
            pass.retrieveMetadata();
        } else {
            clearSignIn();
            finish();
        }
    }

    @Override
    public void setMetadataStatus(MetadataKey key, MetadataStatus result) {
        super.setMetadataStatus(key, result);
        finish();
    }

    void finish() {
        pass.setState(pass.getReadyState());
        if (pass.isReturnToPicker) {
            pass.isReturnToPicker = false;
            pass.getAuthorization();
        } else {
            pass.getPassCheckStatusListener().onCheckStatusSuccess();
        }
    }
}
