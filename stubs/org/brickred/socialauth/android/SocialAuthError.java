package org.brickred.socialauth.android;

/** Stand-in for socialauth-android's error (a sign-in service, not rebuilt). */
public class SocialAuthError extends Exception {
    public SocialAuthError(String message, Exception cause) {
        super(message, cause);
    }
}
