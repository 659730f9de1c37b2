package com.quadafen.android.tveauthcomponent.utils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

/**
 * Retry policies for the back-end requests.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** 10 seconds, one retry. */
    public static RetryPolicy getDefaultRetryPolicy() {
        return new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    /** Clientless polls answer at once or not at all: 5 seconds, no retry. */
    public static RetryPolicy getClientlessRetryPolicy() {
        return new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }
}
