package com.quadafen.identityauth.result;

/**
 * A failed configuration load or password reset, with the SDK's error code; the user message is
 * what the dialogs show.
 */
public class AuthException2 extends IdentityAuthException {

    public AuthException2(int errorCode, String message) {
        super(errorCode, message);
    }

    public void setUserMessage(String message) {
        setMessage(message);
    }
}
