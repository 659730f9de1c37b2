/*
 * The Gson target for one provider lookup. isError decides from status and error together, while
 * mvpd is read separately.
 */
package com.quadafen.android.tveauthcomponent.model.gson;

import com.google.gson.annotations.SerializedName;

/**
 * One provider's current data, or an error.
 */
public class ProviderInfoResponse implements IJSONResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("error")
    private String error;
    @SerializedName("mvpd")
    private MvpdResponse mvpd;

    public boolean isError() {
        // A missing status also counts as an error, because equalsIgnoreCase(null) is false. For
        // example, status "SUCCESS" with no error gives false, and a null status gives true.
        return error != null || !"success".equalsIgnoreCase(status);
    }

    public String getError() {
        return error;
    }

    public MvpdResponse getMvpd() {
        return mvpd;
    }
}
