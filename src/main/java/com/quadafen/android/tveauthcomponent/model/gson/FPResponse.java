package com.quadafen.android.tveauthcomponent.model.gson;

import com.google.gson.annotations.SerializedName;

/**
 * The free preview's answer: a status or an error, whether it has run out, the time left (s), a
 * token and the provider name for reports.
 */
public class FPResponse implements IJSONResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("error")
    private String error;
    @SerializedName("isExpired")
    private boolean isExpired;
    @SerializedName("duration")
    private long duration;
    @SerializedName("token")
    private String token;
    @SerializedName("reportingProviderName")
    private String reportingProviderName;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public long getDuration() {
        return duration;
    }

    public String getToken() {
        return token;
    }

    public String getReportingProviderName() {
        return reportingProviderName;
    }
}
