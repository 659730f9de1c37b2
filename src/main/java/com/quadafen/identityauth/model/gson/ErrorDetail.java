/*
 * Gson model of an error detail: an integer value, a reason and a default message. intValue is a
 * primitive int, so it reads as 0 when the key is absent, which cannot be told apart from an
 * actual 0.
 */
package com.quadafen.identityauth.model.gson;

import com.google.gson.annotations.SerializedName;

public class ErrorDetail {

    @SerializedName("intValue")
    int intValue;
    @SerializedName("reason")
    String reason;
    @SerializedName("defaultMessage")
    String defaultMessage;

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDefaultMessage() {
        return defaultMessage;
    }

    public void setDefaultMessage(String defaultMessage) {
        this.defaultMessage = defaultMessage;
    }
}
