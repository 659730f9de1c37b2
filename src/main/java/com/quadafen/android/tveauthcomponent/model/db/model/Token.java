/*
 * Holds one stored token: its integer type, encrypted value bytes, creation timestamp in
 * milliseconds, TTL in seconds and provider id. The constructor refuses tokens lacking a value or
 * provider, and isTtlExpired derives expiry from timestamp plus TTL.
 */
package com.quadafen.android.tveauthcomponent.model.db.model;

/**
 * <p/>
 * Object representation of a generic token (authZ or authN)
 * <p/>
 */

public class Token implements IToken {

    private static final long TTL_INFINITE = 0L;

    private int type;
    private byte[] value;
    private long timestamp;
    private long ttl;
    private String providerId;

    public Token(int type, byte[] value, long timestamp, long ttl, final String providerId) {
        // An empty value array is rejected as well as a null one, and all three cases raise
        // NullPointerException.
        if (value == null || value.length == 0 || providerId == null) {
            throw new NullPointerException("value == null || value.length == 0 || providerId == null");
        }

        this.type = type;
        this.value = value;
        this.timestamp = timestamp;
        this.ttl = ttl;
        this.providerId = providerId;
    }

    public int getType() {
        return type;
    }

    public byte[] getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getTtl() {
        return ttl;
    }

    public String getProviderId() {
        return providerId;
    }

    /**
     * @return true when token ttl expired,
     *         false when token is valid
     */
    @Override
    public boolean isTtlExpired() {
        final int ONE_SECOND_IN_MILLIS = 1000;

        // A TTL of 0 never expires; otherwise, with timestamp 1,000,000 and TTL 30, the token
        // counts as expired once the clock passes 1,030,000 ms.
        return (getTtl() != TTL_INFINITE && (getTimestamp() + getTtl() * ONE_SECOND_IN_MILLIS) < System.currentTimeMillis());
    }

}
