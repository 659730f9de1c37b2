/*
 * Holds readable error texts for the component and turns server error keys into those texts.
 * getUserReadableMessage checks an error key against six private keys, ignoring case. A known key
 * yields a fixed readable text. Otherwise a non-empty key is returned as is, and an empty or null
 * key falls back to the accompanying message. The public strings are plain constants for other
 * code to use when building errors.
 */
package com.quadafen.android.tveauthcomponent.error;

import android.text.TextUtils;

public class ErrorConstants {

    public static final String NO_INTERNET = "Your internet connection seems to be offline.";
    public static final String TOO_LONG_RESPONSE = "Server is sending respond too long.";
    public static final String FEATURE_DOWNLOAD_PROBLEM = "Problem while downloading featurelist.";
    public static final String WHITELIST_DOWNLOAD_PROBLEM = "Problem while downloading whitelist.";
    public static final String INITIALIZATION_FAILED = "Failed to download initialization json.";
    public static final String COMPONENT_NOT_INITIALIZED_OR_PROCESSING = "TVE Component not initialized or processing another request.";
    public static final String COMPONENT_NOT_INITIALIZED = "TVE component not initialized.";
    public static final String UNSUPPORTED_LOCALE = "Centralized service doesn't support selected locale (locale identifier).";
    public static final String NO_ACTIVITY_TO_PERFORM_LOGOUT = "No activity to perform logout";
    public static final String VIP_LOGIN_FAIL = "VIP login failed.";
    public static final String VIP_SIGN_UP_FAIL = "VIP sign up failed.";
    public static final String PROVIDERS_LIST_DOWNLOAD_PROBLEM = "Problem while downloading list of all providers for FP.";
    public static final String PROVIDER_LIST_NOT_UPDATED = "Providers list was not merged with Adobe";
    public static final String FACEBOOK_FAIL = "Login with Facebook failed.";
    public static final String TWITTER_FAIL = "Login with Twitter failed.";
    public static final String FLUX_LOGIN_FAIL = "Flux login failed.";
    public static final String FLUX_SIGN_UP_FAIL = "Flux sign up failed.";
    public static final String FLUX_SIGN_IN_ERROR = "Flux signing in failed (101)";
    public static final String SOCIAL_AUTH_ERROR = "Social Auth Error occurred.";
    public static final String SSL_ERROR = "SSL error.";
    public static final String INVALID_CONFIGURATION = "Configuration response is invalid.";
    public static final String PROVIDER_LIST_IS_NULL = "Can't retreive providers list.";
    public static final String NOT_AUTHENTICATED = "User is not authenticated.";
    public static final String NOT_AUTHORIZED = "User is not authorized.";
    public static final String VIP_USER_CANCELLED_SIGN_IN = "User cancelled sign in.";
    public static final String VIP_USER_CANCELLED_SIGN_UP = "User cancelled sign up.";
    public static final String VIP_USER_CANCELLED_ACCOUNT_COMPLETION = "User cancelled account completion.";
    public static final String ACCESS_ENABLER_NOT_LOADED = "Initialization of adobe pass library is in progress.";
    public static final String CENTRALIZED_SERVICE_ISSUE_NO_PARAMS = "No params in redirected url. Centralized service issue";
    public static final String REQUEST_FAILED = "Request failed.";
    public static final String CANNOT_LOGOUT_FPS_BEFORE_SFPS = "Can not logout from FPS before start SFPS.";
    public static final String PARAMETER_IS_UNDEFINED = "Not all configuration parameters are provided.";
    public static final String CANNOT_INITIALIZE_ACCESS_ENABLER_LIB = "Cannot initialize Adobe AccessEnabler library.";
    public static final String SECRET_KEY_SPEC_WAS_NOT_INIT = "Secret key spec was not initialized.";
    public static final String TOKEN_UPDATE_FAILED = "Token updated failed.";
    public static final String ACCESS_ENABLER_NOT_INITIALIZED = "Adobe pass library not initialized";
    public static final String TOKEN_ENCRYPTING_FAILED = "Token encrypting failed.";
    public static final String TOKEN_DECRYPTING_FAILED = "Token decrypting failed.";

