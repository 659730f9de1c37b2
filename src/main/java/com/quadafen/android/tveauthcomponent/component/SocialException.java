package com.quadafen.android.tveauthcomponent.component;

/**
 * A social sign-in failure with the service's error code (109: session to initialize again).
 */
public class SocialException extends Exception {
    private final int code;

    public SocialException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
