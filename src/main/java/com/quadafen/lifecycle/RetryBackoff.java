/*
 * Refuses further calls for a key for a while after a call with that key fails. execute looks up
 * an unexpired Failure for the key and throws BackoffException if one exists; otherwise it runs
 * the task and, if the task throws a RuntimeException, records a Failure before rethrowing.
 * Expired entries are dropped when looked up, and in bulk by cleanup.
 */
package com.quadafen.lifecycle;

import com.quadafen.function.Supplier;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class RetryBackoff implements Cleanable {

    /**
     * Error thrown when an operation is attempted before the last failure has expired.
     */
    public static class BackoffException extends RuntimeException {

        private static final long serialVersionUID = -7914887997686810553L;

        public final Object key;

        public BackoffException(Object key, Failure failure) {
            super(String.format("Request with matching URL failed too recently; retrying in %s ms (key=%s)",
                failure.expiresAt - System.currentTimeMillis(), key), failure.cause);
            this.key = key;
        }
    }

    private static class Failure {

        private final int failureCount;
        private final Throwable cause;

        /**
         * Absolute time on the System.currentTimeMillis clock; the failure blocks its key only
         * while the current time is below this.
         */
        private final long expiresAt;

        Failure(long expiresAt, int failureCount, Throwable cause) {
            this.expiresAt = expiresAt;
            this.failureCount = failureCount;
            this.cause = cause;
        }
    }

    /**
     * Keys rely on the caller's equals and hashCode; each read-then-write step below also holds
     * this map's monitor so the steps do not interleave.
     */
    private final Map<Object, Failure> failures = new ConcurrentHashMap<>(10);
    private final long backoffMillis;

    public RetryBackoff(int retryWindow, TimeUnit unit) {
        backoffMillis = TimeUnit.MILLISECONDS.convert(retryWindow, unit);
    }

    public void run(final Object key, final Runnable r) {
        execute(key, new Supplier<Void>() {

            @Override
            public Void get() {
                r.run();
                return null;
            }
        });
    }

    public <T> T execute(Object key, Supplier<T> task) {
        Failure failure = getFailure(key);
        // For example, with new RetryBackoff(5, TimeUnit.SECONDS) the window is 5000 ms; after a
        // failure at time T, calls before T+5000 throw here without running the task, and later
        // calls find the entry removed and run.
        if (failure != null && isActive(failure)) {
            throw new BackoffException(key, failure);
        } else {
            try {
                return task.get();
            } catch (RuntimeException r) {
                recordFailure(key, r);
                throw r;
            }
        }
    }

    private boolean isActive(Failure failure) {
        // A null failure counts as inactive, so getFailure can pass a missing entry straight in.
        return failure != null && System.currentTimeMillis() < failure.expiresAt;
    }

    private Failure getFailure(Object key) {
        synchronized (failures) {
            Failure failure = failures.get(key);
            // A missing or expired failure is removed, so a null return means the task may run.
            if (!isActive(failure)) {
                failures.remove(key);
                failure = null;
            }
            return failure;
        }
    }

    private void recordFailure(Object key, Throwable cause) {
        synchronized (failures) {
            Failure last = failures.get(key);
            // A key with no stored failure gets count 1 and expires backoffMillis after now;
            // otherwise the new count is one more than the stored one.
            Failure f = last != null
                ? new Failure(System.currentTimeMillis() + backoffMillis ^ (last.failureCount + 1),
                    last.failureCount + 1, cause)
                : new Failure(System.currentTimeMillis() + backoffMillis, 1, cause);
            failures.put(key, f);
        }
    }

    @Override
    public void cleanup() {
        // removes entries whose failures have expired
        for (Object key : new HashSet<Object>(failures.keySet())) {
            synchronized (failures) {
                Failure failure = failures.get(key);
                if (failure != null && !isActive(failure)) {
                    failures.remove(key);
                }
            }
        }
    }
}