    /**
     * These five texts, together with UNSUPPORTED_LOCALE and NOT_AUTHORIZED above, are the
     * readable results getUserReadableMessage picks for the private keys below.
     */
    public static final String ACCESS_TOKEN_EXPIRED = "Access token has expired.";
    public static final String REFRESH_TOKEN_EXPIRED = "Refresh token has expired.";
    public static final String BAD_REQUEST = "Bad request.";
    public static final String WRONG_STATE = "State from request is wrong.";
    public static final String SERVER_IS_NOT_AVAILABLE = "Server is currently unavailable.";
    // Keys of centralized server error messages.
    private static final String KEY_ACCESS_TOKEN_EXPIRED = "access_token_expired";
    /**
     * Private keys matched only inside getUserReadableMessage, with case ignored, so "BAD_REQUEST"
     * matches bad_request.
     */
    private static final String KEY_REFRESH_TOKEN_EXPIRED = "refresh_token_expired";
    private static final String KEY_BAD_REQUEST = "bad_request";
    private static final String KEY_UNSUPPORTED_LOCALE = "not_supported_locale";
    private static final String KEY_USER_NOT_AUTHORIZED = "unauthorized_client";
    private static final String KEY_STATE_IS_WRONG = "state_is_wrong";

    /**
     * A separate group of texts for IAP receipt and token handling; nothing in this class reads
     * them.
     */
    public static final String IAP_INITIALIZATION_FAILED = "Failed to initialize GP IAP services";
    public static final String IAP_RECEIPT_IS_INVALID = "Receipt is invalid";
    public static final String IAP_RECEIPT_VALIDATION_WENT_WRONG = "Something went wrong during receipt validation process.";
    public static final String IAP_TOKEN_VALIDATION_WENT_WRONG = "Something went wrong during media token validation process.";
    public static final String IAP_RECEIPT_VALIDATION_WRONG_JSON = "Couldn't parse receipt validation JSON";


    /**
     * Returns readable reason for error. E.g. convert custom_error string to readable string
     *
     * @param errorString Response from adobe. Not always this should be readable
     * @param message     Response from adobe. Not always this should be readable
     */
    public static String getUserReadableMessage(String errorString, String message) {
        // Starts from message, so it is what comes back when errorString is null or empty. For
        // example, (null, "Failed") returns "Failed", which may itself be null.
        String result = message;

        // The constant is the receiver of equalsIgnoreCase, so a null errorString simply fails
        // each test instead of throwing.
        if (KEY_ACCESS_TOKEN_EXPIRED.equalsIgnoreCase(errorString)) {
            result = ErrorConstants.ACCESS_TOKEN_EXPIRED;
        } else if (KEY_REFRESH_TOKEN_EXPIRED.equalsIgnoreCase(errorString)) {
            result = ErrorConstants.REFRESH_TOKEN_EXPIRED;
        } else if (KEY_BAD_REQUEST.equalsIgnoreCase(errorString)) {
            result = ErrorConstants.BAD_REQUEST;
        } else if (KEY_UNSUPPORTED_LOCALE.equalsIgnoreCase(errorString)) {
            result = ErrorConstants.UNSUPPORTED_LOCALE;
        } else if (KEY_USER_NOT_AUTHORIZED.equalsIgnoreCase(errorString)) {
            result = ErrorConstants.NOT_AUTHORIZED;
        } else if (KEY_STATE_IS_WRONG.equalsIgnoreCase(errorString)) {
            result = ErrorConstants.WRONG_STATE;
        } else if (!TextUtils.isEmpty(errorString)) {
            result = errorString;
        }

        return result;
    }
}
