/*
 * Gives the two social sign-in back ends, SM4Session and VIPSession, one contract: their own
 * states map onto SocialSessionState, and their callbacks map onto AuthListener and
 * InitializationCompleteListener. A caller initializes the session, may set the country code,
 * content and theme, and then signs in through Facebook, Twitter or email, getting results
 * asynchronously.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.app.Activity;

/**
 * A social sign-in session (the identity service or the social-media service) that the
 * SocialMediator drives.
 */
public interface ISocialSession {
    enum SocialSessionState {
        READY, READY_HAS_AUTH_TICKET, AUTHENTICATING, AUTHENTICATED
    }

    void initialize(InitializationCompleteListener listener);

    void setCountryCode(String countryCode);

    void setContentFileForSM4(String contentFile);

    void setDialogThemeForSM4(String dialogThemeFile);

    SocialSessionState getSessionState();

    void loginFB(Activity activity, String accessToken, AuthListener listener);

    void loginTwitter(Activity activity, String token, String secret, AuthListener listener);

    /**
     * Returns whatever the back end's sign-in dialog call returns. Separate listeners keep sign-in
     * outcomes apart from new-account outcomes.
     */
    boolean loginEmail(Activity activity, AuthListener loginListener, AuthListener signupListener);

    void signOut();

    void sendUserId(Activity activity, String userId, String userType, AuthListener listener);

    interface AuthListener {
        void onSuccess();

        void onFail(SocialException exception);
    }

    interface InitializationCompleteListener {
        void onCompleted();

        void onFailed();
    }
}
