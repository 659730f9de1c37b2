/*
 * Runs an OAuth-style sign-in session for a TV provider, deciding from the stored access and
 * refresh tokens whether to check permissions, refresh the token, re-run the provider login
 * silently in a hidden WebView, or clear the session. The three public check and authorization
 * entry points each map to a Flow value, and handleFlow picks the path for that value. The inner
 * listener classes resume the path when a backend or WebView result arrives, and they report the
 * outcome through the login, logout or check-status listener. State is shared through the token
 * DAO (row 0 and row 1), pass.environment's current provider and token, and controller prefs.
 * Logout loads a URL in the controller's logout WebView, guarded by a timeout.
 */
package com.quadafen.android.tveauthcomponent.pass.international;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.VolleyError;
import com.quadafen.android.tveauthcomponent.component.PassController;
import com.quadafen.android.tveauthcomponent.error.ErrorConstants;
import com.quadafen.android.tveauthcomponent.error.LoginException;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.model.db.TokenDAO;
import com.quadafen.android.tveauthcomponent.model.db.model.Token;
import com.quadafen.android.tveauthcomponent.model.gson.international.IJSONResponseInt;
import com.quadafen.android.tveauthcomponent.model.gson.international.IntCheckResponse;
import com.quadafen.android.tveauthcomponent.model.gson.international.IntTokenResponse;
import com.quadafen.android.tveauthcomponent.utils.BackEnd;
import com.quadafen.android.tveauthcomponent.utils.CryptoUtils;
import com.quadafen.android.tveauthcomponent.utils.nullobject.NullStandardCheckStatusListener;
import com.quadafen.android.tveauthcomponent.utils.nullobject.NullStandardLoginListener;
import com.quadafen.android.tveauthcomponent.utils.nullobject.NullStandardLogoutListener;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class OAuthManager implements StandardManager {
    private static final String LOG_TAG = OAuthManager.class.getSimpleName();
    /**
     * These are set only through the setters and stay null until then. They are never called
     * directly: the getters below wrap them before every notification.
     */
    private StandardLoginListener mLoginListener;
    private StandardLogoutListener mLogoutListener;
    private StandardCheckStatusListener mCheckStatusListener;
    /**
     * Taken from the controller's context as the application context, so the manager does not hold
     * on to the caller's context. Used for local broadcasts and to create the hidden token-update
     * WebView.
     */
    private Context appContext;
    private PassController controller;
    /**
     * Used for provider lookup by id, the shared environment (current provider and token), the
     * current resource id, metadata retrieval and the login-flow flag.
     */
    TVEInternationalPass pass;
    private CryptoUtils cryptoUtils;
    private TokenDAO dao;

    /**
     * The controller must already have a context, because getContext() is called right away to
     * derive appContext.
     */
    OAuthManager(TVEInternationalPass pass, PassController controller, CryptoUtils cryptoUtils, TokenDAO dao) {
        this.pass = pass;
        this.appContext = controller.getContext().getApplicationContext();
        this.controller = controller;
        this.cryptoUtils = cryptoUtils;
        this.dao = dao;
    }

    /**
     * Works as a decision tree over rows 0 and 1. No access row leads to a cleared session. An
     * unexpired access row goes to switchHavePermissions. An expired access row with an unexpired
     * refresh row triggers a refresh, and with an expired refresh row the session is cleared. An
     * expired access row with no refresh row at all falls back to a silent WebView login, using
     * the provider id stored on the expired access row. Every branch except the direct permission
     * path finishes asynchronously through a listener that carries the same flow.
     */
    void handleFlow(Flow flow) {
        // 0 is the access token, 1 is the refresh token
        Token tokenEntity = dao.select(0);
        if (tokenEntity != null) {
            if (tokenEntity.isTtlExpired()) {
                MvpdExt mvpd = pass.getMvpd(tokenEntity.getProviderId());
                Token tokenEntityRefresh = dao.select(1);
                if (tokenEntityRefresh != null) {
                    if (!tokenEntityRefresh.isTtlExpired()) {
                        refreshToken(tokenEntityRefresh, mvpd, flow);
                    } else {
                        switchHaveNoPermissions(flow);
                    }
                } else {
                    doImplicitTokenUpdate(mvpd, flow);
                }
            } else {
                switchHavePermissions(flow, tokenEntity);
            }
        } else {
            switchHaveNoPermissions(flow);
        }
    }

    /**
     * Clears the whole local session without notifying any listener. It cancels pending backend
     * requests, resets the login-flow preference, clears the environment's provider and token, and
     * deletes both token rows. Callers then report the outcome themselves.
     */
    public void signOutWithoutCallback() {
        controller.getBackend().cancelAllRequests();
        controller.getPrefs().writeBoolean("IS_LOGIN_FLOW_PASSED", false);
        pass.environment.setCurrentMvpd(null);
        pass.environment.setToken(null);
        cleanDatabase();
    }

    /**
     * Clears the session and then reports. For the two check flows, having no permission is not an
     * error: status success is reported, and the caller finds no current provider. Only the
     * authorization flow turns the missing session into a PROVIDER_SELECTION_REQUIRED login error.
     */
    void switchHaveNoPermissions(Flow flow) {
        signOutWithoutCallback();
        switch (flow) {
            case FLOW_CHECK_AUTH_N:
                getStandardCheckStatusListener().onCheckStatusSuccess();
                break;
            case FLOW_CHECK_AUTH_NZ:
                getStandardCheckStatusListener().onCheckStatusSuccess();
                break;
            case FLOW_GET_AUTH_Z:
                LoginException errorExceptionNegative = new LoginException(LoginException.ErrorCode.PROVIDER_SELECTION_REQUIRED);
                getStandardLoginListener().onLoginError(errorExceptionNegative);
                break;
        }
    }

    /**
     * FLOW_CHECK_AUTH_N is answered locally, by restoring the current provider from the token's
     * provider id, with no network call. The other two flows ask the server through
     * checkPermissions, passing the stored encrypted bytes; the byte[] overload decrypts them.
     */
    void switchHavePermissions(Flow flow, Token tokenEntity) {
        switch (flow) {
            case FLOW_CHECK_AUTH_N:
                MvpdExt mvpd = pass.getMvpd(tokenEntity.getProviderId());
                pass.environment.setCurrentMvpd(mvpd);
                getStandardCheckStatusListener().onCheckStatusSuccess();
                break;
            case FLOW_CHECK_AUTH_NZ:
                // Metadata retrieval needs the plain token, so the value is decrypted here. The
                // following check receives the still-encrypted bytes.
                pass.retrieveMetadata(cryptoUtils.decrypt(tokenEntity.getValue()));
                checkPermissions(tokenEntity.getValue(), new CheckPermissionsListener(Flow.FLOW_CHECK_AUTH_NZ));
                break;
            case FLOW_GET_AUTH_Z:
                checkPermissions(tokenEntity.getValue(), new CheckPermissionsListener(Flow.FLOW_GET_AUTH_Z));
                break;
        }

    }

    /**
     * Both check flows forward the cause unchanged. The authorization flow wraps the cause as an
     * OAUTH_ERROR LoginException, so login listeners always receive a LoginException.
     */
    void notifyErrorListener(Flow flow, TVEException cause) {
        switch (flow) {
            case FLOW_CHECK_AUTH_N:
                getStandardCheckStatusListener().onCheckStatusError(cause);
                break;
            case FLOW_CHECK_AUTH_NZ:
                getStandardCheckStatusListener().onCheckStatusError(cause);
                break;
            case FLOW_GET_AUTH_Z:
                LoginException errorCause = new LoginException(LoginException.ErrorCode.OAUTH_ERROR, cause);
                getStandardLoginListener().onLoginError(errorCause);
                break;
        }
    }

    @Override
    public void checkAuthentication() {
        handleFlow(Flow.FLOW_CHECK_AUTH_N);
    }

    @Override
    public void checkAuthenticationAndAuthorization() {
        handleFlow(Flow.FLOW_CHECK_AUTH_NZ);
    }

    @Override
    public void getAuthorization() {
        handleFlow(Flow.FLOW_GET_AUTH_Z);
    }

    /**
     * The server is contacted only when a current provider is set and an unexpired access row
     * exists. In that case the rows are deleted first; the token bytes are already held in the
     * local variable, so doLogoutCall still gets them. Success is then reported later by the
     * logout WebView client. With no row, the current provider stays set and success is reported
     * at once.
     */
    @Override
    public void signOut() {
        if (pass.environment.getCurrentMvpd() != null) {
            Token token = dao.select(0);
            if (token == null) {
                getStandardLogoutListener().onLogoutSuccess();
            } else if (token.isTtlExpired()) {
                // An expired token gets no server logout call; only the local rows are removed.
                cleanDatabase();
                getStandardLogoutListener().onLogoutSuccess();
            } else {
                cleanDatabase();
                doLogoutCall(token.getValue());
            }
        } else {
            getStandardLogoutListener().onLogoutSuccess();
        }
    }

    /**
     * Leaves the current provider unchanged when there is no access row or when the stored
     * provider id does not resolve to a provider.
     */
    @Override
    public void setCurrentProvider() {
        Token token = dao.select(0);
        if (token != null) {
            MvpdExt mvpd = pass.getMvpd(token.getProviderId());
            if (mvpd != null) {
                pass.environment.setCurrentMvpd(mvpd);
            }
        }
    }

    /**
     * Does not show the page itself. It sends an in-process broadcast with action
     * "TVELoginPageLoad", the login URL and the provider id, so a receiver can display it. A
     * current provider must already be set, because its id is read.
     */
    @Override
    public void openLoginPage() {
        MvpdExt mvpd = pass.environment.getCurrentMvpd();
        String loginUrl = controller.getBackend().getUrlBuilder().getIntLoginUrl(mvpd);
        Intent loadPage = new Intent("TVELoginPageLoad");
        loadPage.putExtra("url", loginUrl);
        loadPage.putExtra("selected_provider", mvpd.getId());
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(loadPage);
    }

    @Override
    public void loginFlowFinished() {
        pass.loginFlowFinished();
    }

    /**
     * Installs a fresh LogoutWebViewClient on the controller's shared logout WebView before
     * loading. The client's constructor starts the 30-second timeout, so the timeout begins before
     * the request goes out. The URL is built from the decrypted access token and the current
     * provider.
     */
    @SuppressLint("SetJavaScriptEnabled")
    void doLogoutCall(byte[] tokenValue) {
        WebView logoutWebView = controller.getLogoutWebView();
        logoutWebView.setWebViewClient(new LogoutWebViewClient(30L, TimeUnit.SECONDS));
        String url = controller.getBackend().getUrlBuilder().getIntLogoutUrl(cryptoUtils.decrypt(tokenValue), pass.environment.getCurrentMvpd());
        logoutWebView.loadUrl(url);
    }

    /**
     * Loads the provider's login URL in an invisible WebView with JavaScript and automatic window
     * opening enabled. No user interaction takes place. The client receives the flow and a
     * RefreshTokenListener for that same flow, so a token result it delivers resumes along the
     * same path as a refresh response.
     */
    @SuppressLint("SetJavaScriptEnabled")
    void doImplicitTokenUpdate(MvpdExt mvpd, Flow flow) {
        WebView webView = new WebView(appContext);
        webView.setVisibility(View.INVISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        OauthWebViewClient client = new OauthWebViewClient(controller);
        client.setFlow(flow);
        client.setRefreshTokenListener(new RefreshTokenListener(flow));
        webView.setWebViewClient(client);
        String url = controller.getBackend().getUrlBuilder().getIntLoginUrl(mvpd);
        webView.loadUrl(url);
    }

    /**
     * Always removes both rows together (0 access, 1 refresh). handleFlow treats a missing access
     * row as signed out, so a leftover refresh row alone is never used.
     */
    public void cleanDatabase() {
        dao.remove(0);
        dao.remove(1);
    }

    /**
     * Exchanges an OAuth code for tokens with the current provider. AccessTokenListener stores the
     * result and then runs the authorization permission check.
     */
    public void getAccessToken(String oauthCode) {
        MvpdExt mvpd = pass.environment.getCurrentMvpd();
        AccessTokenListener callback = new AccessTokenListener();
        controller.getBackend().getIntAccessTokenResponse(callback, oauthCode, mvpd);
    }

    /**
     * Sends a token response that was obtained elsewhere through the same handling as a successful
     * network reply, without making a request.
     */
    public void postAccessTokenResponse(IntTokenResponse response) {
        AccessTokenListener callback = new AccessTokenListener();
        callback.onSuccess(response);
    }

    /**
     * Expects a plain, already-decrypted token. The check is scoped to the current provider and to
     * pass's current resource id.
     */
    void checkPermissions(String token, BackEnd.TveResponseCallback<IntCheckResponse> callback) {
        MvpdExt mvpd = pass.environment.getCurrentMvpd();
        String resourceId = pass.getCurrentResourceId();

        controller.getBackend().getIntCheckResponse(callback, token, mvpd, resourceId);
    }

    void checkPermissions(byte[] token, BackEnd.TveResponseCallback<IntCheckResponse> callback) {
        checkPermissions(cryptoUtils.decrypt(token), callback);
    }

    /**
     * Decrypts the stored refresh value before sending it. The reply resumes the caller's flow
     * through RefreshTokenListener.
     */
    void refreshToken(Token token, MvpdExt mvpd, Flow flow) {
        String refreshToken = cryptoUtils.decrypt(token.getValue());
        RefreshTokenListener listener = new RefreshTokenListener(flow);
        controller.getBackend().getIntRefreshResponse(listener, refreshToken, mvpd);
    }

    /**
     * Returns normally only when the status equals "success", ignoring case. A null response, or
     * any status other than "success" or "error", throws a generic error. An "error" status throws
     * the exception mapped from the response's error string.
     */
    @Override
    public void checkResponse(IJSONResponseInt response) throws TVEException {
        if (response == null) {
            TVEException cause = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Request failed.")
                    .setLocalizedMessage(controller.getWrongMessage())
                    .build();
            throw cause;
        } else if ("error".equalsIgnoreCase(response.getStatus())) {
            TVEException cause = getTVEExceptionForError(response.getError());
            Log.d(LOG_TAG, "Request returned with status error. Check response params.");
            throw cause;
        } else if (!"success".equalsIgnoreCase(response.getStatus())) {
            TVEException cause = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Request failed.")
                    .setLocalizedMessage(controller.getWrongMessage())
                    .build();
            Log.e(LOG_TAG, "Request has returned with status 'failed'");
            throw cause;
        }
    }

    /**
     * Starts from GENERIC_ERROR with the common message and refines both by error string, ignoring
     * case. For example, "bad_request" keeps GENERIC_ERROR but switches to the wrong message.
     * "not_supported_locale" becomes INITIALIZATION_ERROR with the common message. Both
     * expired-token strings and "unauthorized_client" become USER_NOT_AUTHORIZED_ERROR. An
     * unlisted string keeps the defaults, while a null error becomes USER_NOT_AUTHORIZED_ERROR.
     */
    TVEException getTVEExceptionForError(String error) {
        TVEException.Code tveErrorCode = TVEException.Code.GENERIC_ERROR;
        String tveErrorMessage = controller.getCommonMessage();

        if (error != null) {
            if (error.equalsIgnoreCase("access_token_expired")) {
                tveErrorCode = TVEException.Code.USER_NOT_AUTHORIZED_ERROR;
                tveErrorMessage = controller.getNoAuthZMessage();
            } else if (error.equalsIgnoreCase("refresh_token_expired")) {
                tveErrorCode = TVEException.Code.USER_NOT_AUTHORIZED_ERROR;
                tveErrorMessage = controller.getNoAuthZMessage();
            } else if (error.equalsIgnoreCase("bad_request")) {
                tveErrorMessage = controller.getWrongMessage();
                Log.w(LOG_TAG, "bad_request");
            } else if (error.equalsIgnoreCase("not_supported_locale")) {
                tveErrorCode = TVEException.Code.INITIALIZATION_ERROR;
            } else if (error.equalsIgnoreCase("unauthorized_client")) {
                tveErrorCode = TVEException.Code.USER_NOT_AUTHORIZED_ERROR;
                tveErrorMessage = controller.getNoAuthZMessage();
            } else if (error.equalsIgnoreCase("state_is_wrong")) {
                Log.e(LOG_TAG, "Received state differs from sent one.");
                tveErrorMessage = controller.getWrongMessage();
            }
        } else {
            tveErrorCode = TVEException.Code.USER_NOT_AUTHORIZED_ERROR;
            tveErrorMessage = controller.getNoAuthZMessage();
        }
        // The raw error string is passed to ErrorConstants, with "User is not authorized." as the
        // fallback text. The result becomes the debug message, while the message chosen above
        // becomes the localized one.
        String debugMessage = ErrorConstants.getUserReadableMessage(error, "User is not authorized.");
        return new TVEException.Builder(tveErrorCode, debugMessage)
                .setLocalizedMessage(tveErrorMessage)
                .build();
    }

    /**
     * Always reports to the login listener, via the authorization flow, whatever flow was active.
     */
    void handleLoginNetworkError(String error) {
        Log.d(LOG_TAG, "OAuthManager_handleNetworkError(): " + error);
        TVEException cause = getTVEExceptionForError(error);
        notifyErrorListener(Flow.FLOW_GET_AUTH_Z, cause);
    }

    @Override
    public void setLoginListener(StandardLoginListener listener) {
        this.mLoginListener = listener;
    }

    @Override
    public void setLogoutListener(StandardLogoutListener listener) {
        this.mLogoutListener = listener;
    }

    @Override
    public void setCheckStatusListener(StandardCheckStatusListener listener) {
        this.mCheckStatusListener = listener;
    }

    /**
     * Builds a new wrapper around whichever listener is stored at call time. A listener set after
     * a request starts therefore receives that request's result.
     */
    @Override
    public StandardLoginListener getStandardLoginListener() {
        return new NullStandardLoginListener(mLoginListener);
    }

    @Override
    public StandardLogoutListener getStandardLogoutListener() {
        return new NullStandardLogoutListener(mLogoutListener);
    }

    @Override
    public StandardCheckStatusListener getStandardCheckStatusListener() {
        return new NullStandardCheckStatusListener(mCheckStatusListener);
    }

    /**
     * Only switchHavePermissions and AccessTokenListener create this, always with
     * FLOW_CHECK_AUTH_NZ or FLOW_GET_AUTH_Z, so the switch below covers each flow it can carry.
     */
    class CheckPermissionsListener implements BackEnd.TveResponseCallback<IntCheckResponse> {
        private Flow mFlow;

        public CheckPermissionsListener(Flow flow) {
            this.mFlow = flow;
        }

        @Override
        public void onSuccess(IntCheckResponse response) {
            if (response == null) {
                TVEException cause = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Server is currently unavailable.")
                        .setLocalizedMessage(controller.getWrongMessage())
                        .build();
                notifyErrorListener(mFlow, cause);
            } else {
                switch (mFlow) {
                    case FLOW_CHECK_AUTH_NZ:
                        onCheckAuthSuccess(response);
                        break;
                    case FLOW_GET_AUTH_Z:
                        // In the authorization flow, pass.isLoginFlow() separates a check made
                        // right after obtaining fresh tokens from a check made for a user who
                        // already held a valid token.
                        if (pass.isLoginFlow()) {
                            onLoginCheckSuccess(response);
                        } else {
                            onLoggedInCheckSuccess(response);
                        }
                        break;
                }
            }
        }

        /**
         * An authorization status of 1 records the provider id in prefs and restores the provider
         * and token in the environment. Any other status clears the session. Either way the check
         * itself succeeded, so status success is reported. Only a failed checkResponse becomes a
         * status error.
         */
        private void onCheckAuthSuccess(IntCheckResponse response) {
            try {
                OAuthManager.this.checkResponse(response);
                MvpdExt mvpd = pass.getMvpd(response.getMvpdId());
                if (response.getAuthZStatus() == 1) {
                    controller.getPrefs().setLastMVPDLoggedInWith(response.getMvpdId());
                    pass.environment.setCurrentMvpd(mvpd);
                    pass.environment.setToken(response.getToken());
                } else {
                    //special case: our token is listed in db but not valid. All we can do is clean db to prevent further errors
                    controller.getPrefs().setLastMVPDLoggedInWith(null);
                    signOutWithoutCallback();
                }
                getStandardCheckStatusListener().onCheckStatusSuccess();
            } catch (TVEException e) {
                getStandardCheckStatusListener().onCheckStatusError(e);
            }
        }

        /**
         * Reached when getAuthorization finds a valid stored token outside the login flow. A valid
         * session is restored but still reported as the ALREADY_LOGGED_IN login error. An invalid
         * one is cleared and reported as PROVIDER_SELECTION_REQUIRED.
         */
        private void onLoggedInCheckSuccess(IntCheckResponse response) {
            try {
                OAuthManager.this.checkResponse(response);
                MvpdExt mvpd = pass.getMvpd(response.getMvpdId());
                if (response.getAuthZStatus() == 1) {
                    controller.getPrefs().setLastMVPDLoggedInWith(response.getMvpdId());
                    pass.environment.setCurrentMvpd(mvpd);
                    pass.environment.setToken(response.getToken());
                    LoginException error = new LoginException(LoginException.ErrorCode.ALREADY_LOGGED_IN);
                    getStandardLoginListener().onLoginError(error);
                } else {
                    //special case: our token is listed in db but not valid. All we can do is clean db to prevent further errors
                    controller.getPrefs().setLastMVPDLoggedInWith(null);
                    signOutWithoutCallback();
                    LoginException error = new LoginException(LoginException.ErrorCode.PROVIDER_SELECTION_REQUIRED);
                    getStandardLoginListener().onLoginError(error);
                }
            } catch (TVEException e) {
                LoginException error = new LoginException(LoginException.ErrorCode.OAUTH_ERROR, e);
                getStandardLoginListener().onLoginError(error);
            }
        }

        /**
         * Success here only records the provider id in prefs and notifies success; the environment
         * is not touched. Unlike the two handlers above, a failed checkResponse also clears the
         * session, so a failed login leaves no stored tokens.
         */
        private void onLoginCheckSuccess(IntCheckResponse response) {
            try {
                OAuthManager.this.checkResponse(response);
                if (response.getAuthZStatus() == 1) {
                    controller.getPrefs().setLastMVPDLoggedInWith(response.getMvpdId());
                    getStandardLoginListener().onLoginSuccess();
                } else {
                    controller.getPrefs().setLastMVPDLoggedInWith(null);
                    signOutWithoutCallback();
                    TVEException cause = new TVEException.Builder(TVEException.Code.USER_NOT_AUTHORIZED_ERROR, "User is not authorized.")
                            .setLocalizedMessage(controller.getNoAuthZMessage())
                            .build();
                    LoginException error = new LoginException(LoginException.ErrorCode.OAUTH_ERROR, cause);
                    getStandardLoginListener().onLoginError(error);
                }
            } catch (TVEException e) {
                signOutWithoutCallback();
                LoginException error = new LoginException(LoginException.ErrorCode.OAUTH_ERROR, e);
                getStandardLoginListener().onLoginError(error);
            }
        }

        /**
         * A transport failure is reported as a generic error carrying the Volley error as its
         * cause. The session is kept, so a later call can retry with the same tokens.
         */
        @Override
        public void onError(VolleyError error) {
            TVEException cause = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Server is currently unavailable.")
                    .setLocalizedMessage(controller.getWrongMessage()).setCause(error)
                    .build();
            notifyErrorListener(mFlow, cause);
        }
    }

    /**
     * Serves both the refresh request and the silent WebView login. After a valid reply whose
     * tokens are stored, it re-reads row 0 from the database, so the flow continues with the
     * stored, encrypted value. A missing access token, a failed store, or an error status clears
     * the session through switchHaveNoPermissions.
     */
    class RefreshTokenListener implements BackEnd.TveResponseCallback<IntTokenResponse> {
        Flow mFlow;

        public RefreshTokenListener(Flow flow) {
            this.mFlow = flow;
        }

        @Override
        public void onSuccess(IntTokenResponse response) {
            try {
                OAuthManager.this.checkResponse(response);
                // The && short-circuits, so updateTokens is never called when the reply has no
                // access token.
                if (response.getAccessToken() != null && dao.updateTokens(response)) {
                    Token tokenEntity = dao.select(0);
                    switchHavePermissions(mFlow, tokenEntity);
                } else {
                    switchHaveNoPermissions(mFlow);
                }

            } catch (TVEException tveException) {
                switchHaveNoPermissions(mFlow);
            }
        }

        @Override
        public void onError(VolleyError error) {
            TVEException tveException = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Server is currently unavailable.")
                    .setLocalizedMessage(controller.getWrongMessage()).setCause(error)
                    .build();
            // Unlike a bad reply, a network error keeps the stored tokens and only reports the
            // failure for the flow.
            notifyErrorListener(mFlow, tveException);
        }

    }

    /**
     * Each logout gets a new instance. The constructor starts the controller's timed wait, and
     * each terminal callback below calls stopWaitForExecution before reporting, which pairs with
     * that wait.
     */
    class LogoutWebViewClient extends WebViewClient {

        public LogoutWebViewClient(long timeout, TimeUnit timeUnit) {
            // Runs when the wait expires: it resets the controller's logout WebView and reports a
            // logout error.
            controller.waitForExecution(new Runnable() {
                @Override
                public void run() {
                    controller.resetLogoutWebView();
                    TVEException cause = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Server is sending respond too long.")
                            .setLocalizedMessage(controller.getWrongMessage())
                            .build();
                    getStandardLogoutListener().onLogoutError(cause);
                }
            }, timeout, timeUnit);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean error_occured = false;
            if (url.contains("localhost/?") || url.startsWith("vmn://tve.com")) {
                error_occured = true;
                Pattern pattern = Pattern.compile("([\\w]+=[\\w\\W][^=\\?&]+)");
                Matcher matcher = pattern.matcher(url);
                while (matcher.find()) {
                    String param = matcher.group();
                    // The regex lets the first value character be '=', so a match such as "x==ab"
                    // splits into three parts; the length check skips it.
                    String[] nameAndValue = param.split("=");
                    if (nameAndValue.length != 2) {
                        continue;
                    }
                    String name = nameAndValue[0];
                    String value = nameAndValue[1];
                    if (name.equalsIgnoreCase("error")) {
                        // Neither "invalid_request" nor "oauth_error" has its own branch in
                        // getTVEExceptionForError, so both give GENERIC_ERROR with the common
                        // message.
                        TVEException cause = value.equalsIgnoreCase("invalid_request") ?
                                OAuthManager.this.getTVEExceptionForError(value) : OAuthManager.this.getTVEExceptionForError("oauth_error");
                        controller.stopWaitForExecution();
                        getStandardLogoutListener().onLogoutError(cause);
                    }
                    if (name.equalsIgnoreCase("error_description")) {
                        Log.e(LOG_TAG, "Received error from provider: " + value);
                    }
                }
            }
            return error_occured;
        }

        @Override
        public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler, SslError error) {
            Log.e(LOG_TAG, "WebViewClient SSL error: " + error);
            handler.cancel();
            view.destroy();
            controller.stopWaitForExecution();
            TVEException cause = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "SSL error for url: " + error.getUrl())
                    .setLocalizedMessage(controller.getCommonMessage())
                    .build();
            getStandardLogoutListener().onLogoutError(cause);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e(LOG_TAG, "WebViewClient error code " + errorCode + " on logout for url: " + failingUrl);
            view.destroy();
            controller.stopWaitForExecution();
            TVEException cause = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "onReceivedError code: " + errorCode + ";" + description)
                    .setLocalizedMessage(controller.getCommonMessage())
                    .build();
            getStandardLogoutListener().onLogoutError(cause);
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // On API 23 and later only main-frame failures end the logout; failed subresources are
            // ignored.
            if (!request.isForMainFrame()) {
                return;
            }
            Log.e(LOG_TAG, "WebViewClient error code " + error.getErrorCode() + " on logout for url: " + request.getUrl());
            view.destroy();
            controller.stopWaitForExecution();
            TVEException cause = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "onReceivedError code: " + error.getErrorCode() + ";" + error.getDescription())
                    .setLocalizedMessage(controller.getCommonMessage())
                    .build();
            getStandardLogoutListener().onLogoutError(cause);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.destroy();
            controller.stopWaitForExecution();
            OAuthManager.this.getStandardLogoutListener().onLogoutSuccess();
        }

    }

    /**
     * Handles the code-for-token exchange. After checkResponse it stores the tokens and starts an
     * authorization permission check with the plain access token from the response, not the stored
     * encrypted row.
     */
    class AccessTokenListener implements BackEnd.TveResponseCallback<IntTokenResponse> {

        @Override
        public void onSuccess(IntTokenResponse response) {
            try {
                checkResponse(response);
                if (dao.updateTokens(response)) {
                    String token = response.getAccessToken();
                    // The permission request starts before metadata retrieval, and both use the
                    // same plain token. The check resumes in CheckPermissionsListener, which picks
                    // login or logged-in handling by pass.isLoginFlow().
                    checkPermissions(token, new CheckPermissionsListener(Flow.FLOW_GET_AUTH_Z));
                    pass.retrieveMetadata(token);
                } else {
                    Log.e(LOG_TAG, "Token update in db failed.");
                    TVEException cause = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Token updated failed.")
                            .setLocalizedMessage(controller.getWrongMessage())
                            .build();
                    LoginException error = new LoginException(LoginException.ErrorCode.OAUTH_ERROR, cause);
                    getStandardLoginListener().onLoginError(error);
                }
            } catch (TVEException e) {
                LoginException error = new LoginException(LoginException.ErrorCode.OAUTH_ERROR, e);
                getStandardLoginListener().onLoginError(error);
            }
        }

        @Override
        public void onError(VolleyError error) {
            // A network failure here changes no stored data; it is reported as an OAUTH_ERROR
            // login error with the Volley error attached.
            TVEException cause = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Token updated failed.")
                    .setLocalizedMessage(controller.getWrongMessage())
                    .setCause(error)
                    .build();
            LoginException exception = new LoginException(LoginException.ErrorCode.OAUTH_ERROR, cause);
            getStandardLoginListener().onLoginError(exception);
        }
    }
}
