package com.quadafen.android.tveauthcomponent.model.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The special preview's answer: a status, the time left (ms), a token and the providers.
 */
public class ElvisResponse implements IJSONResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("duration")
    private long duration;
    @SerializedName("token")
    private String token;
    @SerializedName("providers")
    private List<ElvisResponseProvider> providers;

    public String getStatus() {
        return status;
    }

    public long getDuration() {
        return duration;
    }

    public String getToken() {
        return token;
    }

    public List<ElvisResponseProvider> getProviders() {
        return providers;
    }
}
