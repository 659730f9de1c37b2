/*
 * Gson model of an issued token: the token string, its validUntil value and a brand profile ID.
 * validUntil is kept as the raw JSON string, not a parsed time, so comparing it as a time needs
 * parsing elsewhere. toString prints all three fields on separate lines.
 */
package com.quadafen.identityauth.model.gson;

import com.google.gson.annotations.SerializedName;

public class AuthToken {

    @SerializedName("token")
    String token;
    @SerializedName("validUntil")
    String validUntil;
    @SerializedName("brandProfileId")
    String brandProfileId;


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public String getBrandProfileId() {
        return brandProfileId;
    }

    public void setBrandProfileId(String brandProfileId) {
        this.brandProfileId = brandProfileId;
    }

    @Override
    public String toString() {
        return "token : " + token + "\n"
                + "valid until : " + validUntil + "\n"
                + "brand profile id : " + brandProfileId + "\n";
    }
}
