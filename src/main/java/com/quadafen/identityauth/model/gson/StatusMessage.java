/*
 * Gson model of a server reply with a message and a boolean status. status is false when the key
 * is absent, the same as an explicit false.
 */
package com.quadafen.identityauth.model.gson;

import com.google.gson.annotations.SerializedName;

public class StatusMessage {
    @SerializedName("message")
    private String message;
    @SerializedName("status")
    private boolean status;

    public StatusMessage() {}

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }


}
