/*
 * Runs an identity sign-in client. After fetchConfig loads an Application config and moves the
 * session to READY, it signs users in by email/password, Facebook or Twitter tokens, registers
 * email accounts, reports a brand user ID with a TVE provider token, and runs forgot and reset
 * password flows. Each flow sets the volatile provider field, moves the shared AuthState through
 * updateState (which notifies every StateCallback), and ends in an AuthApi request; every token
 * request goes through authenticate, which posts under provider's name. A 400 with field errors
 * from authenticate opens a RegisterDialog whose submission calls authenticate again. Failures
 * reach callers as AuthException or AuthException2 with a numeric code, a developer message and a
 * user message.
 */
package com.quadafen.identityauth;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.quadafen.identityauth.network.AuthApi;
import com.quadafen.identityauth.network.UrlBuilder;
import com.quadafen.identityauth.dialog.ConfirmDialogFragment;
import com.quadafen.identityauth.dialog.RegisterDialog;
import com.quadafen.identityauth.dialog.ResetPasswordDialog;
import com.quadafen.identityauth.dialog.SignInFragment;
import com.quadafen.identityauth.dialog.VipDialogFragment;
import com.quadafen.identityauth.lifecycle.LoadCallback;
import com.quadafen.identityauth.lifecycle.ModelCallback;
import com.quadafen.identityauth.lifecycle.ProviderCallback;
import com.quadafen.identityauth.lifecycle.ServerCallback;
import com.quadafen.identityauth.lifecycle.StateCallback;
import com.quadafen.identityauth.lifecycle.StepCallback;
import com.quadafen.identityauth.lifecycle.UserCallback;
import com.quadafen.identityauth.model.form.KeyValuePair;
import com.quadafen.identityauth.model.gson.Application;
import com.quadafen.identityauth.model.gson.AuthToken;
import com.quadafen.identityauth.model.gson.EmailToken;
import com.quadafen.identityauth.model.gson.ErrorDetail;
import com.quadafen.identityauth.model.gson.ErrorResponse;
import com.quadafen.identityauth.model.gson.FieldsErrorResponse;
import com.quadafen.identityauth.model.gson.LoginRequest;
import com.quadafen.identityauth.model.gson.PasswordReset;
import com.quadafen.identityauth.model.gson.ProviderAuthRequest;
import com.quadafen.identityauth.model.gson.ProviderField;
import com.quadafen.identityauth.model.gson.ProviderOAuthToken;
import com.quadafen.identityauth.model.gson.ProviderSettings;
import com.quadafen.identityauth.model.gson.StatusMessage;
import com.quadafen.identityauth.model.gson.UserData;
import com.quadafen.identityauth.model.gson.UserProfile;
import com.quadafen.identityauth.result.AuthException;
import com.quadafen.identityauth.result.AuthException2;
import com.quadafen.identityauth.util.AppUtils;
import com.quadafen.identityauth.util.Logger;

import java.util.ArrayList;
import java.util.Calendar;

public class IdentityAuthClient {
    /**
     * Logging tag, also used as the fragment tag for the confirmation dialog shown after a reset
     * email is sent.
     */
    private static final String TAG = IdentityAuthClient.class.getSimpleName();
    /**
     * Key in the default SharedPreferences under which blockRegistration stores the time, in epoch
     * milliseconds, at which registration was blocked on this device.
     */
    private static final String REG_BLOCKED_SINCE_KEY = "SocialMediaRegBlockedSince";
    /**
     * Evaluates to 86,400,000. It fits in an int before being widened to long, because 24 * 60 *
     * 60 * 1000 stays below Integer.MAX_VALUE.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000; // 24 hours

    /**
     * Providers a sign-in can go through. The value of the provider field picks both the name sent
     * by authenticate and the settings block read by showCompletionDialog.
     */
    public enum AuthProvider {
        /**
         * Each constant carries the lowercase string that authenticate passes to postProviderAuth
         * as the provider name.
         */
        FACEBOOK("facebook"), TWITTER("twitter"), APE("ape"), TVE("tve");

        private String name;
        AuthProvider(String name) { this.name = name;}

        public String getName() { return name; }
    }

    /**
     * Set only through setUserId, and passed to every RegisterDialog this class creates.
     */
    private String userId;
    /**
     * Holds the context returned by AppUtils.getApplicationContext. It is used for string
     * resources, default SharedPreferences and building ProviderAuthRequest objects, so the client
     * does not keep a reference to the Activity passed to the constructor.
     */
    private Context context;
    /**
     * Package-private so code in the same package can reach it directly. It is created once in
     * initClients and sends every HTTP call this class makes.
     */
    AuthApi restClient;
    private UrlBuilder restUrlManager;
    private Gson gson;
    /**
     * Created lazily on the first addDialogStateListener. Until then it is null, and that null is
     * what each dialog receives through setCallbacks.
     */
    private ArrayList<StepCallback> dialogStateListeners;
    private final String brand;
    private final String appId;
    /**
     * A single shared progress dialog. showProgress replaces it only when it is absent or not
     * showing, so overlapping flows share one visible spinner and the first hideProgress dismisses
     * it for all of them.
     */
    ProgressDialog progressDialog;

    /**
     * Created lazily by addSessionStateListener. updateState treats both null and empty as "no
     * listeners".
     */
    ArrayList<StateCallback> sessionStateListeners;
    /**
     * Current session state. The constructor sets it to NOT_INITIALIZED, so it is never null
     * afterwards; isInitialized compares against that value.
     */
    private AuthState state;
    /**
     * Assigned only by fetchConfig's success path, just before the state first leaves
     * NOT_INITIALIZED. This is why methods that passed isInitialized can read config without a
     * null check.
     */
    Application config;
    /**
     * Built in fetchConfig from the brand and the config's terms of service. Its getValue() result
     * is passed to each RegisterDialog, so it must be set before any registration dialog opens.
     */
    private KeyValuePair account;
    /**
     * Declared volatile so that a write by one thread is seen by any other thread that reads it.
     * authenticate calls provider.getName(), so every path sets provider before reaching
     * authenticate.
     */
    volatile AuthProvider provider;

