/*
 * Drives Adobe Pass AccessEnabler authentication as a state machine: calls that start a flow first
 * install a lazily created State object as the AccessEnabler delegate and then make the matching
 * AccessEnabler request, so the SDK's callbacks reach the state that expects them. Setup needs
 * setPassController and setAccessEnabler, then initPass, which loads the signing credential from a
 * raw resource and picks production or staging service URLs, then finishInitialisation, which
 * signs the requester id and registers it. Outcomes go out through login, logout and check-status
 * listeners wrapped in null-object adapters, and logout pages are watched by an inner
 * WebViewClient with a timeout.
 */
package com.quadafen.android.tveauthcomponent.pass.adobe;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.AccessEnablerException;
import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.ApiController;
import com.quadafen.android.tveauthcomponent.component.PassController;
import com.quadafen.android.tveauthcomponent.component.SharedEnvironment;
import com.quadafen.android.tveauthcomponent.component.TVEPass;
import com.quadafen.android.tveauthcomponent.error.LoginException;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.pass.adobe.crypto.SignatureGenerator;
import com.quadafen.android.tveauthcomponent.pass.adobe.crypto.SigningCredential;
import com.quadafen.android.tveauthcomponent.utils.Measurer;
import com.quadafen.android.tveauthcomponent.utils.nullobject.NullPassCheckStatusListener;
import com.quadafen.android.tveauthcomponent.utils.nullobject.NullPassLoginListener;
import com.quadafen.android.tveauthcomponent.utils.nullobject.NullPassLogoutListener;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class TVEAdobePass implements TVEPass {

    private static final String LOG_TAG = TVEAdobePass.class.getSimpleName();

    /**
     * Requester id given to the constructor; finishInitialisation signs it and registers it with
     * AccessEnabler.
     */
    String requester;

    //fields that may be injected from the outside
    ApiController controller;
    /**
     * Must be set before initPass, because every setState call, including the first one in
     * prepareSignatureAndUrls, installs the delegate on it.
     */
    AccessEnabler accessEnabler;

    SharedEnvironment environment;
    /**
     * Holds exactly one service host, chosen by isProduction in prepareSignatureAndUrls, and is
     * null until that method succeeds.
     */
    private ArrayList<String> spUrls;
    /**
     * Resource id passed to AccessEnabler on every authorization request.
     */
    String resource;
    private SignatureGenerator signatureGenerator;

    //fields to manage the state
    boolean isWhitelistMerged;
    boolean isElvisFeatureActive;
    boolean isLoginFlow;
    boolean isReturnToPicker;

    //states of the machine manager
    private State currentState;
    private State notReadyState;
    private State readyState;
    private State checkNState;
    private State checkNZState;
    private State authorizingState;
    private State authorizedState;
    private State signingOutState;

    private TVEPass.PassLogoutListener mLogoutListener;
    private TVEPass.PassCheckStatusListener mCheckStatusListener;
    private TVEPass.PassLoginListener mLoginListener;

    boolean isProduction;

    /**
     * Each state getter creates its object once and then returns the same instance, so a state
     * keeps the controller that was set when it was first requested.
     */
    State getNotReadyState() {
        if (notReadyState == null) {
            notReadyState = new NotReadyState(controller, this);
        }
        return notReadyState;
    }

    State getReadyState() {
        if (readyState == null) {
            readyState = new ReadyState(controller, this);
        }
        return readyState;
    }

    State getCheckNState() {
        if (checkNState == null) {
            checkNState = new CheckNState(controller, this);
        }
        return checkNState;
    }

    State getCheckNZState() {
        if (checkNZState == null) {
            checkNZState = new CheckNZState(controller, this);
        }
        return checkNZState;
    }

    State getAuthorizingState() {
        if (authorizingState == null) {
            authorizingState = new AuthorizingState(controller,this);
        }
        return authorizingState;
    }

    State getAuthorizedState() {
        if (authorizedState == null) {
            authorizedState = new AuthorizedState(controller,this);
        }
        return authorizedState;
    }

    State getSigningOutState() {
        if (signingOutState == null) {
            signingOutState = new SigningOutState(controller,this);
        }
        return signingOutState;
    }

    /**
     * Swaps the delegate that receives AccessEnabler callbacks; callers do this before the
     * AccessEnabler request so no callback can reach the previous state.
     */
    void setState(State newState) {
        currentState = newState;
        Log.d(LOG_TAG, "STATE: " + currentState.getClass().getSimpleName());
        accessEnabler.setDelegate(currentState);
    }

    public TVEAdobePass(boolean isProduction, String resource, String requester) {
        this.isProduction = isProduction;
        this.resource = resource;
        this.requester = requester;
    }

    @Override
    public boolean initPass() {
        return prepareSignatureAndUrls();
    }

    public void setAccessEnabler(AccessEnabler accessEnabler) {
        this.accessEnabler = accessEnabler;
    }

    /**
     * When the call comes from AccessEnabler, setRequester is posted to the main looper so it runs
     * on the main thread; otherwise it runs on the caller's thread at once.
     */
    @Override
    public void finishInitialisation(boolean fromAccessEnabler){
        if(fromAccessEnabler)
            new Handler(controller.getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setRequester(requester, spUrls);
                }
            });
        else
            setRequester(requester, spUrls);
    }

    /**
     * Returns false only when the raw credential resource is missing; in that case the error has
     * already been sent and initialization reset. Example: isProduction true gives a one-entry
     * list with the production host, false gives the staging host.
     */
    boolean prepareSignatureAndUrls() {
        try {
            // The NotReady state is installed before anything can fail, so callbacks arriving
            // during setup go to it.
            setState(getNotReadyState());
            InputStream stream = controller.getContext().getResources().openRawResource(R.raw.adobepass);
            signatureGenerator = new SignatureGenerator(new SigningCredential(stream, "adobepass"));
            spUrls = new ArrayList<>();
            if (isProduction) {
                spUrls.add("sp.auth.adobe.com/adobe-services");
            } else {
                spUrls.add("sp.auth-staging.adobe.com/adobe-services");
            }

            Log.d(LOG_TAG, "Signature generator initialized.");
        } catch (Resources.NotFoundException e) {
            TVEException tveException = new TVEException.Builder(TVEException.Code.INITIALIZATION_ERROR, "TVE component not initialized.")
                    .setCause(e)
                    .setLocalizedMessage(controller.getCommonMessage())
                    .build();
            controller.sendError(tveException);
            Log.e(LOG_TAG, "Failed to initialize the AccessEnabler library.");
            controller.resetInitialization();
            return false;
        }
        return true;
    }

    /**
     * Delegates to the signature generator's decryptCiphertext, so prepareSignatureAndUrls must
     * have succeeded first; before that signatureGenerator is null.
     */
    String encryptUserId(String in) throws AccessEnablerException {
        return signatureGenerator.decryptCiphertext(in);
    }

    /**
     * Signs the service string with the loaded credential and hands it, with the service URLs, to
     * AccessEnabler; a signing or registration failure is reported as an initialization error and
     * the controller is reset.
     */
    void setRequester(String service, ArrayList<String> spUrls) {
        controller.getMeasurer().startMeasuringOperation(Measurer.Operation.INITIALIZATION_ACCESSENABLER);
        try {
            String signature = signatureGenerator.generateSignature(service);
            accessEnabler.setRequestor(service, signature, spUrls);
        } catch (AccessEnablerException e) {
            TVEException tveException = new TVEException.Builder(TVEException.Code.INITIALIZATION_ERROR, "TVE component not initialized.")
                                           .setCause(e)
                                           .setLocalizedMessage(controller.getCommonMessage())
                                           .build();
            controller.sendError(tveException);
            Log.e(LOG_TAG, "Failed to generate signature.", e);
            controller.resetInitialization();
        }
    }

