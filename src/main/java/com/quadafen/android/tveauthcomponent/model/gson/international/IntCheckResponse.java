/*
 * Gson data holder for the international permission check. Callers read it through the status and
 * error getters shared with the other international answers, plus the provider id, authZStatus and
 * media token.
 */
package com.quadafen.android.tveauthcomponent.model.gson.international;

import com.google.gson.annotations.SerializedName;

/**
 * The permission check's answer: the provider, authZStatus (1 = may play) and the media token.
 */
public class IntCheckResponse implements IJSONResponseInt {
    @SerializedName("status")
    private String status;
    @SerializedName("error")
    private String error;
    @SerializedName("mvpdId")
    private String mvpdId;
    /**
     * This is a primitive int, so an absent authZStatus reads as 0 rather than the 1 that permits
     * playback.
     */
    @SerializedName("authZStatus")
    private int authZStatus;
    @SerializedName("token")
    private String token;

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public String getError() {
        return error;
    }

    public String getMvpdId() {
        return mvpdId;
    }

    public int getAuthZStatus() {
        return authZStatus;
    }

    public String getToken() {
        return token;
    }
}
