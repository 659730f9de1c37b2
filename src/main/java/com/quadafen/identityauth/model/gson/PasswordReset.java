/*
 * Request body pairing a new password with the reset token that authorises it. The only
 * constructor takes both values, so both fields start assigned, though either may be null.
 */
package com.quadafen.identityauth.model.gson;

import com.google.gson.annotations.SerializedName;

public class PasswordReset {
    @SerializedName("newPassword")
    private String newPassword;
    @SerializedName("resetToken")
    private String resetToken;

    public PasswordReset(String newPassword, String resetToken) {
        this.newPassword = newPassword;
        this.resetToken = resetToken;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getResetToken() {
        return resetToken;
    }

    public void setResetToken(String resetToken) {
        this.resetToken = resetToken;
    }
}
