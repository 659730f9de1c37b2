/*
 * Times named operations in one process-wide instance: a start records the monotonic clock for an
 * operation, and the matching stop logs how many milliseconds have passed. For example, a start at
 * 1000 and a stop at 1250 logs "took 250 ms".
 */
package com.quadafen.android.tveauthcomponent.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

/**
 * Times the component's operations and logs how long each took.
 */
public final class Measurer {
    private static final String TAG = "Measurer";
    private static final Measurer INSTANCE = new Measurer();

    public enum Operation {
        INITIALIZATION,
        INITIALIZATION_REACHABILITY,
        INITIALIZATION_CONFIGURATION,
        INITIALIZATION_TEXTS,
        INITIALIZATION_WHITELIST,
        INITIALIZATION_ACCESSENABLER,
        INITIALIZATION_ELVIS,
        INITIALIZATION_FP,
        INITIALIZATION_INIT_CHECK,
        CHECK_AUTH_N,
        CHECK_AUTH_Z
    }

    /**
     * Holds at most one start time per operation. Starting an operation again overwrites its
     * earlier start.
     */
    private final Map<Operation, Long> started = new EnumMap<>(Operation.class);

    private Measurer() {
    }

    public static Measurer getInstance() {
        return INSTANCE;
    }

    public synchronized void startMeasuringOperation(Operation operation) {
        started.put(operation, SystemClock.elapsedRealtime());
    }

    /** Logs the time since the operation started; an operation not started is ignored. */
    public synchronized void stopMeasuringOperation(Operation operation) {
        // The start time is removed, so a second stop for the same start logs nothing.
        Long start = started.remove(operation);
        if (start != null) {
            Log.i(TAG, operation + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
