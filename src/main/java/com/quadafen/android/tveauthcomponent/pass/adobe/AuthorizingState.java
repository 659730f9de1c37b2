package com.quadafen.android.tveauthcomponent.pass.adobe;

import android.content.Intent;
import android.os.Parcelable;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.quadafen.android.tveauthcomponent.component.ApiController;
import com.quadafen.android.tveauthcomponent.error.LoginException;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.utils.CommonUtils;

import java.util.ArrayList;

/**
 * The sign-in itself. Asked for a provider, the AccessEnabler's providers are merged into the
 * whitelist once and the picker is asked for; the provider's page is opened through the
 * TVELoginPageLoad broadcast; the token ends the sign-in with the success screen (outside the
 * login flow it means the user was already signed in).
 */
class AuthorizingState extends State {

    AuthorizingState(ApiController controller, TVEAdobePass pass) {
        super(controller, pass);
    }

    @Override
    public void displayProviderDialog(ArrayList<Mvpd> mvpds) {
        if (!pass.isWhitelistMerged && controller.environment().getWhitelist() != null) {
            for (Mvpd mvpd : mvpds) {
                MvpdExt known = CommonUtils.findProviderById(mvpd.getId(), controller.environment().getWhitelist());
                if (known != null) {
                    known.updateWithMvpd(mvpd);
                }
            }
            pass.isWhitelistMerged = true;
        }
        pass.getPassLoginListener().onLoginError(
                new LoginException(LoginException.ErrorCode.PROVIDER_SELECTION_REQUIRED));
    }

    @Override
    public void navigateToUrl(String url) {
        Intent intent = new Intent("TVELoginPageLoad");
        intent.putExtra("url", url);
        intent.putExtra("selected_provider", (Parcelable) controller.environment().getCurrentMvpd());
        controller.sendBroadcast(intent);
    }

    @Override
    public void setToken(String token, String resourceId) {
        controller.environment().setToken(token);
        pass.setState(pass.getAuthorizedState());
        pass.retrieveMetadata();
        if (pass.isLoginFlow()) {
            pass.openSuccessScreen();
            pass.getPassLoginListener().onLoginSuccess();
        } else {
            pass.getPassLoginListener().onLoginError(
                    new LoginException(LoginException.ErrorCode.ALREADY_LOGGED_IN));
        }
    }

    @Override
    public void tokenRequestFailed(String resourceId, String errorCode, String errorDescription) {
        controller.environment().setToken(null);
        pass.setState(pass.getReadyState());
        pass.getPassLoginListener().onLoginError(new LoginException(
                LoginException.ErrorCode.USER_NOT_AUTHORIZED_ERROR, notAuthorized(errorDescription)));
    }
}
