package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

/**
 * Stand-in for the Cast Companion Library (not served).
 */
public class CastException extends Exception {

    public CastException() {
        super();
    }
}
