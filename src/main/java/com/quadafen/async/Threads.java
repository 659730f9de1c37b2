/*
 * Static helpers: an Executor that runs each task on the calling thread, and a wrapper turning
 * InterruptedException into an unchecked exception.
 */
package com.quadafen.async;

import java.util.concurrent.Executor;

public final class Threads {

    public static Executor directExecutor() {
        return Runnable::run;
    }

    public static UncheckedException toUnchecked(InterruptedException e) {
        return new UncheckedException(e);
    }

    private Threads() {
        // prevent instantiation
    }
}
