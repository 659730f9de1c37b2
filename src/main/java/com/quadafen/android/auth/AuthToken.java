/*
 * Wraps an opaque auth token string in a serializable value. Instances come only from of() or
 * EMPTY, and toString returns the wrapped string unchanged.
 */
package com.quadafen.android.auth;

import java.io.Serializable;

/** Opaque auth token value. */
public class AuthToken implements Serializable {
    private static final long serialVersionUID = 1761492915724505869L;
    public static final AuthToken EMPTY = new AuthToken("");
    private final String value;

    public static AuthToken of(String value) {
        // Stores the string as given, with no null or format check.
        return new AuthToken(value);
    }

    private AuthToken(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
