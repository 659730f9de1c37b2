package com.quadafen.android.tveauthcomponent.component;

import android.app.Activity;

/**
 * Stand-in for the social-media sign-in session (a sign-in service; the identity and social SDKs
 * join in a later step). It starts at once and stays READY; every sign-in and user-id call fails
 * with a plain error, since no social account can be reached here.
 */
public class SM4Session implements ISocialSession {
    private static final int NOT_AVAILABLE = 0;

    final PassController controller;
    private String countryCode;

    public SM4Session(PassController controller) {
        this.controller = controller;
    }

    private static void fail(AuthListener listener) {
        if (listener != null) {
            listener.onFail(new SocialException(NOT_AVAILABLE, "Social sign-in is not available."));
        }
    }

    @Override
    public void initialize(InitializationCompleteListener listener) {
        if (listener != null) {
            listener.onCompleted();
        }
    }

    @Override
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public void setContentFileForSM4(String contentFile) {
    }

    @Override
    public void setDialogThemeForSM4(String dialogThemeFile) {
    }

    @Override
    public SocialSessionState getSessionState() {
        return SocialSessionState.READY;
    }

    @Override
    public void loginFB(Activity activity, String accessToken, AuthListener listener) {
        fail(listener);
    }

    @Override
    public void loginTwitter(Activity activity, String token, String secret, AuthListener listener) {
        fail(listener);
    }

    @Override
    public boolean loginEmail(Activity activity, AuthListener loginListener, AuthListener signupListener) {
        fail(loginListener);
        return false;
    }

    @Override
    public void signOut() {
    }

    @Override
    public void sendUserId(Activity activity, String userId, String userType, AuthListener listener) {
        fail(listener);
    }
}
