/*
 * Gson-mapped provider entry whose JSON keys match the field names, holding an id, an active flag,
 * a duration, a login flag and a token string. The setters for the two flags and the duration take
 * boxed values.
 */
package com.quadafen.android.tveauthcomponent.model.gson;

import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * represents a single provider in ELVIS API
 * <p/>
 */

public class ElvisResponseProvider {

    @SerializedName("providerId")
    private String providerId;

    @SerializedName("isActive")
    private boolean isActive;

    @SerializedName("duration")
    private long duration;

    @SerializedName("isLoggedIn")
    private boolean isLoggedIn;

    @SerializedName("token")
    private String token;

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * The argument is unboxed, so a null Boolean throws NullPointerException here.
     */
    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * A null Long likewise throws NullPointerException on unboxing.
     */
    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public void setIsLoggedIn(Boolean isLoggedIn) {
        // A null login flag is stored as false instead of being unboxed.
        if (isLoggedIn != null) {
            this.isLoggedIn = isLoggedIn;
        } else {
            this.isLoggedIn = false;
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


}
