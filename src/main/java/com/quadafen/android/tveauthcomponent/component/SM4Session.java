/*
 * Adapts SessionManager to ISocialSession. Each call is forwarded, and SessionManager's
 * ActionCallback results become AuthListener calls through forward. The manager's states collapse
 * into the four session states, with the account-creation states counted as AUTHENTICATING.
 * Initialization completes at once, and sendUserId always fails.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.app.Activity;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.auth.AuthState;
import com.quadafen.auth.SessionManager;
import com.quadafen.i.exception.ApiException;
import com.quadafen.i.listener.ActionCallback;

/**
 * The social sign-in through the brand's social-media community (SessionManager), for the
 * community id of the component's configuration, at the address of the social_base_url setting.
 */
public class SM4Session implements ISocialSession {
    /**
     * One manager per session, built in the constructor. The controller's context and config must
     * already be available when a session is created.
     */
    private final SessionManager manager;

    public SM4Session(PassController controller) {
        manager = new SessionManager(controller.getContext(), controller.getConfig().getSm4ucid(),
                controller.getContext().getString(R.string.social_base_url));
    }

    /**
     * Both branches drop the result when the listener is null. A failure wraps the ApiException's
     * code and message in a SocialException, so callers can compare getCode with the service's own
     * codes.
     */
    private static ActionCallback forward(final AuthListener listener) {
        return new ActionCallback() {
            @Override
            public void onSuccess(SessionManager sessionManager) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFail(SessionManager sessionManager, ApiException exception) {
                if (listener != null) {
                    listener.onFail(new SocialException(exception.getErrorCode(), exception.getMessage()));
                }
            }
        };
    }

    /** The community needs no start-up call: its content and theme come from the app's files. */
    @Override
    public void initialize(InitializationCompleteListener listener) {
        // Completes synchronously on the caller's thread, before initialize returns. A caller
        // waiting for onCompleted must already be set up to receive it.
        if (listener != null) {
            listener.onCompleted();
        }
    }

    /** The community keeps the country code as its session token, for its registration form. */
    @Override
    public void setCountryCode(String countryCode) {
        manager.setSessionToken(countryCode);
    }

    @Override
    public void setContentFileForSM4(String contentFile) {
        manager.loadContent(contentFile);
    }

    @Override
    public void setDialogThemeForSM4(String dialogThemeFile) {
        manager.loadTheme(dialogThemeFile);
    }

    @Override
    public SocialSessionState getSessionState() {
        AuthState state = manager.getState();
        // For example, USER_CREATING_ACCOUNT maps to AUTHENTICATING. Any state not listed,
        // whatever SessionManager adds, maps to READY.
        switch (state) {
            case AUTHENTICATED:
                return SocialSessionState.AUTHENTICATED;
            case READY_HAS_AUTH_TICKET:
                return SocialSessionState.READY_HAS_AUTH_TICKET;
            case AUTHENTICATING:
            case USER_COMPLETING_ACCOUNT:
            case USER_CREATING_ACCOUNT:
                return SocialSessionState.AUTHENTICATING;
            default:
                return SocialSessionState.READY;
        }
    }

    @Override
    public void loginFB(Activity activity, String accessToken, AuthListener listener) {
        manager.signInWithFacebook(activity, accessToken, forward(listener));
    }

    @Override
    public void loginTwitter(Activity activity, String token, String secret, AuthListener listener) {
        manager.signInWithTwitter(activity, token, secret, forward(listener));
    }

    @Override
    public boolean loginEmail(Activity activity, AuthListener loginListener, AuthListener signupListener) {
        // Each listener is wrapped separately, and the boolean comes straight from
        // showSignInDialog.
        return manager.showSignInDialog(activity, forward(loginListener), forward(signupListener));
    }

    @Override
    public void signOut() {
        manager.signOut();
    }

    /** The community has no link to a TV-provider user, so the report is refused. */
    @Override
    public void sendUserId(Activity activity, String userId, String userType, AuthListener listener) {
        if (listener != null) {
            // Fails synchronously on the caller's thread with code 0 rather than a service code. A
            // null listener means nothing happens.
            listener.onFail(new SocialException(0, "The social community does not link TV-provider users."));
        }
    }
}
