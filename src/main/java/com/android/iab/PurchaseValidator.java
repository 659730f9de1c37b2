/*
 * Contract for checking purchases: a receipt yields a media token with its TTL, an expired
 * subscription or an error; a media token check yields a validity flag with a TTL, or an error.
 */
package com.android.iab;

import android.support.annotation.NonNull;

import com.quadafen.android.tveauthcomponent.error.TVEException;

public interface PurchaseValidator {
    void validateReceipt(String receipt, @NonNull ReceiptCallback callback);

    void validateMediaToken(String mediaToken, @NonNull TokenCallback callback);

    interface ReceiptCallback {
        void onValid(@NonNull String mediaToken, long mediaTTL);

        void onExpired();

        void onError(TVEException es);
    }

    interface TokenCallback {
        void onSuccess(boolean isValid, long mediaTTL);

        void onError(TVEException es);
    }
}
