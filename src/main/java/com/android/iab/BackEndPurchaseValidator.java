/*
 * Validates store receipts and media tokens by asking a BackEnd with a fixed auth token, then
 * turns the JSON replies and Volley errors into calls on the caller's callback. Each public method
 * first rejects an empty or null argument with a GENERIC_ERROR, delivered straight away on the
 * calling thread with no request made. Otherwise the BackEnd callback decides the outcome. A
 * receipt counts as valid only with a non-empty media token and a positive TTL, and an error body
 * whose errorCode is SubscriptionExpired becomes onExpired instead of an error.
 */
package com.android.iab;

import static com.quadafen.android.tveauthcomponent.error.TVEException.Code.GENERIC_ERROR;
import static com.quadafen.android.tveauthcomponent.error.TVEException.Code.USER_NOT_AUTHORIZED_ERROR;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.utils.BackEnd;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class BackEndPurchaseValidator implements PurchaseValidator {
    public static final String TAG = BackEndPurchaseValidator.class.getSimpleName();
    /**
     * JSON keys and values read from the back end's replies; SUBSCRIPTION_EXPIRED_CODE is compared
     * ignoring case, so "subscriptionexpired" also matches.
     */
    public static final String IS_VALID_FIELD = "isValid";
    public static final String ERROR_CODE_FIELD = "errorCode";
    public static final String TTL_FIELD = "ttl";
    public static final String MEDIA_TOKEN_FIELD = "mediaToken";
    public static final String SUBSCRIPTION_EXPIRED_CODE = "SubscriptionExpired";
    public static final String UTF8_CHARSET = "UTF-8";

    /**
     * Both are fixed at construction and passed to every request, so a changed auth token needs a
     * new validator.
     */
    private final BackEnd backEnd;
    private final String authToken;

    public BackEndPurchaseValidator(@NonNull String authToken, @NonNull BackEnd backEnd) {
        this.authToken = authToken;
        this.backEnd = backEnd;
    }

    @Override
    public void validateReceipt(String receipt, @NonNull final ReceiptCallback callback) {
        if (TextUtils.isEmpty(receipt)) {
            callback.onError(new TVEException.Builder(
                    GENERIC_ERROR,
                    "Something went wrong during receipt validation process."
            ).build());
        } else {
            backEnd.getVIPPurchaseVerificationResponse(authToken, receipt, new BackEnd.JsonObjectCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // getString and getLong throw JSONException when the key is missing, which
                        // the catch below reports as USER_NOT_AUTHORIZED_ERROR rather than a
                        // generic failure.
                        String token = response.getString(MEDIA_TOKEN_FIELD);
                        long ttl = response.getLong(TTL_FIELD);
                        // Both conditions must hold: a reply with token "abc" and ttl 0, or an
                        // empty token with ttl 3600, is reported as an invalid receipt.
                        if (!TextUtils.isEmpty(token) && ttl > 0) {
                            callback.onValid(token, ttl);
                        } else {
                            callback.onError(new TVEException.Builder(
                                    USER_NOT_AUTHORIZED_ERROR,
                                    "Receipt is invalid"
                            ).build());
                        }
                    } catch (JSONException e) {
                        callback.onError(new TVEException.Builder(
                                USER_NOT_AUTHORIZED_ERROR,
                                "Couldn't parse receipt validation JSON"
                        ).setCause(e).build());
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Only an error that carries a response body can hold an errorCode; timeouts
                    // and other body-less failures go straight to the generic error below.
                    if (error.networkResponse != null && error.networkResponse.data != null) {
                        try {
                            JSONObject errorJson = new JSONObject(new String(error.networkResponse.data, UTF8_CHARSET));
                            String errorCode = errorJson.getString(ERROR_CODE_FIELD);
                            if (SUBSCRIPTION_EXPIRED_CODE.equalsIgnoreCase(errorCode)) {
                                callback.onExpired();
                                // Returning here keeps the expired case from also reaching the
                                // generic onError, so the callback gets exactly one outcome.
                                return;
                            }
                        } catch (JSONException e) {
                            // Parse failures are only logged; control falls through to the generic
                            // error, which keeps the VolleyError as its cause.
                            Log.w(TAG, "Error during parsing of receipt validation error JSON:" + e.getMessage());
                            Log.d(TAG, Log.getStackTraceString(e));
                        } catch (UnsupportedEncodingException e) {
                            Log.w(TAG, "Error during parsing of receipt validation error JSON:" + e.getMessage());
                            Log.d(TAG, Log.getStackTraceString(e));
                        }
                    }
                    callback.onError(new TVEException.Builder(
                            GENERIC_ERROR,
                            "Something went wrong during receipt validation process."
                    ).setCause(error).build());
                }
            });
        }
    }

    @Override
    public void validateMediaToken(String mediaToken, @NonNull final TokenCallback callback) {
        if (TextUtils.isEmpty(mediaToken)) {
            callback.onError(new TVEException.Builder(
                    GENERIC_ERROR,
                    "Something went wrong during media token validation process."
            ).build());
        } else {
            backEnd.getVIPTokenValidationResponse(authToken, mediaToken, new BackEnd.JsonObjectCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    try {
                        // Validity needs both the flag and a positive TTL: isValid true with ttl 0
                        // is reported as not valid, with ttl 0 passed along.
                        boolean isValid = response.getBoolean(IS_VALID_FIELD);
                        long ttl = response.getLong(TTL_FIELD);
                        callback.onSuccess(isValid && ttl > 0, ttl);
                    } catch (JSONException e) {
                        // A reply with missing or malformed fields is reported as an invalid token
                        // with TTL 0, not as an error, so the caller cannot tell it apart from a
                        // real rejection.
                        callback.onSuccess(false, 0);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Any transport failure here is generic; unlike receipt validation, the error
                    // body is not inspected for an expired code.
                    callback.onError(new TVEException.Builder(
                            GENERIC_ERROR,
                            "Something went wrong during media token validation process."
                    ).setCause(error).build());
                }
            });
        }
    }
}