//-------------------------TVE CALLS

    @Override
    public void checkAuthentication() {
        // Both check methods make the same AccessEnabler call; only the delegate state installed
        // here differs, and that state decides whether authorization follows.
        setState(getCheckNState());
        accessEnabler.checkAuthentication();
    }

    @Override
    public void checkAuthenticationAndAuthorization() {
        setState(getCheckNZState());
        accessEnabler.checkAuthentication();
    }


    @Override
    public void getAuthorization() {
        // Authorization is only started from Ready or Authorized; in any other state, for example
        // during a check, AccessEnabler is not called and the login listener gets a
        // WRONG_ACCESSENABLER_STATE error instead.
        if (currentState instanceof ReadyState || currentState instanceof AuthorizedState) {
            setState(getAuthorizingState());
            accessEnabler.getAuthorization(resource);
        } else {
            Log.i(LOG_TAG, "getAuthorization() failed, state is not READY");
            TVEException tveException = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "State is not correct. Have you triggered TVE's backButtonClick()?")
                                            .setLocalizedMessage(controller.getCommonMessage())
                                            .build();
            LoginException loginException = new LoginException(LoginException.ErrorCode.WRONG_ACCESSENABLER_STATE, tveException);
            getPassLoginListener().onLoginError(loginException);
        }
    }

    @Override
    public void signOut() {
        // Session data in the shared environment is kept while isFPWorkingNow reports true; the
        // stored login-flow flag and the logout request happen either way.
        if(!controller.isFPWorkingNow()) {
            environment.setToken(null);
            environment.setUserId(null);
            environment.setCurrentMvpd(null);
        }
        controller.getPrefs().writeBoolean("IS_LOGIN_FLOW_PASSED", false);
        setState(getSigningOutState());
        accessEnabler.logout();
    }

    @Override
    public void setSelectedProvider(String selectedProviderId) {
        Log.d(LOG_TAG, "TVE flow: setSelectedProvider()");
        // The current MVPD is set from the id before it is read back for the reporter, so the
        // display name belongs to the newly selected provider.
        environment.setCurrentMvpdById(selectedProviderId);
        controller.getReporter().providerSelected(environment.getCurrentMvpd().getDisplayName());
        // Marks a login in progress; loginFlowFinished and resetFlow clear it again.
        isLoginFlow = true;
        accessEnabler.setSelectedProvider(selectedProviderId);
    }


    @Override
    public void getAuthenticationToken() {
        // The progress indicator is only shown when an activity is attached, but the token request
        // is sent either way.
        if (controller.getActivity() != null) {
            controller.showProgress(R.string.tve_sign_in_text);
        }
        accessEnabler.getAuthenticationToken();
    }

    /**
     * Asks AccessEnabler for the metadata entry named by the argument pair; the answer comes back
     * through whichever state is the delegate at that time.
     */
    void retrieveMetadata() {
        MetadataKey mde = new MetadataKey(3);
        mde.addArgument(new com.adobe.adobepass.accessenabler.utils.SerializableNameValuePair(
                "user_metadata_name", "userID"));
        accessEnabler.getMetadata(mde);
    }

    @Override
    public void returnToPicker() {
        // The flag is package-visible and is not read within this class; it stays true until other
        // code clears it.
        isReturnToPicker = true;
        checkAuthentication();
    }

    @Override
    public void resetFlow() {
        // Ready is installed before the provider selection is cleared with null, so any callback
        // from that call reaches the Ready state.
        isLoginFlow = false;
        setState(getReadyState());
        accessEnabler.setSelectedProvider(null);
    }

    @Override
    public void loginFlowFinished() {
        isLoginFlow = false;
    }

    @Override
    public void loginFlowCancelled() {
        // Cancellation is reported to the login listener as a FLOW_CANCELLED login error.
        LoginException loginException = new LoginException(LoginException.ErrorCode.FLOW_CANCELLED);
        getPassLoginListener().onLoginError(loginException);
    }

    @Override
    public void loginFlowError(LoginException loginException) {
        getPassLoginListener().onLoginError(loginException);
    }

    @Override
    public boolean isLoginFlow() {
        return isLoginFlow;
    }

    public void setIsElvisFeatureActive(boolean active) {
        isElvisFeatureActive = active;
    }

    @Override
    public void openSuccessScreen() {
        // Broadcasts the success-screen action with the current MVPD as a parcelable extra named
        // "mvpd".
        Intent intent = new Intent("TVESuccessScreenLoad");
        Bundle extras = new Bundle();
        extras.putParcelable("mvpd", environment.getCurrentMvpd());
        intent.putExtras(extras);
        controller.sendBroadcast(intent);
    }

    @Override
    public void setPassController(PassController controller) {
        // The cast means any PassController that is not an ApiController throws ClassCastException
        // here.
        this.controller = (ApiController) controller;
        this.environment = controller.environment();
    }

    @Override
    public void setLogoutListener(PassLogoutListener listener) {
        mLogoutListener = listener;
    }

    @Override
    public void setCheckStatusListener(PassCheckStatusListener listener) {
        mCheckStatusListener = listener;
    }

    @Override
    public void setLoginListener(PassLoginListener listener) {
        mLoginListener = listener;
    }

    /**
     * Each call wraps the stored listener, which may still be null if its setter was never called,
     * in a new wrapper object.
     */
    @Override
    public PassLoginListener getPassLoginListener() {
        return new NullPassLoginListener(mLoginListener);
    }

    @Override
    public PassLogoutListener getPassLogoutListener() {
        return new NullPassLogoutListener(mLogoutListener);
    }

    @Override
    public PassCheckStatusListener getPassCheckStatusListener() {
        return new NullPassCheckStatusListener(mCheckStatusListener);
    }

    /**
     * Follows a logout page in a WebView; every terminal outcome destroys the view, cancels the
     * timeout and reports once to the logout listener.
     */
    class LogoutWebViewClient extends WebViewClient {

        /**
         * Schedules a timeout task through the controller; if no terminal callback cancels it
         * within the given duration, the logout WebView is reset and a timeout error is sent.
         */
        public LogoutWebViewClient(long duration, TimeUnit unit) {
            controller.waitForExecution(new Runnable() {
                @Override
                public void run() {
                    controller.resetLogoutWebView();
                    TVEException tveException = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Server is sending respond too long.")
                                                    .setLocalizedMessage(controller.getWrongMessage())
                                                    .build();
                    getPassLogoutListener().onLogoutError(tveException);
                }
            }, duration, unit);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            try {
                // The URL is URL-encoded before the check, so ADOBEPASS_REDIRECT_URL is matched against the encoded
                // form. Java always supports UTF-8, so the catch is not expected to run.
                String strUrl = URLEncoder.encode(url, "UTF-8");
                // Reaching the AccessEnabler redirect address means the logout finished; returning
                // true stops the WebView from loading it.
                if (strUrl.contains(AccessEnabler.ADOBEPASS_REDIRECT_URL)) {
                    view.destroy();
                    // Cancelling the timeout here prevents a late timeout error after a success
                    // has already been reported.
                    controller.stopWaitForExecution();
                    getPassLogoutListener().onLogoutSuccess();
                    result = true;
                }
            } catch (UnsupportedEncodingException ignored) {}
            return result;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.e(LOG_TAG, "WebViewClient error code " + errorCode + " on logout for url: " + failingUrl);
            view.destroy();
            controller.stopWaitForExecution();
            TVEException tveException = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "onReceivedError code: " + errorCode + ";" + description)
                                            .setLocalizedMessage(controller.getCommonMessage())
                                            .build();
            getPassLogoutListener().onLogoutError(tveException);
        }

        /**
         * On API 23 and later this overload is called for failed loads of any resource, not only
         * the main page, so a failed sub-resource also ends the logout with an error.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            view.destroy();
            controller.stopWaitForExecution();
            TVEException tveException = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "onReceivedError code: " + error.getErrorCode() + ";" + error.getDescription())
                                            .setLocalizedMessage(controller.getCommonMessage())
                                            .build();
            getPassLogoutListener().onLogoutError(tveException);
        }

        @Override
        public void onReceivedSslError(WebView view, @NonNull SslErrorHandler handler, SslError error) {
            Log.e(LOG_TAG, "WebViewClient SSL error: " + error);
            // cancel() refuses to continue the load over the failed SSL connection before the view
            // is destroyed and the error is reported.
            handler.cancel();
            view.destroy();
            controller.stopWaitForExecution();
            TVEException tveException = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "SSL error for url: " + error.getUrl())
                                            .setLocalizedMessage(controller.getCommonMessage())
                                            .build();
            getPassLogoutListener().onLogoutError(tveException);
        }
    }


}
