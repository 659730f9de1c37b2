/*
 * Gson model of a brand's login options. emailPasswordEnabled is a primitive, so a missing JSON
 * key leaves it false. passwordValidator is carried as an unparsed string and is null when absent.
 */
package com.quadafen.identityauth.model.gson;

import com.google.gson.annotations.SerializedName;

public class BrandConfig {
    @SerializedName("emailPasswordEnabled")
    boolean emailPasswordEnabled;
    @SerializedName("passwordValidator")
    String passwordValidator;

    public boolean isEmailPasswordEnabled() {
        return emailPasswordEnabled;
    }

    public void setEmailPasswordEnabled(boolean emailPasswordEnabled) {
        this.emailPasswordEnabled = emailPasswordEnabled;
    }

    public String getPasswordValidator() {
        return passwordValidator;
    }

    public void setPasswordValidator(String passwordValidator) {
        this.passwordValidator = passwordValidator;
    }
}