    /**
     * Validates its arguments, keeps the application context, and builds the Volley queue and
     * UrlBuilder that back AuthApi. The client starts in NOT_INITIALIZED and stays there until
     * fetchConfig succeeds.
     */
    public IdentityAuthClient(
            Context context,
            String baseUrl,
            String brand,
            String appId) {

        // Runs before validation, so the state moves from null to NOT_INITIALIZED. No listener can
        // be attached yet, so updateState only logs that none exist.
        updateState(AuthState.NOT_INITIALIZED);
        if (context == null) {
            throw new IllegalArgumentException("appContext is required and cannot be null");
        }
        if (TextUtils.isEmpty(brand)) {
            throw new IllegalArgumentException("Brand is required for initialization");
        }
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("AppId is required for initialization");
        }
        // An empty baseUrl is rejected here, before any network component is built from it.
        if (TextUtils.isEmpty(baseUrl)) {
            throw new IllegalArgumentException("AppId is required for initialization");
        }
        // Only the application context is kept in the field. The Volley queue below is still
        // created from the context argument.
        this.context = AppUtils.getApplicationContext(context);
        this.brand = brand;
        this.appId = appId;
        // The UrlBuilder gets the same brand and appId as the fields, so every request URL is
        // scoped to this brand app.
        initClients(Volley.newRequestQueue(context),
                    new UrlBuilder(baseUrl, brand, appId));
    }

    /**
     * Wires the networking pieces together. A single Gson instance is shared by AuthApi and
     * parseJson, so request bodies, responses and error bodies are all handled by the same parser.
     */
    private void initClients(
            RequestQueue rq,
            UrlBuilder urlManager) {

        // A null queue or URL builder throws IllegalArgumentException before any field is
        // assigned.
        if (rq == null) {
            throw new IllegalArgumentException("An RequestQueue is required to make HTTP requests.");
        }
        if (urlManager == null) {
            throw new IllegalArgumentException("A Rest URL Manager is required to obtain SM4 service URLs.");
        }
        this.restUrlManager = urlManager;
        this.gson = new Gson();
        // AuthApi receives the same Gson instance that getGson returns and parseJson uses.
        this.restClient = new AuthApi(rq, urlManager, gson);
    }

    public AuthApi getRestClient() {
        return this.restClient;
    }

    public UrlBuilder getRestUrlManager() { return this.restUrlManager; }

    public Gson getGson() {
        return this.gson;
    }

    public AuthState getState() {
        return this.state;
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public Application getConfig() { return this.config; }

    public AuthProvider getProvider() { return this.provider; }

    /**
     * Records the new state and tells the listeners, but only on an actual change, so setting the
     * current state again notifies nobody. Package-private, so dialogs and helpers in this package
     * can drive transitions too.
     */
    void updateState(AuthState newState) {
        if (this.state != newState) {
            Logger.info(TAG, "SESSION STATE UPDATE: " + newState.name());
            // The state is assigned before the loop, so a listener that calls getState inside
            // onStateChanged sees the new value.
            this.state = newState;
            if (this.sessionStateListeners != null && !this.sessionStateListeners.isEmpty()) {
                // Listeners are notified in the order they were added. Because this is a for-each
                // over an ArrayList, a listener must not add or remove listeners inside
                // onStateChanged, or the iteration throws ConcurrentModificationException.
                for (StateCallback listener : this.sessionStateListeners) {
                    listener.onStateChanged(this, this.state);
                }
            } else {
                Logger.debug(TAG, "No SessionStateListeners attached to emit message to");
            }
        }
    }

    /**
     * ArrayList.add accepts duplicates. A listener added twice is notified twice, and the return
     * value is always true.
     */
    public boolean addSessionStateListener(StateCallback listener) {
        if (this.sessionStateListeners == null) {
            this.sessionStateListeners = new ArrayList<>();
            Logger.debug(TAG, "SessionStateListeners list instantiated");
        }
        Logger.debug(TAG, "New SessionStateListener added");
        return this.sessionStateListeners.add(listener);
    }

    /**
     * Removes one occurrence using equals. Calling it on a never-created or empty list logs a
     * warning and returns false instead of throwing.
     */
    public boolean removeSessionStateListener(StateCallback listener) {
        if (this.sessionStateListeners != null && !this.sessionStateListeners.isEmpty()) {
            if (this.sessionStateListeners.remove(listener)) {
                Logger.debug(TAG, "Removed a SessionStateListener");
                return true;
            } else {
                Logger.debug(TAG, "Attempted to remove a listener that was not in SessionStateListener list");
                return false;
            }
        } else {
            Logger.warning(TAG, "Attempted to remove a listener from empty SessionStateListener list");
            return false;
        }
    }

    /**
     * Same lazy-create pattern as addSessionStateListener. Add dialog listeners before opening a
     * dialog, because each dialog receives the list when it is created in signInOrRegister,
     * register, showCompletionDialog or resetPassword.
     */
    public boolean addDialogStateListener(StepCallback listener) {
        if (this.dialogStateListeners == null) {
            this.dialogStateListeners = new ArrayList<>();
            Logger.debug(TAG, "DialogStateListeners list instantiated");
        }
        Logger.debug(TAG, "New DialogStateListener added");
        return this.dialogStateListeners.add(listener);
    }

    /**
     * Mirrors removeSessionStateListener: it returns false for a missing list, an empty list or an
     * unknown listener.
     */
    public boolean removeDialogStateListener(StepCallback listener) {
        if (this.dialogStateListeners != null && !this.dialogStateListeners.isEmpty()) {
            if (this.dialogStateListeners.remove(listener)) {
                Logger.debug(TAG, "Removed a DialogStateListener");
                return true;
            } else {
                Logger.debug(TAG, "Attempted to remove a listener that was not in DialogStateListener list");
                return false;
            }
        } else {
            Logger.warning(TAG, "Attempted to remove a listener from empty DialogStateListener list");
            return false;
        }
    }

    /**
     * Fetches the app configuration from the VIP API. Must be called before attempting
     * any other SDK operations.
     * @param callback ModelCallback instance for receiving the result information
     *                 from the operation.
     */
    public void fetchConfig(final ModelCallback callback) {

        // Every outcome of the config request moves the state. A null or inactive config, and
        // every network error, put the client back into NOT_INITIALIZED, so a failed refetch
        // disables an already-ready client until the next successful fetch.
        final AuthApi.ApiCallback<Application> onConfigLoad = new AuthApi.ApiCallback<Application>() {

            @Override
            public void onSuccess(Application config) {
                // A null body with a success status is reported as AuthException2 code 104, the
                // same code used for network failures.
                if (config != null) {

                    IdentityAuthClient.this.config = config;

                    // Only an active config makes the client usable. An inactive one is still
                    // stored in config, but the state goes to NOT_INITIALIZED and the failure uses
                    // code 105.
                    if (IdentityAuthClient.this.config.isActive()) {
                        // account is assigned before listeners are notified of READY, because
                        // register and showCompletionDialog read account.getValue().
                        account = new KeyValuePair(brand,
                                IdentityAuthClient.this.config.getTermsOfService());
                        updateState(AuthState.READY);

                        if (callback != null) {
                            callback.onSuccess(IdentityAuthClient.this.config);
                        }

                    } else {
                        updateState(AuthState.NOT_INITIALIZED);
                        if (callback != null) {
                            // The config name is put between the two literals with no spaces, so a
                            // name "X" gives "VIP forXis disabled".
                            AuthException2 exception = new AuthException2(105, "VIP for" + IdentityAuthClient.this.config.getName() + "is disabled");
                            exception.setUserMessage(getGenericErrorMessage());
                            callback.onFail(exception);
                        }
                    }

                } else {
                    updateState(AuthState.NOT_INITIALIZED);
                    if (callback != null) {
                        AuthException2 exception = new AuthException2(104, "Empty response for configuration");
                        exception.setUserMessage(getGenericErrorMessage());
                        callback.onFail(exception);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The state is reset before the response is inspected, so listeners hear
                // NOT_INITIALIZED before the callback's onFail.
                updateState(AuthState.NOT_INITIALIZED);

                // When the error carries a response body, the body is parsed as ErrorResponse.
                // Server messages win over the fallbacks: for example, a 503 whose body has no
                // developerMessage gives "Status code: 503", while developerMessage "x" gives "x"
                // followed by a newline and "Status code: 503".
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    int errorCode = error.networkResponse.statusCode;
                    String resp = new String(error.networkResponse.data);
                    ErrorResponse restError = parseJson(resp, ErrorResponse.class);

                    String userMessage = restError == null || TextUtils.isEmpty(restError.getUserMessage()) ? getGenericErrorMessage() : restError.getUserMessage();
                    String developerMessage = (restError == null || TextUtils.isEmpty(restError.getDeveloperMessage()))
                            ? "Status code: " + errorCode
                            : (restError.getDeveloperMessage() + "\nStatus code: " + errorCode);

                    Logger.debug(TAG, developerMessage);
                    Logger.debug(TAG, resp);
                    if (callback != null) {
                        AuthException2 exception = new AuthException2(104, developerMessage);
                        exception.setUserMessage(userMessage);
                        callback.onFail(exception);
                    }
                } else if (callback != null) {
                    AuthException2 exception = new AuthException2(104, error.getMessage());
                    exception.setUserMessage(getGenericErrorMessage());
                    callback.onFail(exception);
                }
            }

        };
        // The request is sent asynchronously. The state changes only when onConfigLoad fires, so
        // callers should wait for the callback, or for a READY notification, before starting any
        // other flow.
        this.restClient.fetchBrandApp(onConfigLoad);
    }

    /**
     * Performs Facebook auth directly without user interaction. Requires the provider access token
     * to be available.
     * @param fragmentActivity Instance of activity that support fragments. Used to show the
     *                         account completion dialog if needed.
     *
     * @param accessToken Required. Facebook access token.
     * @param callback Required. ProviderCallBack instance for receiving information from the
     *                 authentication operation.
     */
    public void signInWithFacebook(
            FragmentActivity fragmentActivity,
            String accessToken,
            ProviderCallback callback) {
        // The argument checks throw. After them, a client that is not yet initialized reports code
        // 701 through callback.onFail instead.
        if (TextUtils.isEmpty(accessToken)) {
            throw new IllegalArgumentException("Access token is required for signing in with Facebook");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Callback is required for signing in with Facebook");
        }
        if (!isInitialized()) {
            AuthException exception = new AuthException(701, "Not Initialized!");
            exception.setUserMessage(getGenericErrorMessage());
            callback.onFail(this, exception);
            return;
        }

        // Set before the enabled check, so provider reads FACEBOOK even when the attempt is
        // refused below.
        this.provider = AuthProvider.FACEBOOK;

        ProviderOAuthToken token = new ProviderOAuthToken(accessToken);
        UserData data = new UserData();
        // Marks the email as verified in the data sent with a Facebook token. The Twitter flow
        // sends an empty UserData instead.
        data.setEmailVerified(true);
        ProviderAuthRequest providerAuthRequest = ProviderAuthRequest.create(this.context, token, data);
        // Listeners briefly see AUTHENTICATING even when Facebook turns out to be disabled,
        // because the state goes back to READY right after.
        updateState(AuthState.AUTHENTICATING);
        Logger.debug(TAG, "Signing using Facebook token");

        // Reading config here relies on isInitialized: the state first leaves NOT_INITIALIZED in
        // fetchConfig, right after config is assigned.
        if (!this.config.getSettings().getFacebook().getEnabled()) {
            updateState(AuthState.READY);
            AuthException cause = new AuthException(501, "Facebook is disabled");
            cause.setUserMessage(getGenericErrorMessage());
            callback.onFail(this, cause);
            return;
        }

        // The activity is passed on so that authenticate can open the account completion dialog if
        // the server answers 400 with field errors.
        authenticate(fragmentActivity, providerAuthRequest, callback);
    }

    /**
     * Performs Twitter auth directly without user interaction. Requires the provider access token
     * to be available.
     *
     * @param fragmentActivity Instance of activity that support fragments.
     * @param accessToken required. Twitter access token, typically from the Twitter SDK.
     * @param accessSecret required. Twitter access secret, typically from the Twitter SDK.
     * @param callback required. ProviderCallBack instance for receiving information from the
     *                 authentication operation.
     */
    public void signInWithTwitter(FragmentActivity fragmentActivity, String accessToken, String accessSecret,
                               ProviderCallback callback) {
        // Both the token and the secret are required, because the ProviderOAuthToken for Twitter
        // is built from the two together.
        if (TextUtils.isEmpty(accessToken)) {
            throw new IllegalArgumentException("Access token is required for signing in using Twitter");
        }
        if (TextUtils.isEmpty(accessSecret)) {
            throw new IllegalArgumentException("Access secret token is required for signing in using Twitter");
        }
        if (callback == null) {
            throw new IllegalArgumentException("Callback is required for signing in with Twitter");
        }
        if (!isInitialized()) {
            AuthException exception = new AuthException(701, "Not Initialized!");
            exception.setUserMessage(getGenericErrorMessage());
            callback.onFail(this, exception);
            return;
        }

        // As with Facebook, provider is set before the enabled check, and the state passes through
        // AUTHENTICATING even when Twitter is disabled.
        this.provider = AuthProvider.TWITTER;

        ProviderOAuthToken token = new ProviderOAuthToken(accessToken, accessSecret);
        ProviderAuthRequest providerAuthRequest = ProviderAuthRequest.create(this.context, token, new UserData());
        updateState(AuthState.AUTHENTICATING);
        Logger.debug(TAG, "Signing using Twitter token");

        if (!this.config.getSettings().getTwitter().getEnabled()) {
            updateState(AuthState.READY);
            AuthException cause = new AuthException(501, "Twitter is disabled");
            cause.setUserMessage(getGenericErrorMessage());
            callback.onFail(this, cause);
            return;
        }

        // authenticate posts under provider's name, "twitter", and moves the state to
        // AUTHENTICATED on a token.
        authenticate(fragmentActivity, providerAuthRequest, callback);
    }

    /**
     * Performs email/password auth directly without user interaction.
     *
     * @param activity required. Instance of activity to use for auth operation.
     * @param email required. Email of the account.
     * @param password required. Password of the account.
     * @param callback required. ProviderCallBack instance for receiving information from the
     *                 authentication operation.
     * @return true if the sign in request was sent
     */
    public boolean signInWithEmail(
            FragmentActivity activity,
            String email,
            String password,
            ProviderCallback callback) {

        // Unlike the social sign-ins, this method also requires a non-null activity, because
        // signInWithApe may end in the completion dialog.
        if (TextUtils.isEmpty(email)) {
            throw new IllegalArgumentException("Email cannot be null or empty");
        }
        if (TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("Password cannot be null or empty");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback cannot be null or empty");
        }
        if (activity == null) {
            throw new IllegalArgumentException("activity cannot be null or empty");
        }
        // Returns false both here and when email sign-in is disabled. A true result means only
        // that the login request was sent, not that sign-in succeeded.
        if (!isInitialized()) {
            AuthException exception = new AuthException(701, "Not Initialized!");
            exception.setUserMessage(getGenericErrorMessage());
            callback.onFail(this, exception);
            return false;
        }

        Logger.debug(TAG, "Signing in user using email: " + email + " with password of length: " + password.length());
        // Must be APE before signInWithApe runs, because the second step, authenticate, posts
        // under provider's name.
        this.provider = AuthProvider.APE;
        LoginRequest request = new LoginRequest(email, password);
        updateState(AuthState.AUTHENTICATING);
        Logger.debug(TAG, "Signing using APE: " + request.email);

        // Email sign-in can be turned off in the fetched config. When it is, the state goes back
        // to READY and the failure uses code 501.
        if (!this.config.getSettings().getEmail().getEnabled()) {
            updateState(AuthState.READY);
            AuthException cause = new AuthException(501, "APE is disabled");
            cause.setUserMessage(getGenericErrorMessage());
            callback.onFail(this, cause);
            return false;
        }

        // Starts the two-step email flow: the email login first, then the provider auth call with
        // the token it returns.
        signInWithApe(activity, request, callback);
        return true;
    }

    /**
     * Will call signInOrRegister method with the given ProviderCallback for both cases.
     * @param fragmentActivity required. Instance of fragment activtiy used to show an authentication
     *                         dialog.
     * @param callback required. ProviderCallBack instance for receiving information from the
     *                 authentication operation.
     */
    public boolean signIn(FragmentActivity fragmentActivity,
                          ProviderCallback callback) {
        // Uses the same callback for both outcomes, so the caller cannot tell a sign-in result
        // from a registration result by the callback alone.
        return signInOrRegister(fragmentActivity, callback, callback);
    }

    /**
     * Starts the user-facing authentication process by showing the sign in dialog, from which
     * the user can also start registration or a password reset.
     *
     * @param fragmentActivity required. Instance of fragment activity used to show an authentication
     *                         dialog.
     * @param signInCallback required. ProviderCallBack instance for receiving information from the
     *                 authentication operation.
     * @param signUpCallback required. ProviderCallBack instance for receiving information from the
     *                 registration operation.
     * @return a value indicating whether the authentication process starts
     */
    public boolean signInOrRegister(
            FragmentActivity fragmentActivity,
            final ProviderCallback signInCallback,
            final ProviderCallback signUpCallback) {

        // The three argument checks throw. Only the initialization failure is reported through a
        // callback, and only through signInCallback.
        if (signInCallback == null) {
            throw new IllegalArgumentException("sign in callback cannot be null or empty");
        }
        if (signUpCallback == null) {
            throw new IllegalArgumentException("sign up callback cannot be null or empty");
        }
        if (fragmentActivity == null) {
            throw new IllegalArgumentException("activity cannot be null or empty");
        }

        if (!isInitialized()) {
            AuthException exception = new AuthException(701, "Not Initialized!");
            exception.setUserMessage(getGenericErrorMessage());
            signInCallback.onFail(this, exception);
            return false;
        }

        // The fragment drives the flow by calling back into the three SignInActions below, while
        // this method returns as soon as the dialog is shown.
        final SignInFragment signInFragment = new SignInFragment();

        signInFragment.setListener(new SignInFragment.SignInActions() {

            @Override
            public void signIn(
                    final FragmentActivity activity,
                    String email,
                    String password,
                    @NonNull final VipDialogFragment.StatusCallback statusCallback) {

                // The progress dialog belongs to the activity the fragment passes in, which may
                // differ from the one that opened the dialog.
                showProgress(activity);

                // A failed attempt goes only to the dialog's statusCallback, so the dialog can
                // show the error. signInCallback hears only of a success here, or of a cancel
                // through the cancel listener.
                ProviderCallback autCallback = new ProviderCallback() {
                    @Override
                    public void onSuccess(AuthToken token) {
                        statusCallback.onReady();
                        hideProgress();
                        signInCallback.onSuccess(token);
                    }

                    @Override
                    public void onFail(IdentityAuthClient client, AuthException exception) {
                        // No state reset is needed here, because every failure path of
                        // signInWithEmail and authenticate sets the state itself before calling
                        // onFail.
                        statusCallback.onResult(exception);
                        hideProgress();
                    }
                };
                // This goes back through signInWithEmail's checks, so a disabled email config
                // still reports 501 to the dialog.
                signInWithEmail(activity, email, password, autCallback);
            }

            @Override
            public void signUp(final FragmentActivity activity) {
                // Registration opens its own dialog with signUpCallback, and its results go there
                // rather than to signInCallback.
                register(activity, signUpCallback);
            }

            @Override
            public void resetPassword(
                    final FragmentActivity activity,
                    String email,
                    @NonNull final VipDialogFragment.StatusCallback statusCallback) {
                showProgress(activity);
                // Adapts forgotPassword's ServerCallback to the dialog. On success a confirmation
                // dialog shows the server's message; on failure the dialog gets an AuthException
                // with code 0.
                ServerCallback resetEmailSendCallback = new ServerCallback() {
                    @Override
                    public void onSuccess(String status, String successMessage, StatusMessage model) {
                        hideProgress();
                        // If the reset email send is successful it shows a confirmation dialog
                        ConfirmDialogFragment frag = ConfirmDialogFragment.newInstance(
                                activity.getString(ResourceIds.StringRes.vip_dialog_reset_title),
                                successMessage,
                                activity.getString(ResourceIds.StringRes.vip_dialog_alert_confirm_button_text));
                        // The confirmation dialog uses this class's TAG as its fragment tag, not
                        // the sign-in fragment's tag.
                        showDialogFragment(activity, frag, TAG);
                        statusCallback.onReady();

                    }

                    @Override
                    public void onFail(int code, String status, String developerMessage, ErrorResponse errorResponse) {
                        hideProgress();
                        // Server-provided messages are preferred. The status string is the
                        // developer message only when the error body lacks one.
                        String userMessage = errorResponse == null || TextUtils.isEmpty(errorResponse.getUserMessage()) ? getGenericErrorMessage() : errorResponse.getUserMessage();
                        developerMessage = errorResponse == null || TextUtils.isEmpty(errorResponse.getDeveloperMessage()) ? status : errorResponse.getDeveloperMessage();
                        AuthException cause = new AuthException(0, developerMessage);
                        cause.setUserMessage(userMessage);
                        statusCallback.onResult(cause);
                    }
                };

                // forgotPassword returns false without calling the callback when the client is not
                // initialized.
                forgotPassword(email, resetEmailSendCallback);
            }

        });

        // if the dialog gets canceled, reset the SDK state and notify the callback
        signInFragment.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // A cancel moves the state back to READY before notifying the caller, with code
                // 201.
                updateState(AuthState.READY);
                signInCallback.onFail(IdentityAuthClient.this, new AuthException(201, "Sign in dialog cancelled"));
            }
        });

        // adding the existing dialog state listener to the dialog
        signInFragment.setCallbacks(this.dialogStateListeners);

        // Shown through the activity's support FragmentManager under SignInFragment.TAG.
        showAuthDialog(fragmentActivity, signInFragment, SignInFragment.TAG);

        return true;
    }

    /**
     * Signs out of the current account. Triggers a state change to SIGNED_OUT and then READY.
     * @return a value indicating sign out success
     */
    public boolean signOut() {
        // Sign-out is purely a state change: only the AUTHENTICATED state qualifies, and every
        // other state, initialized or not, returns false.
        if (isInitialized()) {
            // Two updates are sent so listeners see SIGNED_OUT and then READY, in that order.
            if (this.state == AuthState.AUTHENTICATED) {
                updateState(AuthState.SIGNED_OUT);
                updateState(AuthState.READY);
                Logger.info(TAG, "User is now signed out");
                return true;
            }
        }
        return false;
    }

    /**
     * Will show the user registration form where the user can provide their account information
     * to create a new account using email authentication as opposed to a social service.
     *
     * @param activity required. Instance of fragment activity which the form will be shown.
     * @param callback required. Instance of ProviderCallback for the auth results.
     * @return a value indicating success
     */
    public boolean register(
            FragmentActivity activity,
            final ProviderCallback callback) {
        // Checks run in this order: arguments, initialization, the device registration block, then
        // the email setting. A blocked device therefore gets the blocked message even when email
        // sign-in is off.
        if (activity == null) {
            throw new IllegalArgumentException("activity is required to instantiate a dialog for registration");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback is required to instantiate a dialog for registration");
        }
        if (!isInitialized()) {
            AuthException exception = new AuthException(701, "Not Initialized!");
            exception.setUserMessage(getGenericErrorMessage());
            callback.onFail(this, exception);
            return false;
        }

        // The block lasts 24 hours from blockRegistration. isRegistrationBlocked also clears an
        // expired block as a side effect.
        if (isRegistrationBlocked()) {
            Logger.debug(TAG, "Registration is currently blocked.");
            updateState(AuthState.READY);
            AuthException exception = new AuthException(501, "Registration is currently blocked.");
            exception.setUserMessage(getBlockedErrorMessage());
            callback.onFail(this, exception);
            return false;
        }

        if (!this.config.getSettings().getEmail().getEnabled()) {
            Logger.debug(TAG, "Email sign in disabled.");
            updateState(AuthState.READY);
            AuthException exception = new AuthException(501, "Email sign in disabled.");
            exception.setUserMessage(getGenericErrorMessage());
            callback.onFail(this, exception);
            return false;
        }

        // This state is what onSubmit below checks to choose registerWithApe over authenticate.
        updateState(AuthState.USER_CREATING_ACCOUNT);

        // set sdk to use
        this.provider = AuthProvider.APE;

        Logger.info(TAG, "Create new account starting");
        // show the registration form dialog
        ArrayList<ProviderField> providerFields = (ArrayList<ProviderField>) this.config.getSettings().getEmail().getFields();

        // The field name is matched with exact, case-sensitive equals. A field labelled "Password"
        // would not count, and a second field named "password" would be appended.
        boolean passwordFound = false;
        for (ProviderField field : providerFields) {
            if (field.getName().equals("password")) {
                passwordFound = true;
                break;
            }
        }

        // Appends a required text field named "password" to the list handed to the dialog, so the
        // form always asks for a password, even when the config omits it.
        if (!passwordFound) {
            ProviderField password = new ProviderField();
            password.setName("password");
            password.setFieldType("text");
            password.setLabel("password");
            password.setRequired(true);
            providerFields.add(password);
        }

        // Relies on account having been set in fetchConfig. userId may be null if setUserId was
        // never called.
        RegisterDialog regDialog = RegisterDialog.newInstance(this.userId, this.account.getValue(), providerFields);

        // The listener connects the dialog's submit button to the state machine. Success reaches
        // the caller's callback, while failures stay in the dialog through statusCallback so the
        // user can correct the form.
        regDialog.setListener(new RegisterDialog.RegisterListener() {
            @Override
            public void onSubmit(
                    final FragmentActivity activity,
                    final ProviderAuthRequest providerAuthRequest,
                    final LoginRequest loginRequest,
                    final VipDialogFragment.StatusCallback statusCallback) {

                // Every branch below hides this progress dialog again, either through
                // providerCallback or directly in the last branch.
                showProgress(activity);

                // As in signInOrRegister, only success is forwarded to the caller's callback.
                // Errors are shown in the registration dialog.
                ProviderCallback providerCallback = new ProviderCallback() {
                    @Override
                    public void onSuccess(AuthToken token) {
                        hideProgress();
                        statusCallback.onReady();
                        callback.onSuccess(token);
                    }

                    @Override
                    public void onFail(IdentityAuthClient client, AuthException exception) {
                        hideProgress();
                        statusCallback.onResult(exception);
                    }
                };

                // The state is checked instead of assumed, because it can change while this dialog
                // is open. A 400 with field errors during registration moves it to
                // USER_COMPLETING_ACCOUNT. In any other state, or when completing without a
                // provider request, nothing is sent and the dialog is told of the failure.
                if (getState() == AuthState.USER_COMPLETING_ACCOUNT && providerAuthRequest != null) {
                    // Completing an account requires dispatching a request with provider auth data
                    authenticate(activity, providerAuthRequest, providerCallback);
                } else if (getState() == AuthState.USER_CREATING_ACCOUNT) {
                    // Registration requires dispatching a request with email/pass data
                    registerWithApe(activity, providerAuthRequest, loginRequest, providerCallback);
                } else {
                    // The progress dialog was shown above, so it is hidden here because no request
                    // will come back to hide it.
                    hideProgress();
                    AuthException exception = new AuthException(0, "Registration is not in progress");
                    exception.setUserMessage(getGenericErrorMessage());
                    statusCallback.onResult(exception);
                }
            }

            @Override
            public void onUnderage() {
                // The registration attempt has been blocked.
                // Add the block record to the prefs.
                blockRegistration();
            }
        });
        // If the user dismisses the registration dialog we reset the sdk state
        // And notify the callback
        regDialog.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The state is reset before the block check. An onUnderage during this dialog
                // makes the cancel report 501 with the blocked message instead of 202.
                updateState(AuthState.READY);
                if (isRegistrationBlocked()) {
                    AuthException exception = new AuthException(501, "Registration has been blocked");
                    exception.setUserMessage(getBlockedErrorMessage());
                    callback.onFail(IdentityAuthClient.this, exception);
                } else {
                    callback.onFail(IdentityAuthClient.this, new AuthException(202, "Registration dialog cancelled"));
                }
            }
        });
        // adding the existing dialog state listener
        regDialog.setCallbacks(this.dialogStateListeners);
        showAuthDialog(activity, regDialog, RegisterDialog.TAG);
        return true;
    }

    /**
     * Fetches the principal data for the given VIP token.
     *
     * @param authToken Contains the token and related information for which the SM4 service
     *                  will return principal data.
     * @param callback The instance of UserCallback that will supply the result of the operation.
     */
    public void fetchPrincipal(AuthToken authToken, final UserCallback callback) {
        // Fetches the user profile for a token. Argument checks throw, and an uninitialized client
        // reports 701 through the callback.
        if (callback == null) {
            throw new IllegalArgumentException("Callback is required to get token's principal.");
        }
        if (authToken == null) {
            throw new IllegalArgumentException("Token must not be null.");
        }
        if (!isInitialized()) {
            AuthException exception = new AuthException(701, "Component is not initialized!");
            exception.setUserMessage(getGenericErrorMessage());
            callback.onFail(this, exception);
            return;
        }

        // Success passes the profile through without changing the state. Every error ends with the
        // state at READY.
        AuthApi.ApiCallback<UserProfile> tokenResponseListener = new AuthApi.ApiCallback<UserProfile>() {
            @Override
            public void onSuccess(UserProfile response) {
                // A null profile is turned into code 109, and the state goes to READY first.
                if (response != null) {
                    callback.onSuccess(response);
                } else {
                    updateState(AuthState.READY);
                    AuthException cause = new AuthException(109, "Principal data is null");
                    cause.setUserMessage(getGenericErrorMessage());
                    callback.onFail(IdentityAuthClient.this, cause);
                }
            }

            @Override
            public void onError(VolleyError e) {

                // Errors are sorted into four cases. No response: code 109, with the VolleyError
                // as cause. Empty body: code 109 without a cause. Unparseable body: code 109 whose
                // message quotes the body. Parsed body: code 0.
                if (e.networkResponse != null && e.networkResponse.data != null) {
                    String serverResponse = new String(e.networkResponse.data);
                    if (!TextUtils.isEmpty(serverResponse)) {
                        ErrorResponse error = parseJson(serverResponse, ErrorResponse.class);
                        String userMessage = (error != null && !TextUtils.isEmpty(error.getUserMessage()))
                                ? error.getUserMessage()
                                : getGenericErrorMessage();
                        String developerMessage = (error != null && !TextUtils.isEmpty(error.getDeveloperMessage()))
                                ? error.getDeveloperMessage()
                                : "Error parsing JSON. Response is: " + serverResponse;
                        // With a null parse result, developerMessage is already "Error parsing
                        // JSON. Response is: " plus the raw body.
                        if (error == null) {
                            AuthException exception = new AuthException(109, developerMessage, e);
                            exception.setUserMessage(userMessage);
                            callback.onFail(IdentityAuthClient.this, exception);
                        } else {
                            // When the body carries an ErrorDetail, its code, default message and
                            // reason replace the developer message, for example "Error response
                            // with code: 404 Message: ... Reason: ...".
                            ErrorDetail networkError = error.getHttpCode();
                            if (networkError == null) {
                                AuthException exception = new AuthException(0, developerMessage);
                                exception.setUserMessage(userMessage);
                                callback.onFail(IdentityAuthClient.this, exception);
                            } else {
                                developerMessage = "Error response with code: " + networkError.getIntValue()
                                        + " Message: " + networkError.getDefaultMessage()
                                        + " Reason: " + networkError.getReason();
                                AuthException exception = new AuthException(0, developerMessage, e);
                                exception.setUserMessage(userMessage);
                                callback.onFail(IdentityAuthClient.this, exception);
                            }
                        }
                    } else {
                        AuthException exception = new AuthException(109, e.getMessage());
                        exception.setUserMessage(getGenericErrorMessage());
                        callback.onFail(IdentityAuthClient.this, exception);
                    }
                } else {
                    AuthException exception = new AuthException(109, e.getMessage(), e);
                    exception.setUserMessage(getGenericErrorMessage());
                    callback.onFail(IdentityAuthClient.this, exception);
                }

                // Unlike authenticate's handler, the state is reset after the callback. Listeners
                // therefore hear READY only after onFail has returned.
                updateState(AuthState.READY);
            }
        };

        // The lookup is keyed by the token's brand profile ID together with the token string.
        restClient.authenticate(authToken.getBrandProfileId(), authToken.getToken(), tokenResponseListener);
    }

    // An email/password sign in attempt does not require UI in the event that the user already
    // has an account.
    void signInWithApe(
            FragmentActivity fActivity,
            LoginRequest loginRequest,
            final ProviderCallback callback) {

        // Copied into a final local so the anonymous callback below can use it.
        final FragmentActivity activity = fActivity;

        // Second step of email sign-in: the EmailToken from the login call is turned into a
        // ProviderAuthRequest and sent through authenticate.
        AuthApi.ApiCallback<EmailToken> emailLoginSuccessListener = new AuthApi.ApiCallback<EmailToken>() {
            @Override
            public void onSuccess(EmailToken response) {
                // The returned email goes into UserData, so the provider auth request carries the
                // address the server confirmed rather than the one the user typed.
                if (response != null) {
                    ProviderOAuthToken token = new ProviderOAuthToken(response.getToken());
                    UserData data = new UserData();
                    data.setEmail(response.getEmail());

                    ProviderAuthRequest providerAuthRequest = ProviderAuthRequest.create(context, token, data);
                    // provider is already APE, set by signInWithEmail, so authenticate posts under
                    // "ape". The state is still AUTHENTICATING from that caller.
                    authenticate(activity, providerAuthRequest, callback);
                } else {
                    // A null login response resets the state to READY and reports code 109. The
                    // callback null check here is the only one in this method, and
                    // handleVolleyError, used on errors, has none.
                    updateState(AuthState.READY);
                    if (callback != null) {
                        AuthException exception = new AuthException(109, "Empty response for APE token");
                        exception.setUserMessage(getGenericErrorMessage());
                        callback.onFail(IdentityAuthClient.this, exception);
                    }
                    Logger.debug(TAG, "Empty response for APE token");
                }
            }

            @Override
            public void onError(VolleyError e) {
                // Login errors go through handleVolleyError, which picks code 101, 102 or 103 from
                // the current state when the error body parses.
                handleVolleyError(e, callback);
            }
        };
        // The request is sent asynchronously, and nothing more happens until one of the two
        // callbacks runs.
        restClient.postLogin(loginRequest, emailLoginSuccessListener);
    }

    /**
     * Links the brand user ID with the user's media/video provider token by authenticating
     * with the TVE provider.
     *
     * @param fragmentActivity Instance of fragment activity used to show an authentication
     *                         dialog if needed.
     * @param brandUserId Required. Unique ID of the user as known to the brand.
     * @param providerToken Required. Token or ID from the video provider of the user associated
     *                      with the brand user ID.
     * @param callback ProviderCallback instance for receiving the reporting results.
     */
    public void reportUserId(FragmentActivity fragmentActivity,
                              String brandUserId,
                              String providerToken,
                              ProviderCallback callback) {
        // Both values are required. A missing one throws before the initialization check.
        if (TextUtils.isEmpty(brandUserId) || TextUtils.isEmpty(providerToken)) {
            throw new IllegalArgumentException("userId and mediaToken are required");
        }
        // callback may be null for these early failures. Once the request is sent, authenticate
        // throws IllegalArgumentException on a null callback, so it is in effect required past
        // this point.
        if (!isInitialized()) {
            if (callback != null) {
                AuthException exception = new AuthException(701, "Not Initialized!");
                exception.setUserMessage(getGenericErrorMessage());
                callback.onFail(this, exception);
            }
            return;
        }

        // A disabled TVE setting resets the state to READY even though nothing had left it.
        if (!this.config.getSettings().getTveProvider().getEnabled()) {
            updateState(AuthState.READY);
            if (callback != null) {
                AuthException exception = new AuthException(501, "TVE is disabled");
                exception.setUserMessage(getGenericErrorMessage());
                callback.onFail(this, exception);
            }
            return;
        }

        this.provider = AuthProvider.TVE;
        // This state makes authenticate's success path go back to READY instead of AUTHENTICATED,
        // so reporting an ID does not sign the user in.
        updateState(AuthState.USER_ID_REPORTING);
        ProviderOAuthToken token = new ProviderOAuthToken(providerToken);
        // The brand user ID travels inside the token object, and the user data passed to create is
        // null.
        token.setUserId(brandUserId);
        authenticate(fragmentActivity,
                ProviderAuthRequest.create(this.context, token, null),
                callback);
    }

    /** Submits a request to the SM4 service to generate a VIP auth token based on provider
     credentials supplied by one of the available authentication methods. If the request is
     successful, the callback receives an AuthToken instance.

     @param fragmentActivity Instance of fragment activity used to show an account completion
     dialog if needed.

     @param request Contains all top-level data needed to fetch a VIP auth token for the
     active brand app.

     @param callback Required. Instance of ProviderCallback that will be called on success or failure.
     */
    public void authenticate(
            final FragmentActivity fragmentActivity,
            ProviderAuthRequest request,
            final ProviderCallback callback) {

        // Central token request shared by every sign-in, registration and reporting path. It posts
        // the request under provider's name and turns the response into state changes and callback
        // calls. Only a null callback throws; every other failure goes through callback.onFail.
        if (callback == null) {
            throw new IllegalArgumentException("Callback is required.");
        }
        if (!isInitialized()) {
            AuthException exception = new AuthException(701, "Not Initialized!");
            exception.setUserMessage(getGenericErrorMessage());
            callback.onFail(this, exception);
            return;
        }

        // A success with a token moves the state to AUTHENTICATED, or to READY when reporting a
        // user ID. A response without a token, or no response at all, goes back to READY with an
        // error.
        AuthApi.ApiCallback<AuthToken> tokenResponseListener = new AuthApi.ApiCallback<AuthToken>() {

            @Override
            public void onSuccess(AuthToken response) {

                if (response != null) {
                    if (response.getToken() != null) {
                        // USER_ID_REPORTING is the only state that does not end in AUTHENTICATED,
                        // which keeps reportUserId from changing the sign-in status.
                        if (getState() != AuthState.USER_ID_REPORTING) {
                            updateState(AuthState.AUTHENTICATED);
                        } else {
                            updateState(AuthState.READY);
                        }
                        callback.onSuccess(response);
                    } else {
                        // A response object without a token gets a code that depends on provider:
                        // 104, 105, 106 or 107 for FACEBOOK, TWITTER, APE or TVE, and 0 if
                        // provider is null.
                        updateState(AuthState.READY);
                        AuthException cause = new AuthException(getErrorCodeForProvider(), "Token request failed");
                        cause.setUserMessage(getGenericErrorMessage());
                        callback.onFail(IdentityAuthClient.this, cause);
                    }
                } else {
                    updateState(AuthState.READY);
                    AuthException cause = new AuthException(109, "Token request is empty");
                    cause.setUserMessage(getGenericErrorMessage());
                    callback.onFail(IdentityAuthClient.this, cause);
                }
            }

            @Override
            public void onError(VolleyError e) {

                // remember the state before resetting it, to pick the error code below
                final AuthState previousState = getState();
                // Every error starts from READY. A 400 with field errors then moves on to
                // USER_COMPLETING_ACCOUNT through startAccountCompletion.
                updateState(AuthState.READY);

                // Cases, in order: a 400 with a body is parsed as FieldsErrorResponse; any other
                // status with a body gives 109; a response with an empty body gives 602 with the
                // status code; and no response at all gives 602 with Volley's message.
                if (e.networkResponse != null && e.networkResponse.data != null) {
                    final int errorCode = e.networkResponse.statusCode;
                    Logger.info(TAG, "Network error occurred: " + errorCode);
                    String serverResponse = new String(e.networkResponse.data);

                    if (!TextUtils.isEmpty(serverResponse)) {
                        Log.e(TAG, serverResponse);
                        // Only a 400 can start account completion. A 409 or 500 with the same body
                        // goes to the 109 branch below.
                        if (errorCode == 400) {
                            // Parsed as FieldsErrorResponse rather than ErrorResponse, because
                            // only this type carries the field errors that start account
                            // completion.
                            FieldsErrorResponse errorResponse = parseJson(serverResponse, FieldsErrorResponse.class);
                            if (errorResponse == null) {
                                String message = "Error parsing JSON. Response is: " + serverResponse;
                                AuthException cause = new AuthException(109, message, e);
                                cause.setUserMessage(getGenericErrorMessage());
                                callback.onFail(IdentityAuthClient.this, cause);
                            } else {
                                // Field errors open the completion dialog on fragmentActivity with
                                // the original request, and the caller's callback is handed on to
                                // that dialog instead of failing now.
                                if (errorResponse.getFieldErrors() != null) {
                                    // startAccountCompletion requires a non-null activity and
                                    // throws otherwise, so callers that may get a 400 with field
                                    // errors must pass an activity.
                                    startAccountCompletion(fragmentActivity, callback, errorResponse, request);
                                } else {
                                    String userMessage = errorResponse.getUserMessage() != null
                                            ? errorResponse.getUserMessage()
                                            : getGenericErrorMessage();
                                    String developerMessage = errorResponse.getDeveloperMessage() != null
                                            ? errorResponse.getDeveloperMessage()
                                            : e.getMessage();

                                    AuthException exception;
                                    // The state is already READY, so previousState picks the code.
                                    // A plain 400 during account creation or completion gives 102;
                                    // during an ordinary sign-in it gives 109.
                                    if (previousState == AuthState.USER_COMPLETING_ACCOUNT || previousState == AuthState.USER_CREATING_ACCOUNT) {
                                        exception = new AuthException(102, developerMessage, e);
                                    } else {
                                        exception = new AuthException(109, developerMessage, e);
                                    }
                                    exception.setUserMessage(userMessage);
                                    callback.onFail(IdentityAuthClient.this, exception);
                                }
                            }
                        } else {
                            String message = e.getMessage();
                            AuthException cause = new AuthException(109, message, e);
                            cause.setUserMessage(getGenericErrorMessage());
                            callback.onFail(IdentityAuthClient.this, cause);
                        }
                    } else {
                        // An empty body still has a status code, so the message becomes, for
                        // example, "Status code: 502".
                        Logger.debug(TAG, e.getMessage());
                        String message = "Status code: " + errorCode;
                        AuthException cause = new AuthException(602, message, e);
                        cause.setUserMessage(getGenericErrorMessage());
                        callback.onFail(IdentityAuthClient.this, cause);
                    }
                } else {
                    // With no HTTP response, as on timeouts or lost connections, there is no
                    // status to report, and the Volley message is used.
                    String message = e.getMessage();
                    AuthException cause = new AuthException(602, message, e);
                    cause.setUserMessage(getGenericErrorMessage());
                    callback.onFail(IdentityAuthClient.this, cause);
                }
            }

        };

        // Throws NullPointerException if provider is null. Each public entry point sets provider
        // before this call.
        restClient.postProviderAuth(
                this.provider.getName(),
                request,
                tokenResponseListener);
    }

    /**
     * Starts account completion after a 400 with field errors. It checks arguments and
     * initialization, refuses while registration is blocked, and otherwise moves to
     * USER_COMPLETING_ACCOUNT and opens the dialog. It returns true only when the dialog is shown.
     */
    boolean startAccountCompletion(
            final FragmentActivity fragmentActivity,
            final ProviderCallback callback,
            FieldsErrorResponse fields,
            ProviderAuthRequest providerAuthRequest) {
        if (callback == null) {
            throw new IllegalArgumentException("Callback is required.");
        }
        if (fragmentActivity == null) {
            throw new IllegalArgumentException("activity is required to instantiate a dialog for registration");
        }
        if (!isInitialized()) {
            AuthException exception = new AuthException(701, "Not Initialized!");
            exception.setUserMessage(getGenericErrorMessage());
            callback.onFail(this, exception);
            return false;
        }

        Logger.info(TAG, "Completion of account starting");
        // A null fields argument cannot start completion and reports code 103 after resetting to
        // READY.
        if (fields != null) {
            // The server asked for more data to complete the account

            if (isRegistrationBlocked()) {
                // Even a social sign-in that needs more data is stopped while the device block is
                // active, using the same 501 and blocked message as register.
                Logger.debug(TAG, "Registration is currently blocked.");
                updateState(AuthState.READY);
                AuthException exception = new AuthException(501, "Registration is currently blocked.");
                exception.setUserMessage(getBlockedErrorMessage());
                callback.onFail(this, exception);
                return false;
            }

            // Set before showing the dialog, because RegisterDialog submissions and
            // handleVolleyError read the state to choose their branch and error code.
            updateState(AuthState.USER_COMPLETING_ACCOUNT);
            Logger.info(TAG, "Completion of account starting");
            showCompletionDialog(fragmentActivity, callback, fields, providerAuthRequest);
            return true;
        } else {
            updateState(AuthState.READY);
            AuthException exception = new AuthException(103, "fields are null");
            exception.setUserMessage(getGenericErrorMessage());
            callback.onFail(this, exception);
            return false;
        }
    }

    /**
     * Builds the completion form from the settings of whichever provider started the sign-in,
     * pre-filled with the server's field errors and the original request. The dialog's submit is
     * wired back into authenticate.
     */
    void showCompletionDialog(
            final FragmentActivity fragmentActivity,
            final ProviderCallback callback,
            final FieldsErrorResponse fields,
            final ProviderAuthRequest providerAuthRequest) {

        // Stays null when provider is null, and the switch covers all four AuthProvider constants.
        ProviderSettings settings = null;

        if (getProvider() != null) {
            switch (getProvider()) {
                case APE:
                    settings = getConfig().getSettings().getEmail();
                    break;
                case FACEBOOK:
                    settings = getConfig().getSettings().getFacebook();
                    break;
                case TVE:
                    settings = getConfig().getSettings().getTveProvider();
                    break;
                case TWITTER:
                    settings = getConfig().getSettings().getTwitter();
                    break;
            }
        }

        // Without settings or a field list there is nothing to show, and the caller gets a bare
        // AuthException with code 103.
        if (settings != null && settings.getFields() != null) {

            // The cast requires getFields to return an ArrayList; any other List type would throw
            // ClassCastException here.
            RegisterDialog regDialog = RegisterDialog.newInstanceWithErrors(
                    this.userId,
                    this.account.getValue(),
                    (ArrayList<ProviderField>) settings.getFields(),
                    fields,
                    providerAuthRequest);

            // Unlike register's listener, every submit goes straight to authenticate, because
            // completing an account always re-sends provider auth data.
            regDialog.setListener(new RegisterDialog.RegisterListener() {
                @Override
                public void onSubmit(
                        final FragmentActivity activity,
                        ProviderAuthRequest providerAuthRequest,
                        LoginRequest loginRequest,
                        final VipDialogFragment.StatusCallback statusCallback) {
                    showProgress(activity);
                    ProviderCallback onLoginSubmitted = new ProviderCallback() {
                        @Override
                        public void onSuccess(AuthToken token) {
                            hideProgress();
                            statusCallback.onReady();
                            callback.onSuccess(token);
                        }

                        @Override
                        public void onFail(IdentityAuthClient client, AuthException exception) {
                            hideProgress();
                            statusCallback.onResult(exception);
                        }
                    };
                    // Uses the request the dialog hands back, which shadows the outer
                    // providerAuthRequest, so the user's added fields are sent.
                    authenticate(activity, providerAuthRequest, onLoginSubmitted);
                }

                @Override
                public void onUnderage() {
                    blockRegistration();
                }
            });
            // A cancel resets to READY and reports 501 if the device got blocked while the dialog
            // was open, otherwise 203. That differs from register's 202, so callers can tell which
            // dialog was dismissed.
            regDialog.setCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    updateState(AuthState.READY);
                    if (isRegistrationBlocked()) {
                        AuthException exception = new AuthException(501, "Registration has been blocked");
                        exception.setUserMessage(getBlockedErrorMessage());
                        callback.onFail(IdentityAuthClient.this, exception);
                    } else {
                        AuthException exception = new AuthException(203, "Registration dialog cancelled");
                        callback.onFail(IdentityAuthClient.this, exception);
                    }
                }
            });
            // The same dialog listener list as the other dialogs. It is null if no listener was
            // ever added.
            regDialog.setCallbacks(this.dialogStateListeners);
            showAuthDialog(fragmentActivity, regDialog, RegisterDialog.TAG);
        } else {
            // No message is given to the exception, only the code and the generic user message.
            AuthException exception = new AuthException(103);
            exception.setUserMessage(getGenericErrorMessage());
            callback.onFail(this, exception);
        }
    }

    /**
     * Creates a new account with email/password and then authenticates with it.
     * @param fragmentActivity Instance of fragment activity used to show an authentication
     *                         dialog if needed.
     * @param authObj Required. Provider auth data sent once the account has been created
     * @param regObj Required. Email/password data of the new account
     * @param callback Required. Instance of ProviderCallback for the auth results.
     */
    public void registerWithApe(
            final FragmentActivity fragmentActivity,
            ProviderAuthRequest authObj,
            LoginRequest regObj,
            final ProviderCallback callback) {

        // All three checks throw before the initialization check, which reports 701 through the
        // callback instead.
        if (authObj == null) {
            throw new IllegalArgumentException("Cannot use null registration data");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback is required, otherwise what good is this method call?");
        }
        if (regObj == null) {
            throw new IllegalArgumentException("Authentication data cannot be null");
        }
        if (!isInitialized()) {
            AuthException exception = new AuthException(701, "Not Initialized!");
            exception.setUserMessage(getGenericErrorMessage());
            callback.onFail(this, exception);
            return;
        }

        // Set before the block check, so the authenticate call after signup posts under "ape".
        this.provider = AuthProvider.APE;

        // Checked again here, because this method is public and can be called without going
        // through register.
        if (isRegistrationBlocked()) {
            Logger.debug(TAG, "Registration is currently blocked.");
            updateState(AuthState.READY);
            AuthException exception = new AuthException(501, "Registration Blocked.");
            exception.setUserMessage(getBlockedErrorMessage());
            callback.onFail(this, exception);
            return;
        }

        // On a signup response, the APE token is put into authObj only if it has no provider token
        // yet, and authObj is then sent through authenticate. A token the caller already set is
        // kept.
        AuthApi.ApiCallback<EmailToken> onRegistrationSubmit = new AuthApi.ApiCallback<EmailToken>() {
            @Override
            public void onSuccess(EmailToken response) {
                if (response != null) {
                    Logger.warning(TAG, "APE token received");
                    // The caller's authObj is changed in place, so the same object ends up
                    // carrying the new token.
                    if (authObj.getProviderToken() == null) {
                        authObj.setProviderToken(new ProviderOAuthToken(response.getToken()));
                    }
                    // The state is still USER_CREATING_ACCOUNT here, so a plain 400 from
                    // authenticate gives 102 rather than 109.
                    authenticate(fragmentActivity, authObj, callback);
                } else {
                    // A null signup response resets to READY and reports 109 without calling
                    // authenticate.
                    updateState(AuthState.READY);
                    AuthException exception = new AuthException(109, "Empty registration response");
                    exception.setUserMessage(getGenericErrorMessage());
                    callback.onFail(IdentityAuthClient.this, exception);
                }
            }

            @Override
            public void onError(VolleyError e) {
                handleVolleyError(e, callback);
            }
        };

        // postSignup sends only the email/password data; authObj is used only after the signup
        // response arrives.
        restClient.postSignup(regObj, onRegistrationSubmit);
    }

    /**
     * Asks VIP to email a forgot password link to the given address.
     * @param email The email address associated with a VIP user profile.
     * @param callback Returns the status of the API call.
     * @return false if the SDK is not initialized, otherwise true
     */
    public boolean forgotPassword(String email,
                                  ServerCallback callback) {

        // Not being initialized returns false without calling the callback, so callers must check
        // the result.
        if (!isInitialized()) {
            return false;
        }
        Logger.info(TAG, "Sending request to VIP to email forgot password link to " + email);
        // Converts the status response into ServerCallback calls. An empty success or any error is
        // turned into a synthetic or parsed ErrorResponse, so onFail always receives a status code
        // and messages.
        AuthApi.ApiCallback<StatusMessage> success = new AuthApi.ApiCallback<StatusMessage>() {
            @Override
            public void onSuccess(StatusMessage statusMessage) {
                // The success path skips everything, including a state change, when no callback
                // was given.
                if (null != callback) {
                    if (statusMessage != null) {
                        Logger.debug(TAG, statusMessage.getMessage());
                        // The server's message is passed as both the status and the success
                        // message. signInOrRegister shows the second one in its confirmation
                        // dialog.
                        callback.onSuccess(statusMessage.getMessage(), statusMessage.getMessage(), statusMessage);
                    } else {
                        // An empty success is reported as a failure with status 200 and an
                        // ErrorResponse built locally, so callers reading errorResponse get a user
                        // message.
                        String failureMessage = "Empty response from send reset token to email request";
                        String failureDetail = "Empty response from send reset token to email request";
                        String failureReason = getGenericErrorMessage();
                        int failureStatus = 200;
                        ErrorResponse errorResponse = new ErrorResponse();
                        ErrorDetail emptyResponse = new ErrorDetail();
                        emptyResponse.setIntValue(failureStatus);
                        emptyResponse.setDefaultMessage(failureDetail);
                        errorResponse.setHttpCode(emptyResponse);
                        errorResponse.setUserMessage(failureReason);
                        errorResponse.setDeveloperMessage(failureDetail);
                        updateState(AuthState.READY);
                        callback.onFail(failureStatus, failureMessage, failureDetail, errorResponse);
                    }
                }
            }

            @Override
            public void onError(VolleyError e) {
                // The state is reset before the error is examined, so READY is announced even when
                // this flow began from READY.
                updateState(AuthState.READY);
                if (e.networkResponse != null && e.networkResponse.data != null) {
                    int errorCode = e.networkResponse.statusCode;
                    String serverResponse = new String(e.networkResponse.data);

                    // A non-empty body is parsed as ErrorResponse. A body that does not parse
                    // leaves errorResponse null and falls back to "Status code: N" and the generic
                    // user message.
                    if (!TextUtils.isEmpty(serverResponse)) {
                        String message = "Network exception, status: " + errorCode;
                        Logger.warning(TAG, message);
                        ErrorResponse errorResponse = parseJson(serverResponse, ErrorResponse.class);
                        String userMessage = (errorResponse != null && !TextUtils.isEmpty(errorResponse.getUserMessage()))
                                ? errorResponse.getUserMessage()
                                : getGenericErrorMessage();
                        String developerMessage = (errorResponse != null && !TextUtils.isEmpty(errorResponse.getDeveloperMessage()))
                                ? errorResponse.getDeveloperMessage()
                                : "Status code: " + errorCode;
                        // A null parse result is passed as a null errorResponse, so
                        // ServerCallback.onFail must accept null in its last argument.
                        if (errorResponse == null) {
                            callback.onFail(
                                    errorCode,
                                    userMessage,
                                    developerMessage,
                                    null);
                        } else {
                            // When the body has an ErrorDetail, its code, default message and
                            // reason are joined into one string, for example "Error response with
                            // code: 404 Message: ... Reason: ...".
                            ErrorDetail networkError = errorResponse.getHttpCode();
                            String errorMessage = networkError == null
                                    ? developerMessage
                                    : "Error response with code: " + networkError.getIntValue()
                                    + " Message: " + networkError.getDefaultMessage()
                                    + " Reason: " + networkError.getReason();
                            callback.onFail(errorCode,
                                    errorMessage,
                                    userMessage,
                                    errorResponse);
                        }
                    } else {
                        // An empty body gets an ErrorResponse built locally around the real status
                        // code, with "An error occurred" as both the status and the developer
                        // text.
                        ErrorResponse errorResponse = new ErrorResponse();
                        ErrorDetail networkError = new ErrorDetail();
                        networkError.setIntValue(errorCode);
                        networkError.setDefaultMessage("An error occurred");
                        errorResponse.setHttpCode(networkError);
                        errorResponse.setDeveloperMessage("An error occurred");
                        errorResponse.setUserMessage(getGenericErrorMessage());
                        callback.onFail(
                                errorCode,
                                "An error occurred",
                                "An error occurred",
                                errorResponse);
                    }
                } else {
                    // With no HTTP response there is no real status, so 200 is passed as the code,
                    // and Volley's message is used as the status and as the default message.
                    String networkResponse = e.getMessage();
                    int failureStatus = 200;
                    String userMessage = getGenericErrorMessage();
                    ErrorResponse errorResponse = new ErrorResponse();
                    ErrorDetail emptyResponse = new ErrorDetail();
                    emptyResponse.setIntValue(failureStatus);
                    emptyResponse.setDefaultMessage(networkResponse);
                    errorResponse.setHttpCode(emptyResponse);
                    errorResponse.setDeveloperMessage(networkResponse);
                    errorResponse.setUserMessage(getGenericErrorMessage());
                    callback.onFail(
                            failureStatus,
                            networkResponse,
                            userMessage,
                            errorResponse);
                }
            }
        };

        // The request is only queued here, so the true return value means the request was sent,
        // not that the email went out.
        this.restClient.fetchPasswordLogin(email, success);
        return true;
    }

    /**
     * Displays a user-facing dialog to collect a new password and then submits it,
     * along with the passwordResetToken, to the SM4 services API.
     * @param fragmentActivity Required. Android activity context.
     * @param passwordResetToken Required. Token used to identify the password reset request.
     * @param callback Informs the calling activity of the result of the password reset.
     */
    public boolean resetPassword(final FragmentActivity fragmentActivity,
                                 String passwordResetToken,
                                 final LoadCallback callback) {

        // Only the argument checks throw. callback is used without a null check on initialization
        // failure and in the reset result handlers.
        if (TextUtils.isEmpty(passwordResetToken)) {
            throw new IllegalArgumentException("resetToken cannot be null or empty");
        }
        if (fragmentActivity == null) {
            throw new IllegalArgumentException("activity cannot be null or empty");
        }
        // Uses AuthException2 code 106 for the uninitialized case, unlike the 701 used by the
        // provider flows.
        if (!isInitialized()) {
            AuthException2 exception = new AuthException2(106, "Not Initialized!");
            exception.setUserMessage(getGenericErrorMessage());
            callback.onFail(exception);
            return false;
        }

        // The token is handed to the dialog, which passes it back through submitReset together
        // with the new password.
        final ResetPasswordDialog resetDialog = ResetPasswordDialog.newInstance(passwordResetToken);
        // A cancel resets the state to READY and reports 201. This is the only place in this
        // method that checks callback for null.
        resetDialog.setCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                updateState(AuthState.READY);
                if (null != callback) {
                    AuthException2 exception = new AuthException2(201, "Password reset dialog cancelled");
                    callback.onFail(exception);
                }
            }
        });

        // Each submit posts a PasswordReset and reports the result both to the dialog
        // (resetCallback) and to the caller (callback), so the dialog can show errors while the
        // caller still learns of the outcome.
        resetDialog.setListener(new ResetPasswordDialog.ResetListener() {
            @Override
            public void submitReset(String resetToken, String newPassword,
                                    final VipDialogFragment.ResultCallback resetCallback) {

                // The constructor takes the new password first and the token second.
                PasswordReset reset = new PasswordReset(newPassword, resetToken);
                showProgress(fragmentActivity);
                // Uses the activity given to resetPassword, not one supplied by the dialog, for
                // the progress spinner.
                getRestClient().postPasswordLogin(reset, new AuthApi.ApiCallback<StatusMessage>() {
                    @Override
                    public void onSuccess(StatusMessage statusMessage) {

                        // A null status body counts as failure with AuthException2 code 104. Both
                        // callbacks receive the same exception object.
                        if (statusMessage != null) {
                            Logger.debug(TAG, statusMessage.getMessage());
                            resetCallback.onReady();
                            callback.onSuccess();
                        } else {
                            AuthException2 exception = new AuthException2(104, "Empty response for reset password request");
                            exception.setUserMessage(getGenericErrorMessage());
                            resetCallback.onResult(exception);
                            callback.onFail(exception);
                        }
                        // Hidden after the callbacks run, on both the success and the failure
                        // branch.
                        hideProgress();
                    }

                    @Override
                    public void onError(VolleyError e) {

                        // Every error is reported as code 104. Only the developer message changes:
                        // parsed detail, parse-failure text, or "EmptyResponse" when there is no
                        // HTTP response.
                        if (e.networkResponse != null && e.networkResponse.data != null) {

                            int errorCode = e.networkResponse.statusCode;
                            String serverResponse = new String(e.networkResponse.data);
                            String message = "Network exception, status: " + errorCode;

                            Logger.warning(TAG, message);
                            ErrorResponse errorResponse = parseJson(serverResponse, ErrorResponse.class);
                            String userMessage = (errorResponse != null && !TextUtils.isEmpty(errorResponse.getUserMessage()))
                                    ? errorResponse.getUserMessage()
                                    : getGenericErrorMessage();
                            String developerMessage = (errorResponse != null && !TextUtils.isEmpty(errorResponse.getDeveloperMessage()))
                                    ? errorResponse.getDeveloperMessage()
                                    : "Error parsing JSON. Response is: " + serverResponse;

                            // When the body does not parse, developerMessage already holds "Error
                            // parsing JSON. Response is: " followed by the raw body.
                            if (errorResponse == null) {
                                AuthException2 exception = new AuthException2(104, developerMessage);
                                exception.setUserMessage(userMessage);
                                resetCallback.onResult(exception);
                                callback.onFail(exception);
                            } else {
                                // An ErrorDetail in the body replaces the developer message with
                                // its code, default message and reason.
                                ErrorDetail networkError = errorResponse.getHttpCode();
                                developerMessage = networkError == null
                                        ? developerMessage
                                        : "Error response with code: " + networkError.getIntValue()
                                        + " Message: " + networkError.getDefaultMessage()
                                        + " Reason: " + networkError.getReason();
                                AuthException2 exception = new AuthException2(104, developerMessage);
                                exception.setUserMessage(userMessage);
                                resetCallback.onResult(exception);
                                callback.onFail(exception);
                            }
                        } else {
                            // Covers errors with no response body, such as timeouts. Unlike
                            // forgotPassword, this path does not change the state.
                            String userMessage = getGenericErrorMessage();
                            AuthException2 exception = new AuthException2(104, "EmptyResponse");
                            exception.setUserMessage(userMessage);
                            resetCallback.onResult(exception);
                            callback.onFail(exception);
                        }
                        // Hidden on every error branch, after both callbacks have been told.
                        hideProgress();
                    }
                });
            }

        });
        // The dialog listener list is attached as for the other dialogs, and may be null.
        resetDialog.setCallbacks(this.dialogStateListeners);
        showAuthDialog(fragmentActivity, resetDialog, ResetPasswordDialog.TAG);
        return true;
    }

    /**
     * Starts a 24-hour registration block on this device by recording the current time. register,
     * registerWithApe, startAccountCompletion and the dialog cancel listeners all read it through
     * isRegistrationBlocked.
     */
    public void blockRegistration() {
        Logger.info(TAG, "Blocking register on device for 24 hours");
        // Stores the time registration was blocked, e.g. when a user enters an underage birth date.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        // Calling it again while blocked overwrites the time, which restarts the 24-hour window.
        editor.putLong(REG_BLOCKED_SINCE_KEY, Calendar.getInstance().getTimeInMillis());
        editor.apply();
    }

    /**
     * Reports whether a block stored by blockRegistration is still within ONE_DAY_MILLIS, and
     * removes the stored time once it has run out. A check therefore also writes to
     * SharedPreferences.
     */
    public boolean isRegistrationBlocked() {
        Logger.debug(TAG, "Check if registration is blocked");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        boolean isBlocked = false;
        // -1 is the default when no time is stored, and that is the only value treated as "never
        // blocked".
        long blockedTime = prefs.getLong(REG_BLOCKED_SINCE_KEY, -1);

        if (blockedTime == -1) {
            // no block has been stored for this device
            Logger.debug(TAG, "Registration is not blocked");
        } else {
            // Wall-clock difference in milliseconds. If the device clock is now earlier than the
            // stored time, the difference is negative and still counts as blocked.
            long timeSinceBlock = Calendar.getInstance().getTimeInMillis() - blockedTime;
            // Example: blocked at T; at T + 3,600,000 ms the difference is within 86,400,000, so
            // it is blocked with 82,800,000 ms left. At T + 90,000,000 ms it is past the limit and
            // the block is removed.
            isBlocked = timeSinceBlock <= ONE_DAY_MILLIS;
            if (isBlocked) {
                long timeLeft = ONE_DAY_MILLIS - timeSinceBlock;
                Logger.debug(TAG, "Blocked, time left: " + timeLeft + " ms");
            } else {
                Logger.debug(TAG, "Block over");
                // Removing the key means later checks take the -1 path without doing the
                // arithmetic.
                unblockRegistration();
            }
        }
        return isBlocked;
    }

    /**
     * Removes the stored block time at once, whatever time remains.
     */
    public void unblockRegistration() {
        Logger.info(TAG, "Removing registration block");
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
        // apply() writes asynchronously, but the in-memory SharedPreferences already reflect the
        // removal for the next read.
        editor.remove(REG_BLOCKED_SINCE_KEY);
        editor.apply();
    }

    /**
     * Shared error mapping for the email login and signup calls. The error code depends on whether
     * the body parsed and, if it did, on the state when the error arrived.
     */
    void handleVolleyError(VolleyError e, final ProviderCallback callback) {

        // With a body, the server's user and developer messages are preferred, with the generic
        // text and "Status code: N" as fallbacks.
        if (e.networkResponse != null && e.networkResponse.data != null) {
            String serverResponse = new String(e.networkResponse.data);
            // parseJson returns null on any parse exception, which leads to the 109 branch below.
            ErrorResponse errorResponse = parseJson(serverResponse, ErrorResponse.class);
            int errorCode = e.networkResponse.statusCode;
            String userMessage = (errorResponse != null && !TextUtils.isEmpty(errorResponse.getUserMessage()))
                    ? errorResponse.getUserMessage()
                    : getGenericErrorMessage();
            String developerMessage = (errorResponse != null && !TextUtils.isEmpty(errorResponse.getDeveloperMessage()))
                    ? errorResponse.getDeveloperMessage()
                    : "Status code: " + errorCode;

            // An unparseable body is the only case in this method that resets the state to READY
            // before calling back.
            if (errorResponse == null) {
                AuthException exception = new AuthException(109, developerMessage, e);
                exception.setUserMessage(userMessage);
                updateState(AuthState.READY);
                callback.onFail(this, exception);
            } else {
                final ErrorDetail networkError = errorResponse.getHttpCode();
                AuthException exception;
                int customCode;
                // The current state picks the code. For example, a signup rejected while
                // USER_CREATING_ACCOUNT gives 102, completion gives 103, and an email login from
                // AUTHENTICATING gives 101.
                switch (getState()) {
                    case USER_CREATING_ACCOUNT: {
                        customCode = 102;
                        break;
                    }
                    case USER_COMPLETING_ACCOUNT: {
                        customCode = 103;
                        break;
                    }
                    default: {
                        customCode = 101;
                        break;
                    }
                }
                // Without an ErrorDetail the developer message is kept. With one, it is replaced
                // by the detail's code, default message and reason.
                if (networkError == null) {
                    exception = new AuthException(customCode, developerMessage, e);
                } else {
                    exception = new AuthException(customCode, "Error response with code: " + networkError.getIntValue()
                            + " Message: " + networkError.getDefaultMessage()
                            + " Reason: " + networkError.getReason(), e);
                }
                exception.setUserMessage(userMessage);
                callback.onFail(this, exception);
            }
        } else {
            // With no HTTP response the code is 109, with the VolleyError as cause and the generic
            // user message.
            AuthException exception = new AuthException(109, e.getMessage(), e);
            exception.setUserMessage(getGenericErrorMessage());
            callback.onFail(IdentityAuthClient.this, exception);
        }
    }

    /**
     * Creates and shows a new spinner only when none is currently showing. A second call while one
     * is up does nothing, even from a different activity.
     */
    void showProgress(FragmentActivity fragmentActivity) {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            // Each new ProgressDialog is bound to the given activity, which must still be alive
            // when it is shown.
            this.progressDialog = new ProgressDialog(fragmentActivity);
            this.progressDialog.setMessage(fragmentActivity.getString(ResourceIds.StringRes.vip_progress_status_loading));
            this.progressDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is currently showing, so calling it twice, or before
     * showProgress, is harmless.
     */
    void hideProgress() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    <T> T parseJson(String serverResponse, Class<T> targetClass) {
        // Returns null when the input cannot be parsed. Any exception from Gson is caught and
        // logged, so callers check for null instead of catching.
        T output = null;
        try {
            output = getGson().fromJson(serverResponse, targetClass);
        } catch (Exception e) {
            Logger.debug(TAG, "Error parsing JSON. Response is: " + serverResponse);
        }
        return output;
    }

    /**
     * Picks the code used when a provider auth response has no token. The values differ per
     * provider, and 0 is used when provider is null.
     */
    private int getErrorCodeForProvider() {
        if (this.provider != null) {
            switch (this.provider) {
                case FACEBOOK:
                    return 104;
                case TWITTER:
                    return 105;
                case APE:
                    return 106;
                case TVE:
                    return 107;
            }
        }
        // Reached only when provider is null, because the switch returns for every constant.
        return 0;
    }

    /**
     * Shows one of this SDK's own dialog fragments through the activity's support FragmentManager
     * under the given tag.
     */
    void showAuthDialog(
            final FragmentActivity fragmentActivity,
            VipDialogFragment dialog,
            String tag) {
        dialog.show(fragmentActivity.getSupportFragmentManager(), tag);
    }

    /**
     * Same as showAuthDialog but accepts any support DialogFragment, such as the
     * ConfirmDialogFragment after a reset email.
     */
    void showDialogFragment(
            final FragmentActivity fragmentActivity,
            DialogFragment dialog,
            String tag) {
        dialog.show(fragmentActivity.getSupportFragmentManager(), tag);
    }

    /**
     * Any state other than NOT_INITIALIZED counts, including AUTHENTICATING and
     * USER_CREATING_ACCOUNT, so flows can start while another is in progress.
     */
    private boolean isInitialized() {
        return this.state != AuthState.NOT_INITIALIZED;
    }

    /**
     * Resolved from the application context each time it is called, so it follows the app's
     * current locale resources.
     */
    @NonNull
    private String getGenericErrorMessage() {
        return this.context.getString(ResourceIds.StringRes.vip_error_occurred);
    }

    /**
     * The user message for every registration block failure, used by register, registerWithApe,
     * startAccountCompletion and both registration cancel listeners.
     */
    @NonNull
    private String getBlockedErrorMessage() {
        return this.context.getString(ResourceIds.StringRes.vip_error_blocked);
    }

}
