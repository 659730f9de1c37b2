package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Small replacement for WeakHandler (not served): the call the project makes, posting to a
 * {@link Handler} on the given looper.
 */
public class WeakHandler {
    private final Handler handler;

    public WeakHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }
}
