/*
 * Gson model pairing a token with the email address it belongs to, read from the JSON keys token
 * and email.
 */
package com.quadafen.identityauth.model.gson;

import com.google.gson.annotations.SerializedName;

public class EmailToken {

    @SerializedName("token")
    private String token;
    @SerializedName("email")
    private String email;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
