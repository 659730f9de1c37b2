/*
 * Maps names to string callbacks. registerCallback stores, under a name, a callback that adds a
 * new RegistryEntry through addEntry. invokeCallback passes that callback the current time as a
 * decimal string, taken from the wall clock or from the time since boot, depending on a flag.
 * addEntry and attachContext have empty bodies here.
 */
package com.quadafen.android.platformservices.core.f;

import android.content.Context;
import android.os.SystemClock;

import com.quadafen.android.platformservices.core.a.ResultCallback;
import com.quadafen.android.platformservices.core.d.Component;

import java.util.concurrent.ConcurrentHashMap;

public class CallbackRegistry implements Component {

    Context context;
    boolean useElapsedRealtime = false;
    /**
     * A ConcurrentHashMap, so put and get may come from different threads without extra locking.
     */
    ConcurrentHashMap<String, ResultCallback<String>> callbacks = new ConcurrentHashMap<>();

    public CallbackRegistry(Context context) {
        this.context = context;
    }

    public class RegistryEntry {


    }


    /**
     * Registering a name that is already present replaces its earlier callback.
     */
    public void registerCallback(final String name) {

        callbacks.put(name, new ResultCallback<String>() {
            @Override
            public void onResult(String elapsedRealtime) {
                addEntry(new RegistryEntry());
            }
        });

    }

    public void addEntry(CallbackRegistry.RegistryEntry entry) {

    }

    public void invokeCallback(final String name) {
        long currentTime = 0;
        // elapsedRealtime counts milliseconds since boot, including sleep, and is not moved by
        // clock changes; currentTimeMillis is epoch milliseconds.
        if (useElapsedRealtime) {
            currentTime = SystemClock.elapsedRealtime();
        } else {
            currentTime = System.currentTimeMillis();
        }
        // A name that was never registered gives null from get, and the call then throws
        // NullPointerException.
        callbacks.get(name).onResult(String.valueOf(currentTime));
    }

    /**
     * The name argument is not used; this always returns the time since boot.
     */
    public static long currentElapsedRealtime(String name) {
         return SystemClock.elapsedRealtime();
    }

    public void setUseElapsedRealtime(boolean useElapsedRealtime) {
        this.useElapsedRealtime = useElapsedRealtime;
    }

    public void attachContext(Context context) {

    }

}
