/*
 * Volley ParseError subtype built from either a network response or a cause, each passed straight
 * to the parent.
 */
package com.quadafen.android.me.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;

public class NetworkParseError extends ParseError {

    public NetworkParseError(NetworkResponse response) {
        super(response);
    }

    public NetworkParseError(Throwable cause) {
        super(cause);
    }
}
