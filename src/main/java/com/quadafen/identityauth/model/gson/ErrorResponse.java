/*
 * Holds an error payload that Gson fills from the JSON keys userMessage, developerMessage and
 * httpCode, each exposed through a plain getter and setter.
 */
package com.quadafen.identityauth.model.gson;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("userMessage")
    private String userMessage;

    @SerializedName("developerMessage")
    private String developerMessage;

    /**
     * This key is bound to a nested ErrorDetail object, not to a number, so the JSON must carry an
     * object here.
     */
    @SerializedName("httpCode")
    private ErrorDetail httpCode;

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String value) {
        this.userMessage = value;
    }

    public ErrorDetail getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(ErrorDetail value) {
        this.httpCode = value;
    }

    public String getDeveloperMessage() {
        return developerMessage;
    }

    public void setDeveloperMessage(String developerMessage) {
        this.developerMessage = developerMessage;
    }
}
