/*
 * Maps status keys to sign-in outcomes, each with a short title and a message; valueFromString
 * turns a key into its constant.
 */
package com.quadafen.i.c.form;

public enum SignInStatus {
    NONE("None", "Success", "No further actions required"),
    BANNED("UserIsBanned", "Banned", "This account is banned and cannot be used for sign in"),
    EMAIL_NOT_VERIFIED("NotVerifiedEmail", "Please Verify Your Email Address", "You'll need to verify your email address before signing in");

    private final String statusKey;
    private final String status;
    private final String message;
    private SignInStatus(String statusKey, String status, String message) {
        this.statusKey = statusKey;
        this.status = status;
        this.message = message;
    }

    /**
     * Matching ignores case, so "userisbanned" gives BANNED; a null or unknown key gives null
     * rather than an exception.
     */
    public static SignInStatus valueFromString(String value) {
        if (value != null) {
            String formattedValue = value.toLowerCase();
            for (SignInStatus field : SignInStatus.values()) {
                if (field.getStatusKey().equalsIgnoreCase(formattedValue)) {
                    return field;
                }
            }
        }
        return null;
    }
    public String getStatusKey() {
        return statusKey;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

}
