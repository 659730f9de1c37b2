/*
 * Gson data holder for an international OAuth token answer. Besides the shared status and error
 * getters, it exposes the provider id and the access and refresh tokens with their TTLs. Setters
 * let code fill status, provider id, access token and its TTL by hand; error and the refresh
 * fields have no setters.
 */
package com.quadafen.android.tveauthcomponent.model.gson.international;

import com.google.gson.annotations.SerializedName;

/**
 * An OAuth token answer: the provider, the access token and its TTL (s), the refresh token and
 * its TTL (s).
 */
public class IntTokenResponse implements IJSONResponseInt {
    @SerializedName("status")
    private String status;
    @SerializedName("error")
    private String error;
    @SerializedName("mvpdId")
    private String mvpdId;
    @SerializedName("accessToken")
    private String accessToken;
    /**
     * Both TTLs are boxed Long, so a missing TTL stays null rather than 0. Unboxing the result of
     * either TTL getter without a null check throws NullPointerException.
     */
    @SerializedName("accessTokenTTL")
    private Long accessTokenTTL;
    @SerializedName("refreshToken")
    private String refreshToken;
    @SerializedName("refreshTokenTTL")
    private Long refreshTokenTTL;

    @Override
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getError() {
        return error;
    }

    public String getMvpdId() {
        return mvpdId;
    }

    public void setMvpdId(String mvpdId) {
        this.mvpdId = mvpdId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Long getAccessTokenTTL() {
        return accessTokenTTL;
    }

    public void setAccessTokenTTL(Long accessTokenTTL) {
        this.accessTokenTTL = accessTokenTTL;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Long getRefreshTokenTTL() {
        return refreshTokenTTL;
    }
}
