/*
 * Gson model pairing an authentication ID with its provider, both plain strings read from the JSON
 * keys authId and authProvider; toString prints them on two lines.
 */
package com.quadafen.identityauth.model.gson;

import com.google.gson.annotations.SerializedName;

public class AuthIdentity {

    @SerializedName("authId")
    String authId;
    @SerializedName("authProvider")
    String authProvider;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public String getAuthProvider() {
        return authProvider;
    }

    public void setAuthProvider(String authProvider) {
        this.authProvider = authProvider;
    }

    @Override
    public String toString() {
        return "Auth ID : " + authId + "\n"
                + "Auth Provider : " + authProvider + "\n";

    }
}
