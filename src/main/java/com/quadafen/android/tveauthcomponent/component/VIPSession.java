/*
 * Adapts IdentityAuthClient to ISocialSession. Calls pass straight through with the activity cast
 * to FragmentActivity, and ProviderCallback results become AuthListener calls through forward.
 * Unlike SM4Session, initialize completes only after the client's fetchConfig answers. Client
 * states map onto the session states, but READY_HAS_AUTH_TICKET is never produced. The content and
 * theme setters do nothing.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.identityauth.AuthState;
import com.quadafen.identityauth.IdentityAuthClient;
import com.quadafen.identityauth.lifecycle.ModelCallback;
import com.quadafen.identityauth.lifecycle.ProviderCallback;
import com.quadafen.identityauth.model.gson.Application;
import com.quadafen.identityauth.model.gson.AuthToken;
import com.quadafen.identityauth.result.AuthException;
import com.quadafen.identityauth.result.IdentityAuthException;

/**
 * The social sign-in through the brand's identity service (IdentityAuthClient), for the
 * environment, brand and app of the component's configuration. The environment picks the
 * service's address under the identity_base_url setting.
 */
public class VIPSession implements ISocialSession {
    /**
     * One client per session, built in the constructor from the controller's context.
     */
    private final IdentityAuthClient client;

    public VIPSession(PassController controller, String env, String brand, String app) {
        String base = controller.getContext().getString(R.string.identity_base_url);
        // The address is the base setting, then the lower-cased environment, then a slash. For
        // example, env "QA" gives the base followed by "qa/".
        client = new IdentityAuthClient(controller.getContext(), base + String.valueOf(env).toLowerCase() + "/", brand, app);
    }

    /**
     * A null listener drops the result. On success the AuthToken is ignored. A failure passes on
     * the AuthException's code and localized message in a SocialException.
     */
    private static ProviderCallback forward(final AuthListener listener) {
        return new ProviderCallback() {
            @Override
            public void onSuccess(AuthToken authToken) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFail(IdentityAuthClient authClient, AuthException error) {
                if (listener != null) {
                    listener.onFail(new SocialException(error.getCode(), error.getLocalizedMessage()));
                }
            }
        };
    }

    @Override
    public void initialize(final InitializationCompleteListener listener) {
        // Asynchronous: the listener is called from fetchConfig's callback, and the fetched
        // Application model is discarded.
        client.fetchConfig(new ModelCallback() {
            @Override
            public void onSuccess(Application model) {
                if (listener != null) {
                    listener.onCompleted();
                }
            }

            @Override
            public void onFail(IdentityAuthException error) {
                if (listener != null) {
                    listener.onFailed();
                }
            }
        });
    }

    /** The identity service keeps the country code as its user id, for its registration form. */
    @Override
    public void setCountryCode(String countryCode) {
        client.setUserId(countryCode);
    }

    /** The identity service's dialogs have their own look; the social-media files do not apply. */
    @Override
    public void setContentFileForSM4(String contentFile) {
    }

    @Override
    public void setDialogThemeForSM4(String dialogThemeFile) {
    }

    @Override
    public SocialSessionState getSessionState() {
        AuthState state = client.getState();
        // USER_ID_REPORTING counts as AUTHENTICATING, so a sendUserId still in progress looks like
        // a sign-in in progress. Any other state maps to READY.
        switch (state) {
            case AUTHENTICATED:
                return SocialSessionState.AUTHENTICATED;
            case AUTHENTICATING:
            case USER_ID_REPORTING:
            case USER_COMPLETING_ACCOUNT:
            case USER_CREATING_ACCOUNT:
                return SocialSessionState.AUTHENTICATING;
            default:
                return SocialSessionState.READY;
        }
    }

    @Override
    public void loginFB(Activity activity, String accessToken, AuthListener listener) {
        // The activity must be a FragmentActivity; any other Activity throws ClassCastException.
        // The same holds for the other sign-in calls and sendUserId.
        client.signInWithFacebook((FragmentActivity) activity, accessToken, forward(listener));
    }

    @Override
    public void loginTwitter(Activity activity, String token, String secret, AuthListener listener) {
        client.signInWithTwitter((FragmentActivity) activity, token, secret, forward(listener));
    }

    @Override
    public boolean loginEmail(Activity activity, AuthListener loginListener, AuthListener signupListener) {
        // The boolean comes straight from signInOrRegister, with each listener wrapped separately.
        return client.signInOrRegister((FragmentActivity) activity, forward(loginListener), forward(signupListener));
    }

    @Override
    public void signOut() {
        client.signOut();
    }

    /** Links the TV-provider user to the signed-in profile (the provider's token names the user). */
    @Override
    public void sendUserId(Activity activity, String userId, String userType, AuthListener listener) {
        // Unlike SM4Session, this reports to the service, and the result arrives later through the
        // forwarded listener.
        client.reportUserId((FragmentActivity) activity, userId, userType, forward(listener));
    }
}
