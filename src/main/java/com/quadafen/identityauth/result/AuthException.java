package com.quadafen.identityauth.result;

/**
 * A failed sign-in or registration step, with the SDK's error code; the user message is what the
 * dialogs show.
 */
public class AuthException extends IdentityAuthException {

    public AuthException(int errorCode) {
        super(errorCode);
    }

    public AuthException(int errorCode, String message) {
        super(errorCode, message);
    }

    public AuthException(int errorCode, String message, Throwable cause) {
        super(errorCode, message, cause);
    }

    public void setUserMessage(String message) {
        setMessage(message);
    }
}
