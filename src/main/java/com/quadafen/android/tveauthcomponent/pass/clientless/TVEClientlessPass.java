/*
 * Runs a clientless TVE login in which the app never shows a provider page: it fetches a
 * registration code and hands it to the client, then repeats authentication requests until the
 * backend reports a user. Each public entry point sets the isLoginFlow flag and starts one BackEnd
 * request with a callback field. The callbacks chain further requests (AuthN, then check AuthZ,
 * then media token) and store the user id, token and MVPD in the shared environment. Results reach
 * the client through the three listeners, re-wrapped on every use, and through the controller's
 * callback helper. setPassController must run before anything else, because every request reads
 * the controller and context it stores.
 */
package com.quadafen.android.tveauthcomponent.pass.clientless;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;

import com.android.volley.VolleyError;
import com.quadafen.android.tveauthcomponent.component.Controller;
import com.quadafen.android.tveauthcomponent.component.PassController;
import com.quadafen.android.tveauthcomponent.component.SharedEnvironment;
import com.quadafen.android.tveauthcomponent.component.TVEPass;
import com.quadafen.android.tveauthcomponent.error.LoginException;
import com.quadafen.android.tveauthcomponent.error.LoginException.ErrorCode;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.utils.BackEnd;
import com.quadafen.android.tveauthcomponent.utils.CryptoUtils;
import com.quadafen.android.tveauthcomponent.utils.nullobject.NullPassCheckStatusListener;
import com.quadafen.android.tveauthcomponent.utils.nullobject.NullPassLoginListener;
import com.quadafen.android.tveauthcomponent.utils.nullobject.NullPassLogoutListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TVEClientlessPass implements TVEPass {

    private static final String LOG_TAG = TVEClientlessPass.class.getSimpleName();
    private PassController controller;
    private SharedEnvironment environment;
    private Context appContext;
    /**
     * Set true only by getAuthorization and by the temporary logout listeners in
     * loginMediaTokenCallback. It decides whether authenticationCallback continues the login or
     * reports a status check, and whether AuthN errors are reported at all.
     */
    private boolean isLoginFlow;

    /**
     * May stay null; the getPass...Listener getters wrap whatever is stored at the moment they are
     * called.
     */
    private PassLoginListener mLoginListener;
    private PassLogoutListener mLogoutListener;
    private PassCheckStatusListener mCheckStatusListener;

    /**
     * Caches the environment and application context once, so later calls read them without going
     * back to the controller.
     */
    public void setPassController(PassController controller) {
        this.controller = controller;
        this.environment = controller.environment();
        this.appContext = controller.getContext();
    }

    public boolean initPass() {
        return true;
    }

    public void finishInitialisation(boolean wasPreviouslyInitialized) {
        // Delegates to the controller's initial check whatever the flag says, so a restart is
        // handled the same as a first start.
        controller.doInitialCheck();
    }

    /**
     * Clears the stored user before asking, so a failed or expired check cannot leave stale data.
     * With the flag false, authenticationCallback ends in the check-status listener.
     */
    public void checkAuthentication() {
        isLoginFlow = false;
        clearMvpdUser();
        controller.getBackend().getClientlessAuthNTokenResponse(authenticationCallback, appContext);
    }

    /**
     * Unlike checkAuthentication, keeps the stored user; on success authorizationCallback goes on
     * to fetch a media token.
     */
    public void checkAuthenticationAndAuthorization() {
        isLoginFlow = false;
        controller.getBackend().getClientlessAuthZTokenResponse(authorizationCallback, appContext);
    }

    /**
     * Starts the login flow by requesting a registration code, which registrationCallback hands on
     * through sendLoginFormPrepared.
     */
    public void getAuthorization() {
        isLoginFlow = true;
        controller.getBackend().getClientlessRegistrationResponse(registrationCallback, appContext);
    }

    public void setSelectedProvider(String mvpdId) {
        // not needed
    }

    public void getAuthenticationToken() {
        // not needed
    }

    /**
     * Local user data is dropped at once. logoutCallback then calls sendLogoutCompleted on both
     * success and error, so the logout listener is notified either way.
     */
    public void signOut() {
        clearMvpdUser();
        controller.getBackend().getClientlessLogoutResponse(logoutCallback, appContext);
    }

    public void openSuccessScreen() {
        Intent intent = new Intent("TVESuccessScreenLoad");
        intent.putExtra("mvpd", (Parcelable) environment.getCurrentMvpd());
        controller.sendBroadcast(intent);
    }

    public void returnToPicker() {
        // not needed
    }

    public boolean isLoginFlow() {
        return isLoginFlow;
    }

    public void loginFlowFinished() {
        isLoginFlow = false;
    }

    /**
     * Only notifies; isLoginFlow and the stored user are left as they are.
     */
    public void loginFlowCancelled() {
        // Send LoginException FLOW_CANCELLED
        LoginException loginError = new LoginException(LoginException.ErrorCode.FLOW_CANCELLED);
        getPassLoginListener().onLoginError(loginError);
    }

    public void loginFlowError(LoginException error) {
        getPassLoginListener().onLoginError(error);
    }

    /**
     * Used by the callbacks before they report a login failure, so the next authentication result
     * is treated as a status check.
     */
    public void resetFlow() {
        isLoginFlow = false;
        clearMvpdUser();
    }

    /**
     * Sends the same request as checkAuthentication but neither clears the user nor changes the
     * flag. While isLoginFlow is true, a success moves on to continueLogin and any error is only
     * logged, so this can be called again and again until the backend reports a user.
     */
    public void initiateLogin() {
        controller.getBackend().getClientlessAuthNTokenResponse(authenticationCallback, appContext);
    }

    void continueLogin() {
        controller.getBackend().getClientlessCheckAuthZResponse(initiateLoginAuthZCallback, appContext);
    }

    /**
     * Differs from getMediaToken only in its callback: this one completes the login and opens the
     * success screen, the other reports a status check.
     */
    void getMediaTokenForLogin() {
        controller.getBackend().getClientlessMediaTokenResponse(loginMediaTokenCallback, appContext);
    }

    void getMediaToken() {
        controller.getBackend().getClientlessMediaTokenResponse(mediaTokenCallback, appContext);
    }

    /**
     * Selects the MVPD and copies its reporting name. The callback runs at once when no current
     * MVPD results or its logout logo URL is already known; otherwise it runs through the
     * controller's logo update. Example: an MVPD whose logout logo URL is null triggers
     * updateMvpdLogos before the flow continues.
     */
    void setMvpd(String mvpdId, Controller.UpdateMvpdCallback callback) {
        environment.setCurrentMvpdById(mvpdId);
        MvpdExt mvpd = environment.getCurrentMvpd();
        environment.setReportingName(mvpd != null ? mvpd.getReportingName() : null);
        if (mvpd == null || mvpd.getLogoutLogoUrl() != null) {
            callback.onUpdateFinished();
        } else {
            controller.updateMvpdLogos(callback);
        }
    }

    void setUserId(String userId) {
        environment.setUserId(userId);
    }

    void setToken(String token) {
        environment.setToken(token);
    }

    /**
     * Resets all four fields together. A following sendStatusCheckCompleted then sees a null token
     * and skips the user-id notification.
     */
    void clearMvpdUser() {
        environment.setCurrentMvpd(null);
        environment.setReportingName(null);
        environment.setUserId(null);
        environment.setToken(null);
    }

    /**
     * The user-id change is sent only when a token is stored, which in this class happens only
     * after a media token response.
     */
    void sendStatusCheckCompleted() {
        getPassCheckStatusListener().onCheckStatusSuccess();
        if (environment.getToken() != null) {
            sendUserIdChanged();
        }
    }

    /**
     * The prepared form reaches the client as a login error. With no stored MVPD the code is
     * CLIENTLESS_ACTIVATION_REQUIRED; otherwise it is CLIENTLESS_ALREADY_LOGGED_IN.
     */
    void sendLoginFormPrepared(String code) {
        ErrorCode errorCode;
        if (controller.environment().getCurrentMvpd() == null) {
            errorCode = ErrorCode.CLIENTLESS_ACTIVATION_REQUIRED;
        } else {
            errorCode = ErrorCode.CLIENTLESS_ALREADY_LOGGED_IN;
        }
        // the registration code is passed to the client as the error message
        errorCode.setMessage(code);
        getPassLoginListener().onLoginError(new LoginException(errorCode));
    }

    /**
     * The flag is cleared before the listener runs, so the listener already sees the flow as
     * ended. The user-id change follows every time.
     */
    void sendLoginCompleted() {
        isLoginFlow = false;
        getPassLoginListener().onLoginSuccess();
        sendUserIdChanged();
    }

    /**
     * Ends any login flow before the logout listener runs. The temporary listeners in
     * loginMediaTokenCallback rely on this order so they can set the flag back to true afterwards.
     */
    void sendLogoutCompleted() {
        if (isLoginFlow()) {
            isLoginFlow = false;
        }

        getPassLogoutListener().onLogoutSuccess();
    }

    /**
     * Passes the current user id, which is null after clearMvpdUser.
     */
    void sendUserIdChanged() {
        controller.getCallbackHelper().sndUserIdChanged(environment.getUserId());
    }

    TVEException getInitError() {
        return new TVEException.Builder(TVEException.Code.GENERIC_ERROR,
                "TVE Component not initialized or processing another request.")
                .setLocalizedMessage(controller.getWrongMessage())
                .build();
    }

    /**
     * Shared generic error for parse and request failures; login paths wrap it in a LoginException
     * with CLIENTLESS_NETWORK_ERROR.
     */
    TVEException getNetworkError() {
        return new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Request failed.")
                .setLocalizedMessage(controller.getCommonMessage())
                .build();
    }

    /**
     * Goes to the controller's callback helper rather than to any pass listener.
     */
    void sendNoAuthZError() {
        TVEException error = new TVEException.Builder(TVEException.Code.USER_NOT_AUTHORIZED_ERROR,
                "User is not authorized.")
                .setLocalizedMessage(controller.getNoAuthZMessage())
                .build();
        controller.getCallbackHelper().sndErrorHappened(error);
    }

    /**
     * After the MVPD is set, a login flow continues to the AuthZ check, while a status check
     * reports completion. If "userId" or "mvpd" is missing during a login flow, nothing is
     * reported and the flow stays active.
     */
    BackEnd.JsonObjectCallback<JSONObject> authenticationCallback = new BackEnd.JsonObjectCallback<JSONObject>() {
        @Override public void onSuccess(JSONObject response) {
            try {
                Log.w(LOG_TAG, "- AuthN: " + response);
                setUserId(response.getString("userId"));
                setMvpd(response.getString("mvpd"), new Controller.UpdateMvpdCallback() {
                    @Override public void onUpdateFinished() {
                        if (isLoginFlow) {
                            continueLogin();
                        } else {
                            sendStatusCheckCompleted();
                        }
                    }
                });
            } catch (JSONException e) {
                Log.w(LOG_TAG, "AuthN error: can't parse JSON with metadata.");
                if (!isLoginFlow) {
                    TVEException error = getNetworkError();
                    getPassCheckStatusListener().onCheckStatusError(error);
                }
            }
        }

        @Override public void onError(VolleyError volleyError) {
            // During a login flow every error, including 404 before activation, is only logged, so
            // repeated initiateLogin calls can keep asking.
            if (isLoginFlow) {
                Log.w(LOG_TAG, "- AuthN: : second screen not competed yet");
                return;
            }

            // 410 and 404 mean there is no valid authentication: the user is cleared and the check
            // is reported as completed with no token, so no user-id change is sent. Any other
            // code, or an error without a network response, becomes a network error.
            if (volleyError != null && volleyError.networkResponse != null) {
                switch (volleyError.networkResponse.statusCode) {
                case 410:
                    Log.w(LOG_TAG, "- AuthN: : Expired");
                    clearMvpdUser();
                    sendStatusCheckCompleted();
                    return;
                case 404:
                    Log.w(LOG_TAG, "- AuthN: : Not found");
                    clearMvpdUser();
                    sendStatusCheckCompleted();
                    return;
                default: // unhandled error code
                    Log.w(LOG_TAG, "AuthN: error: other error: " + getVolleyError(volleyError));
                    sendNetworkError();
                    return;
                }
            }
            Log.w(LOG_TAG, "AuthN: error: other error: " + getVolleyError(volleyError));
            sendNetworkError();
        }

        // The branch is chosen by the flag at call time: the check-status listener when no login
        // is running, otherwise the login listener with the error wrapped.
        private void sendNetworkError() {
            TVEException error = getNetworkError();
            if (!isLoginFlow) {
                getPassCheckStatusListener().onCheckStatusError(error);
            } else {
                LoginException loginError = new LoginException(LoginException.ErrorCode.CLIENTLESS_NETWORK_ERROR, error);
                getPassLoginListener().onLoginError(loginError);
            }
        }
    };

    /**
     * Second login step: the MVPD from the AuthZ check is stored before the login media token is
     * requested.
     */
    BackEnd.JsonObjectCallback<JSONObject> initiateLoginAuthZCallback = new BackEnd.JsonObjectCallback<JSONObject>() {
        @Override public void onSuccess(JSONObject response) {
            Log.w(LOG_TAG, "- init AuthZ: " + response);
            try {
                setMvpd(response.getString("mvpd"), new Controller.UpdateMvpdCallback() {
                    @Override public void onUpdateFinished() {
                        getMediaTokenForLogin();
                    }
                });
            } catch (JSONException e) {
                resetFlow();
                TVEException error = getNetworkError();
                // This failure is reported to the login listener.
                getPassLoginListener().onLoginError(new LoginException(ErrorCode.CLIENTLESS_NETWORK_ERROR, error));
            }
        }

        // signOut clears the user, and its completion clears the flag and notifies whichever
        // logout listener is set at that time.
        @Override public void onError(VolleyError volleyError) {
            Log.w(LOG_TAG, "init AuthZ error: " + volleyError);
            // report missing authorization and sign out to return to the initial state
            sendNoAuthZError();
            signOut();
        }
    };

    /**
     * The response body is only logged; success alone leads to the media token request.
     */
    BackEnd.JsonObjectCallback<JSONObject> authorizationCallback = new BackEnd.JsonObjectCallback<JSONObject>() {
        @Override public void onSuccess(JSONObject response) {
            Log.w(LOG_TAG, "- AuthZ: " + response);
            getMediaToken();
        }

        @Override public void onError(VolleyError volleyError) {
            if (volleyError != null && volleyError.networkResponse != null) {
                switch (volleyError.networkResponse.statusCode) {
                // Both 410 and 412 leave no usable session, so they clear the user and report a
                // completed check without a token.
                case 410:
                    Log.w(LOG_TAG, "- AuthZ: AuthZ expired");
                    clearMvpdUser();
                    sendStatusCheckCompleted();
                    return;
                case 412:
                    Log.w(LOG_TAG, "- AuthZ: No AuthN");
                    clearMvpdUser();
                    sendStatusCheckCompleted();
                    return;
                case 404:
                    Log.w(LOG_TAG, "- AuthZ: No AuthZ");
                    sendNoAuthZError();
                    // This replaces the current logout listener until the next sign-out completes,
                    // which is reported as a completed status check.
                    final PassLogoutListener previousListener = mLogoutListener;
                    setLogoutListener(new PassLogoutListener() {
                        public void onLogoutSuccess() {
                            setLogoutListener(previousListener);
                            sendStatusCheckCompleted();
                        }

                        public void onLogoutError(TVEException signOutError) {
                            setLogoutListener(previousListener);
                            sendStatusCheckCompleted();
                        }
                    });
                    signOut();
                    return;
                default: // unhandled error code
                    // Unlisted codes, and errors without a network response, fall through to a
                    // check-status error below.
                    break;
                }
            }
            Log.w(LOG_TAG, "AuthZ error: other error: " + getVolleyError(volleyError));
            getPassCheckStatusListener().onCheckStatusError(getNetworkError());
        }
    };

    /**
     * userId and token are stored before setMvpd, so sendStatusCheckCompleted finds the token and
     * sends the user-id change. If "mvpdId" is missing, the id and decoded token are already
     * stored when the status error is reported.
     */
    BackEnd.JsonObjectCallback<JSONObject> mediaTokenCallback = new BackEnd.JsonObjectCallback<JSONObject>() {
        @Override public void onSuccess(JSONObject response) {
            try {
                Log.w(LOG_TAG, "- MediaToken received");
                String userId = response.getString("userId");
                String token = CryptoUtils.base64DecodeToString(response.getString("serializedToken"));
                setUserId(userId);
                setToken(token);
                setMvpd(response.getString("mvpdId"), new Controller.UpdateMvpdCallback() {
                    @Override public void onUpdateFinished() {
                        sendStatusCheckCompleted();
                    }
                });
            } catch (JSONException e) {
                Log.w(LOG_TAG, "MediaToken error: Can't parse JSON with metadata.");
                getPassCheckStatusListener().onCheckStatusError(getNetworkError());
            }
        }

        // Only 403 is reported as an error. Every other code, and an error without a response, is
        // reported as a completed check, which sends a user-id change only if a token is already
        // stored.
        @Override public void onError(VolleyError volleyError) {
            if (volleyError != null && volleyError.networkResponse != null) {
                switch (volleyError.networkResponse.statusCode) {
                case 403:
                    Log.w(LOG_TAG, "- MediaToken: No success");
                    getPassCheckStatusListener().onCheckStatusError(getNetworkError());
                    return;
                default: // unhandled error code
                    Log.w(LOG_TAG, "MediaToken error: " + getVolleyError(volleyError));
                    sendStatusCheckCompleted();
                    return;
                }
            }
            Log.w(LOG_TAG, "MediaToken error: " + getVolleyError(volleyError));
            sendStatusCheckCompleted();
        }
    };

    /**
     * On success, sendLoginCompleted runs before openSuccessScreen, so the flow has ended by the
     * time the success broadcast goes out.
     */
    BackEnd.JsonObjectCallback<JSONObject> loginMediaTokenCallback = new BackEnd.JsonObjectCallback<JSONObject>() {
        @Override public void onSuccess(JSONObject response) {
            try {
                Log.w(LOG_TAG, "- MediaToken received");
                String userId = response.getString("userId");
                String token = CryptoUtils.base64DecodeToString(response.getString("serializedToken"));
                setUserId(userId);
                setToken(token);
                setMvpd(response.getString("mvpdId"), new Controller.UpdateMvpdCallback() {
                    @Override public void onUpdateFinished() {
                        sendLoginCompleted();
                        openSuccessScreen();
                    }
                });
            } catch (JSONException e) {
                Log.w(LOG_TAG, "MediaToken error: Can't parse JSON with metadata.");
                // sign out to return the user to the initial state; the login flow stays active afterwards
                final PassLogoutListener previousListener = mLogoutListener;
                setLogoutListener(new PassLogoutListener() {
                    public void onLogoutSuccess() {
                        setLogoutListener(previousListener);
                        isLoginFlow = true;
                    }
                    public void onLogoutError(TVEException signOutError) {
                        setLogoutListener(previousListener);
                        isLoginFlow = true;
                    }
                });
                clearMvpdUser();
                getPassLoginListener().onLoginError(new LoginException(ErrorCode.CLIENTLESS_NETWORK_ERROR, getNetworkError()));
                signOut();
            }
        }

        @Override public void onError(VolleyError volleyError) {
            if (volleyError != null && volleyError.networkResponse != null) {
                switch (volleyError.networkResponse.statusCode) {
                // 403 falls through to default and only adds a log line, so every status code
                // takes the same path below.
                case 403:
                    Log.w(LOG_TAG, "- MediaToken: No success");
                default: // unhandled error code
                    break;
                }
            }

            Log.w(LOG_TAG, "MediaToken error: " + getVolleyError(volleyError));
            // sign out to return the user to the initial state; the login flow stays active afterwards
            final PassLogoutListener previousListener = mLogoutListener;
            setLogoutListener(new PassLogoutListener() {
                public void onLogoutSuccess() {
                    setLogoutListener(previousListener);
                    isLoginFlow = true;
                }
                public void onLogoutError(TVEException signOutError) {
                    setLogoutListener(previousListener);
                    isLoginFlow = true;
                }
            });
            clearMvpdUser();
            getPassLoginListener().onLoginError(new LoginException(ErrorCode.CLIENTLESS_NETWORK_ERROR, getNetworkError()));
            signOut();
        }
    };

    /**
     * A missing "code" throws JSONException, and a null response throws NullPointerException. Both
     * end the flow and report a network error to the login listener.
     */
    BackEnd.JsonObjectCallback<JSONObject> registrationCallback = new BackEnd.JsonObjectCallback<JSONObject>() {
        @Override public void onSuccess(JSONObject response) {
            try {
                Log.w(LOG_TAG, "- Registration: " + response);
                Log.w(LOG_TAG, "   CODE: " + response.getString("code"));
                String code = response.getString("code");
                sendLoginFormPrepared(code);
            } catch (JSONException e) {
                Log.w(LOG_TAG, "Registration error: can't parse JSON with metadata.");
                resetFlow();
                getPassLoginListener().onLoginError(new LoginException(ErrorCode.CLIENTLESS_NETWORK_ERROR, getNetworkError()));
            } catch (NullPointerException e) {
                Log.e(LOG_TAG, "Registration error: NPE while getting response");
                resetFlow();
                getPassLoginListener().onLoginError(new LoginException(ErrorCode.CLIENTLESS_NETWORK_ERROR, getNetworkError()));
            }
        }

        @Override public void onError(VolleyError volleyError) {
            Log.w(LOG_TAG, "Registration error: " + getVolleyError(volleyError));
            resetFlow();
            getPassLoginListener().onLoginError(new LoginException(ErrorCode.CLIENTLESS_NETWORK_ERROR, getNetworkError()));
        }

    };

    /**
     * The response body is only logged; completion is reported the same way as on error.
     */
    BackEnd.JsonObjectCallback<JSONObject> logoutCallback = new BackEnd.JsonObjectCallback<JSONObject>() {
        @Override public void onSuccess(JSONObject response) {
            Log.w(LOG_TAG, "- Logout: " + response);
            sendLogoutCompleted();
        }

        @Override public void onError(VolleyError volleyError) {
            // errors are reported as a completed logout
            Log.w(LOG_TAG, "Logout error: " + getVolleyError(volleyError));
            sendLogoutCompleted();
        }
    };

    /**
     * Gives the HTTP status when a response exists, otherwise the error's message, otherwise fixed
     * text. Example: a 500 response yields "500"; a timeout with no response yields its message,
     * which may be null.
     */
    private String getVolleyError(VolleyError volleyError) {
        return (volleyError != null) ? (volleyError.networkResponse != null)
                ? String.valueOf(volleyError.networkResponse.statusCode)
                : volleyError.getMessage() : "unknown volleyError";
    }

    /**
     * Sets the listener for login events.
     *
     * @param eventListener Object implementing PassLoginListener interface.
     */
    public void setLoginListener(PassLoginListener eventListener) {
        mLoginListener = eventListener;
    }

    /**
     * Sets the listener for logout events.
     *
     * @param eventListener Object implementing PassLogoutListener interface.
     */
    public void setLogoutListener(PassLogoutListener eventListener) {
        mLogoutListener = eventListener;
    }

    /**
     * Sets the listener for check status events.
     *
     * @param eventListener Object implementing PassCheckStatusListener interface.
     */
    public void setCheckStatusListener(PassCheckStatusListener eventListener) {
        mCheckStatusListener = eventListener;
    }

    /**
     * Returns the LoginListener set previously wrapped in a null-object listener.
     *
     * @return PassLoginListener wrapper around the actual listener
     */
    public PassLoginListener getPassLoginListener() {
        return new NullPassLoginListener(mLoginListener);
    }

    /**
     * Returns the LogoutListener set previously wrapped in a null-object listener.
     *
     * @return PassLogoutListener wrapper around the actual listener
     */
    public PassLogoutListener getPassLogoutListener() {
        // A new wrapper is built on each call, so sendLogoutCompleted always reaches the listener
        // stored at that moment, including the temporary ones installed by the callbacks.
        return new NullPassLogoutListener(mLogoutListener);
    }

    /**
     * Returns the CheckStatusListener set previously wrapped in a null-object listener.
     *
     * @return PassCheckStatusListener wrapper around the actual listener
     */
    public PassCheckStatusListener getPassCheckStatusListener() {
        return new NullPassCheckStatusListener(mCheckStatusListener);
    }
}
