/*
 * Gson model of a brand as sent by the server: identity, minimum age, two URLs, status, creation
 * time and a nested BrandConfig. Every value except config is kept as a raw string, so minAge
 * arrives as text such as "13" and needs parsing before any numeric check. The fields are
 * package-private, so classes in this package can read them directly as well as through the
 * accessors. A key missing from the JSON leaves its field null.
 */
package com.quadafen.identityauth.model.gson;

import com.google.gson.annotations.SerializedName;

public class Brand {
    @SerializedName("id")
    String id;

    @SerializedName("name")
    String name;

    @SerializedName("minAge")
    String minAge;

    @SerializedName("passwordUrl")
    String passwordUrl;

    @SerializedName("emailVerificationUrl")
    String emailVerificationUrl;

    @SerializedName("status")
    String status;

    @SerializedName("config")
    BrandConfig config;

    @SerializedName("created")
    String created;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMinAge() {
        return minAge;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    public String getPasswordUrl() {
        return passwordUrl;
    }

    public void setPasswordUrl(String passwordUrl) {
        this.passwordUrl = passwordUrl;
    }

    public String getEmailVerificationUrl() {
        return emailVerificationUrl;
    }

    public void setEmailVerificationUrl(String emailVerificationUrl) {
        this.emailVerificationUrl = emailVerificationUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public BrandConfig getConfig() {
        return config;
    }

    public void setConfig(BrandConfig config) {
        this.config = config;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
