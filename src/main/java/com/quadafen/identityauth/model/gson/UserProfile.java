package com.quadafen.identityauth.model.gson;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("brandProfileId")
    String brandProfileId;
    @SerializedName("auth")
    AuthIdentity auth;
    @SerializedName("email")
    String email;
    /**
     * Kept separate from email, so one profile can carry a confirmed address and an unverified one
     * at the same time.
     */
    @SerializedName("unverifiedEmail")
    String unverifiedEmail;

    /**
     * Gets the brandProfileId value
     *
     * @return brandProfileId
     */
    public String getBrandProfileId() {
        return brandProfileId;
    }

    /**
     * Sets the brandProfileId value
     *
     * @param brandProfileId brandProfileId
     */
    public void setBrandProfileId(String brandProfileId) {
        this.brandProfileId = brandProfileId;
    }

    /**
     * Gets the auth value
     *
     * @return auth
     */
    public AuthIdentity getAuth() {
        return auth;
    }

    /**
     * Sets the auth value
     *
     * @param auth auth
     */
    public void setAuth(AuthIdentity auth) {
        this.auth = auth;
    }


    /**
     * Gets the email value
     *
     * @return email
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the email value
     *
     * @param email email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Gets the unverifiedEmail value
     *
     * @return unverifiedEmail
     */
    public String getUnverifiedEmail() {
        return unverifiedEmail;
    }

    /**
     * Sets the unverifiedEmail value
     *
     * @param unverifiedEmail unverifiedEmail
     */
    public void setUnverifiedEmail(String unverifiedEmail) {
        this.unverifiedEmail = unverifiedEmail;
    }
    /**
     * Creates a string representation for this object.
     * <p>
     * Other than for debugging purposes, it is not recommended to rely on the
     * specific textual representation.
     *
     * @return string
     */
    @Override
    public String toString() {
        // Prints one "Label : value" line per field, each ending in a newline. Null fields, auth
        // included, appear as the text "null".
        return new StringBuilder().append("Brand Profile ID : ").append(brandProfileId).append("\n").
                append("Auth : ").append(auth != null ? auth.toString() : "null").append("\n").
                append("Email : ").append(email).append("\n").
                append("Unverified Email : ").append(unverifiedEmail).append("\n").toString();
    }
}
