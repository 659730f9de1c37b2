package com.quadafen.android.tveauthcomponent.model.db.model;

/**
 * <p/>
 * This class represents a token that is gathered using a alternate path (D2C)
 * <p/>
 */


public class D2CToken extends Token {

    public static final String TAG = D2CToken.class.getSimpleName();

    /**
     * Type 2 is neither access (0) nor refresh (1), so TokenDAO's insert, update and remove reject
     * it.
     */
    public D2CToken(byte[] value, long timestamp, long ttl, String providerId) {
        super(2, value, timestamp, ttl, providerId);
    }

    /**
     * @return true when token ttl expired,
     *         false when token is valid
     */
    @Override
    public boolean isTtlExpired() {
        // Here ttl is added to the timestamp unscaled, and reaching the end instant already counts
        // as expired.
        return ((getTimestamp() + getTtl()) <= System.currentTimeMillis());
    }
}
